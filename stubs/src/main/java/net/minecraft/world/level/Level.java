// Stand-in for Minecraft's Level: block states by position (air elsewhere), their block entities and
// the entities in the world. The server's and the client's level share one world.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

public class Level {
	private final Map<BlockPos, BlockState> blocks;
	private final Map<BlockPos, BlockEntity> blockEntities;
	private final List<Entity> entities;

	protected Level() {
		this(new HashMap<>(), new HashMap<>(), new ArrayList<>());
	}

	protected Level(Level world) {
		this(world.blocks, world.blockEntities, world.entities);
	}

	private Level(Map<BlockPos, BlockState> blocks, Map<BlockPos, BlockEntity> blockEntities, List<Entity> entities) {
		this.blocks = blocks;
		this.blockEntities = blockEntities;
		this.entities = entities;
	}

	public BlockState getBlockState(BlockPos pos) {
		return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
	}

	public BlockEntity getBlockEntity(BlockPos pos) {
		return blockEntities.get(pos);
	}

	public FluidState getFluidState(BlockPos pos) {
		return getBlockState(pos).getFluidState();
	}

	/** Places the state with a new block entity for it; false when the state is already there. */
	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		if (getBlockState(pos).equals(state)) {
			return false;
		}
		blocks.put(pos, state);
		blockEntities.remove(pos);
		BlockEntity blockEntity = state.getBlock().newBlockEntity();
		if (blockEntity != null) {
			blockEntities.put(pos, blockEntity);
		}
		return true;
	}

	/** Tells clients of a block change; the client here sees the same world, so nothing is sent. */
	public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
	}

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
		return entities.stream()
			.filter(entity -> type.isInstance(entity) && box.contains(entity.getPos()))
			.map(type::cast)
			.toList();
	}

	public boolean addFreshEntity(Entity entity) {
		return entities.add(entity);
	}

	public void removeEntity(Entity entity) {
		entities.remove(entity);
	}
}
