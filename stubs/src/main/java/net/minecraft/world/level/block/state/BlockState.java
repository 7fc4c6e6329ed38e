// Stand-in for Minecraft's BlockState: a block with one value for each of its properties.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public final class BlockState {
	private final Block block;
	private final Map<Property<?>, Object> values;

	public BlockState(Block block, Map<Property<?>, Object> values) {
		this.block = block;
		this.values = values;
	}

	public Block getBlock() {
		return block;
	}

	public Map<Property<?>, Object> getValues() {
		return values;
	}

	@SuppressWarnings("unchecked")
	public <T> T getValue(Property<T> property) {
		if (!values.containsKey(property)) {
			throw new IllegalArgumentException("Cannot get property " + property.getName() + " as it does not exist in " + this);
		}
		return (T) values.get(property);
	}

	/**
	 * Each call builds a new state and accepts any value, where Minecraft rejects values the
	 * property does not allow and returns one shared state per combination.
	 */
	public <T, V extends T> BlockState setValue(Property<T> property, V value) {
		if (!values.containsKey(property)) {
			throw new IllegalArgumentException("Cannot set property " + property.getName() + " as it does not exist in " + this);
		}
		Map<Property<?>, Object> changed = new LinkedHashMap<>(values);
		changed.put(property, value);
		return new BlockState(block, changed);
	}

	public boolean isAir() {
		return block == Blocks.AIR;
	}

	public boolean is(Block other) {
		return block == other;
	}

	public boolean canSurvive(Level level, BlockPos pos) {
		return block.canSurvive(this, level, pos);
	}

	/** Water for a water block or a waterlogged state, else empty. */
	public FluidState getFluidState() {
		boolean water = block == Blocks.WATER || Boolean.TRUE.equals(values.get(BlockStateProperties.WATERLOGGED));
		return new FluidState(water ? Fluids.WATER : Fluids.EMPTY);
	}

	/**
	 * Minecraft compares states by identity, while here states with the same block and values are
	 * equal.
	 */
	@Override
	public boolean equals(Object other) {
		return other instanceof BlockState state && state.block == block && state.values.equals(values);
	}

	@Override
	public int hashCode() {
		return Objects.hash(block, values);
	}

	@Override
	public String toString() {
		String id = BuiltInRegistries.BLOCK.getKey(block).toString();
		return values.isEmpty() ? id : values.entrySet().stream()
			.map(entry -> entry.getKey().getName() + "=" + Property.valueName(entry.getValue()))
			.collect(Collectors.joining(",", id + "[", "]"));
	}
}
