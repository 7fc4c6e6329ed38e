// Stand-in for Minecraft's ChestBlock: a chest faces a way and is single or one half of a double
// chest, whose partner lies clockwise of a LEFT half's facing and counter-clockwise of a RIGHT one's.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.Property;

public class ChestBlock extends Block {
	public static final Property<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
	public static final Property<ChestType> TYPE = BlockStateProperties.CHEST_TYPE;

	public ChestBlock() {
		super(FACING, TYPE);
	}

	@Override
	public BlockEntity newBlockEntity() {
		return new ChestBlockEntity();
	}

	/** The chest's slots; both halves' slots together when its partner joins it. */
	public static Container getContainer(ChestBlock block, BlockState state, Level level, BlockPos pos, boolean ignoreBlockedLid) {
		if (!(level.getBlockEntity(pos) instanceof Container container)) {
			return null;
		}
		if (state.getValue(TYPE) == ChestType.SINGLE) {
			return container;
		}
		BlockPos partnerPos = getConnectedBlockPos(pos, state);
		BlockState partner = level.getBlockState(partnerPos);
		boolean joined = partner.is(block)
			&& partner.getValue(FACING) == state.getValue(FACING)
			&& partner.getValue(TYPE) != ChestType.SINGLE
			&& getConnectedBlockPos(partnerPos, partner).equals(pos);
		return joined && level.getBlockEntity(partnerPos) instanceof Container other
			? new CompoundContainer(container, other)
			: container;
	}

	public static BlockPos getConnectedBlockPos(BlockPos pos, BlockState state) {
		Direction facing = state.getValue(FACING);
		return pos.relative(state.getValue(TYPE) == ChestType.LEFT ? facing.getClockWise() : facing.getCounterClockWise());
	}
}
