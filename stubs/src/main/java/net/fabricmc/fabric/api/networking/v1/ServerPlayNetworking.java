// Stand-in for Fabric API's ServerPlayNetworking: server receivers by payload type, and sending to
// the client of this single-player game.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
	private static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

	private ServerPlayNetworking() {
	}

	/** Refuses a type that is not registered serverbound, as Fabric does. */
	public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
		if (!PayloadTypeRegistry.serverboundPlay().contains(type)) {
			throw new IllegalArgumentException("Cannot register handler as no payload type has been registered with name \"" + type.id() + "\" for serverbound play");
		}
		return RECEIVERS.putIfAbsent(type, handler) == null;
	}

	public static void send(ServerPlayer player, CustomPacketPayload payload) {
		ClientPlayNetworking.receive(PayloadTypeRegistry.clientboundPlay().transfer(payload));
	}

	/** Hands a payload that the client sent to its server receiver. */
	@SuppressWarnings("unchecked")
	public static void receive(ServerPlayer player, CustomPacketPayload payload) {
		PlayPayloadHandler<CustomPacketPayload> handler = (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(payload.type());
		if (handler != null) {
			handler.receive(payload, new Context(player));
		}
	}

	public interface PlayPayloadHandler<T extends CustomPacketPayload> {
		void receive(T payload, Context context);
	}

	public record Context(ServerPlayer player) {
	}
}
