// Stand-in for Minecraft's ItemFrameItem: the item of an item frame or a glow item frame.
package net.minecraft.world.item;

public class ItemFrameItem extends Item {
}
