// Stand-in for Minecraft's Items: air, a few ordinary items to fill chests, the oak signs and the
// item frames.
package net.minecraft.world.item;

import net.minecraft.tags.ItemTags;
import net.minecraft.world.level.block.Blocks;

public final class Items {
	public static final Item AIR = new Item();
	public static final Item STONE = new Item();
	public static final Item DIRT = new Item();
	public static final Item COBBLESTONE = new Item();
	public static final Item OAK_LOG = new Item();
	public static final Item POLISHED_ANDESITE = new Item();
	public static final Item OAK_SIGN = new BlockItem(Blocks.OAK_SIGN, Blocks.OAK_WALL_SIGN, ItemTags.SIGNS);
	public static final Item OAK_HANGING_SIGN =
		new HangingSignItem(Blocks.OAK_HANGING_SIGN, Blocks.OAK_WALL_HANGING_SIGN, ItemTags.HANGING_SIGNS);
	public static final Item ITEM_FRAME = new ItemFrameItem();
	public static final Item GLOW_ITEM_FRAME = new ItemFrameItem();

	private Items() {
	}
}
