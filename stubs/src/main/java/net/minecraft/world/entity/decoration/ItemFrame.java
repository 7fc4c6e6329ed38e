// Stand-in for Minecraft's ItemFrame: a frame hanging in a block, facing away from its support, that
// shows one item. It survives while its support is not air and no other frame hangs there facing
// the same way.
package net.minecraft.world.entity.decoration;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class ItemFrame extends Entity {
	private ItemStack item = ItemStack.EMPTY;
	private boolean fixed;
	private float dropChance = 1.0F;

	public ItemFrame(Level level, BlockPos pos, Direction direction) {
		super(level, pos, direction);
	}

	public boolean survives() {
		return !level.getBlockState(pos.relative(direction.getOpposite())).isAir()
			&& level.getEntitiesOfClass(ItemFrame.class, new AABB(pos)).stream()
				.noneMatch(frame -> frame != this && frame.pos.equals(pos) && frame.direction == direction);
	}

	/** Fixes the frame in place, as a summoned frame with Fixed set is. */
	public void setFixed(boolean fixed) {
		this.fixed = fixed;
	}

	public ItemStack getItem() {
		return item;
	}

	public void setItem(ItemStack stack, boolean updateNeighbours) {
		item = stack;
	}

	/** Drops the frame, and its item by the drop chance, unless a player with infinite materials broke it. */
	public void dropItem(ServerLevel level, Entity breaker) {
		if (!(breaker instanceof ServerPlayer player && player.hasInfiniteMaterials())) {
			level.addFreshEntity(new ItemEntity(level, pos, new ItemStack(getFrameItem())));
			if (!item.isEmpty() && ThreadLocalRandom.current().nextFloat() < dropChance) {
				level.addFreshEntity(new ItemEntity(level, pos, item));
			}
		}
		item = ItemStack.EMPTY;
	}

	/** Plays the placing sound; the console game has no sound. */
	public void playPlacementSound() {
	}

	protected Item getFrameItem() {
		return Items.ITEM_FRAME;
	}
}
