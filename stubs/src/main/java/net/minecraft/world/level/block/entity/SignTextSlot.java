// Stand-in for the two sides of a sign's text.
package net.minecraft.world.level.block.entity;

public enum SignTextSlot {
	FRONT,
	BACK
}
