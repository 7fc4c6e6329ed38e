// Stand-in for Minecraft's InventoryMenu: the player's inventory screen handler.
package net.minecraft.world.inventory;

public class InventoryMenu {
	/** Sends changed slots to the client; client and server share the inventory here, so nothing is sent. */
	public void broadcastChanges() {
	}
}
