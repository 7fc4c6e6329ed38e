// Stand-in for Minecraft's BlockEntity: the data a block carries at its position.
package net.minecraft.world.level.block.entity;

public abstract class BlockEntity {
	/** Marks the data for saving; the stand-in world is never saved, so nothing is left to do. */
	public void setChanged() {
	}
}
