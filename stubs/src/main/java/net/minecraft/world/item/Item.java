// Stand-in for Minecraft's Item: an item type with its registry holder, which knows its tags.
package net.minecraft.world.item;

import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.tags.TagKey;

public class Item {
	private final Holder<Item> holder;

	@SafeVarargs
	public Item(TagKey<Item>... tags) {
		holder = new Holder<>(Set.of(tags));
	}

	public Holder<Item> builtInRegistryHolder() {
		return holder;
	}
}
