// Stand-in for Minecraft's StandingSignBlock: a sign on a post, which needs a block below it.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class StandingSignBlock extends SignBlock {
	public StandingSignBlock() {
		super(BlockStateProperties.ROTATION_16, BlockStateProperties.WATERLOGGED);
	}

	@Override
	public boolean canSurvive(BlockState state, Level level, BlockPos pos) {
		return isSupport(level, pos.above(-1));
	}
}
