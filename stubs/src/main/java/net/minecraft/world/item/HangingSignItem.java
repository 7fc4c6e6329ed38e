// Stand-in for Minecraft's HangingSignItem: places a ceiling or a wall hanging sign.
package net.minecraft.world.item;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public class HangingSignItem extends BlockItem {
	public HangingSignItem(Block block, Block wallBlock, TagKey<Item> tag) {
		super(block, wallBlock, tag);
	}
}
