// Stand-in for Minecraft's built-in registries: only the blocks and items the mod and the console
// game use.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Holds only the eight blocks and ten items registered below, so any other id resolves to air
 * here, while Minecraft's registries hold every vanilla block and item.
 */
public final class BuiltInRegistries {
	public static final Registry<Block> BLOCK = new Registry<>();
	public static final Registry<Item> ITEM = new Registry<>();

	static {
		BLOCK.register("air", Blocks.AIR);
		BLOCK.register("water", Blocks.WATER);
		BLOCK.register("stone", Blocks.STONE);
		BLOCK.register("chest", Blocks.CHEST);
		BLOCK.register("oak_sign", Blocks.OAK_SIGN);
		BLOCK.register("oak_wall_sign", Blocks.OAK_WALL_SIGN);
		BLOCK.register("oak_hanging_sign", Blocks.OAK_HANGING_SIGN);
		BLOCK.register("oak_wall_hanging_sign", Blocks.OAK_WALL_HANGING_SIGN);

		ITEM.register("air", Items.AIR);
		ITEM.register("stone", Items.STONE);
		ITEM.register("dirt", Items.DIRT);
		ITEM.register("cobblestone", Items.COBBLESTONE);
		ITEM.register("oak_log", Items.OAK_LOG);
		ITEM.register("polished_andesite", Items.POLISHED_ANDESITE);
		ITEM.register("oak_sign", Items.OAK_SIGN);
		ITEM.register("oak_hanging_sign", Items.OAK_HANGING_SIGN);
		ITEM.register("item_frame", Items.ITEM_FRAME);
		ITEM.register("glow_item_frame", Items.GLOW_ITEM_FRAME);
	}

	private BuiltInRegistries() {
	}
}
