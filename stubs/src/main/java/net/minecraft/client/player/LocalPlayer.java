// Stand-in for Minecraft's LocalPlayer: the client's side of the one player, facing a direction.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;

public class LocalPlayer extends Entity {
	private final Inventory inventory;

	public LocalPlayer(ClientLevel level, Inventory inventory) {
		super(level, BlockPos.ZERO, Direction.NORTH);
		this.inventory = inventory;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public void setDirection(Direction direction) {
		this.direction = direction;
	}

	/**
	 * Prints to standard output, where Minecraft's LocalPlayer adds the message to the chat
	 * window.
	 */
	public void sendSystemMessage(Component message) {
		System.out.println("[chat] " + message.getString());
	}
}
