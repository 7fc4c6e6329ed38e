// Stand-in for Minecraft's Block: its properties and default state, whether a state survives at a
// position, the block entity it carries, and the item it drops.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block {
	public static final int UPDATE_ALL = 3;

	private final BlockState defaultState;
	private Item item;

	public Block(Property<?>... properties) {
		Map<Property<?>, Object> values = new LinkedHashMap<>();
		for (Property<?> property : properties) {
			values.put(property, property.getPossibleValues().getFirst());
		}
		defaultState = new BlockState(this, values);
	}

	public final BlockState defaultBlockState() {
		return defaultState;
	}

	public boolean canSurvive(BlockState state, Level level, BlockPos pos) {
		return true;
	}

	public BlockEntity newBlockEntity() {
		return null;
	}

	public Item asItem() {
		return item == null ? Items.AIR : item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	/** Drops the block's item where it stood. */
	public static void dropResources(BlockState state, Level level, BlockPos pos) {
		Item drop = state.getBlock().asItem();
		if (drop != Items.AIR) {
			level.addFreshEntity(new ItemEntity(level, pos, new ItemStack(drop)));
		}
	}

	/** A support for signs and frames: any block but air. */
	protected static boolean isSupport(Level level, BlockPos pos) {
		return !level.getBlockState(pos).isAir();
	}
}
