// Stand-in for Minecraft's ItemTags: the two sign tags the mod reads.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public final class ItemTags {
	public static final TagKey<Item> SIGNS = new TagKey<>(Identifier.fromNamespaceAndPath("minecraft", "signs"));
	public static final TagKey<Item> HANGING_SIGNS = new TagKey<>(Identifier.fromNamespaceAndPath("minecraft", "hanging_signs"));

	private ItemTags() {
	}
}
