// Stand-in for Minecraft's BlockItem: an item that places a block (and its wall variant), which
// both drop it again.
package net.minecraft.world.item;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
	private final Block block;

	public BlockItem(Block block, Block wallBlock, TagKey<Item> tag) {
		super(tag);
		this.block = block;
		block.setItem(this);
		wallBlock.setItem(this);
	}

	public Block getBlock() {
		return block;
	}
}
