// Stand-in for Minecraft's ServerPlayer: the server's side of the one player, with its inventory
// and game mode (creative has infinite materials).
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.InventoryMenu;

public class ServerPlayer extends Entity {
	public final InventoryMenu inventoryMenu = new InventoryMenu();
	private final Inventory inventory;
	private boolean creative;

	public ServerPlayer(ServerLevel level, Inventory inventory) {
		super(level, BlockPos.ZERO, Direction.NORTH);
		this.inventory = inventory;
	}

	public ServerLevel level() {
		return (ServerLevel) level;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public boolean hasInfiniteMaterials() {
		return creative;
	}

	public void setCreative(boolean creative) {
		this.creative = creative;
	}

	public void sendSystemMessage(Component message, boolean overlay) {
		System.out.println("[chat] " + message.getString());
	}
}
