// Stand-in for Minecraft's WallHangingSignBlock: a hanging sign facing FACING, held by a block
// beside it across that facing.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

public class WallHangingSignBlock extends SignBlock {
	public static final Property<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

	public WallHangingSignBlock() {
		super(FACING, BlockStateProperties.WATERLOGGED);
	}

	@Override
	public boolean canSurvive(BlockState state, Level level, BlockPos pos) {
		Direction facing = state.getValue(FACING);
		return isSupport(level, pos.relative(facing.getClockWise())) || isSupport(level, pos.relative(facing.getCounterClockWise()));
	}

	/**
	 * The state and direction are ignored here and any non-air block holds the sign, where
	 * Minecraft checks the support block's face.
	 */
	public boolean canAttachTo(Level level, BlockState state, BlockPos supportPos, Direction direction) {
		return isSupport(level, supportPos);
	}
}
