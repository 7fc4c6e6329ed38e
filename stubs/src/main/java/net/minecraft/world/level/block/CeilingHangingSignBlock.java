// Stand-in for Minecraft's CeilingHangingSignBlock: a hanging sign turned to ROTATION, its chains
// joined when ATTACHED, which needs a block above it.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

public class CeilingHangingSignBlock extends SignBlock {
	public static final Property<Integer> ROTATION = BlockStateProperties.ROTATION_16;
	public static final Property<Boolean> ATTACHED = BlockStateProperties.ATTACHED;

	public CeilingHangingSignBlock() {
		super(ROTATION, ATTACHED, BlockStateProperties.WATERLOGGED);
	}

	@Override
	public boolean canSurvive(BlockState state, Level level, BlockPos pos) {
		return isSupport(level, pos.above(1));
	}
}
