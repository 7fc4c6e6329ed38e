// Stand-in for Minecraft's WallSignBlock: a sign facing FACING, which needs a block behind it.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

public class WallSignBlock extends SignBlock {
	public static final Property<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

	public WallSignBlock() {
		super(FACING, BlockStateProperties.WATERLOGGED);
	}

	@Override
	public boolean canSurvive(BlockState state, Level level, BlockPos pos) {
		// Any non-air block behind holds the sign here, where Minecraft requires a solid block.
		return isSupport(level, pos.relative(state.getValue(FACING).getOpposite()));
	}
}
