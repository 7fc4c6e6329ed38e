// Stand-in for Fabric API's ClientPlayConnectionEvents: the disconnect event, fired when the
// console game's client leaves the world.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;

public final class ClientPlayConnectionEvents {
	public static final Event<Disconnect> DISCONNECT = new Event<>(listeners -> (handler, client) ->
		listeners.forEach(listener -> listener.onPlayDisconnect(handler, client)));

	private ClientPlayConnectionEvents() {
	}

	public interface Disconnect {
		void onPlayDisconnect(ClientPacketListener handler, Minecraft client);
	}
}
