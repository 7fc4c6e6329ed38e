/*
 * Mixin-generated accessors that read an item frame's private "fixed" flag and write its
 * "dropChance" field.
 */
package de.fennevan.mixin;

import net.minecraft.world.entity.decoration.ItemFrame;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ItemFrame.class)
public interface ItemFrameAccessor {
	@Accessor("fixed")
	boolean isFixed();

	@Accessor("dropChance")
	void setDropChance(float dropChance);
}
