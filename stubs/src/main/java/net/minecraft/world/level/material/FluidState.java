// Stand-in for Minecraft's FluidState: the fluid in a block, and the block it leaves behind.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public record FluidState(Fluid getType) {
	public BlockState createLegacyBlock() {
		return (getType == Fluids.WATER ? Blocks.WATER : Blocks.AIR).defaultBlockState();
	}
}
