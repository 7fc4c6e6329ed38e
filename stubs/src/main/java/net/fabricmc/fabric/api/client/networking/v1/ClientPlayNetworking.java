// Stand-in for Fabric API's ClientPlayNetworking: client receivers by payload type, and sending to
// the integrated server of this single-player game.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ClientPlayNetworking {
	private static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

	private ClientPlayNetworking() {
	}

	/** Refuses a type that is not registered clientbound, as Fabric does. */
	public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
		if (!PayloadTypeRegistry.clientboundPlay().contains(type)) {
			throw new IllegalArgumentException("Cannot register handler as no payload type has been registered with name \"" + type.id() + "\" for clientbound play");
		}
		return RECEIVERS.putIfAbsent(type, handler) == null;
	}

	public static void send(CustomPacketPayload payload) {
		ServerPlayNetworking.receive(Minecraft.getInstance().serverPlayer, PayloadTypeRegistry.serverboundPlay().transfer(payload));
	}

	/** Hands a payload that the server sent to its client receiver. */
	@SuppressWarnings("unchecked")
	public static void receive(CustomPacketPayload payload) {
		PlayPayloadHandler<CustomPacketPayload> handler = (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(payload.type());
		if (handler != null) {
			handler.receive(payload, new Context(Minecraft.getInstance()));
		}
	}

	public interface PlayPayloadHandler<T extends CustomPacketPayload> {
		void receive(T payload, Context context);
	}

	public record Context(Minecraft client) {
	}
}
