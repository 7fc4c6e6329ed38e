// Stand-in for Fabric API's PayloadTypeRegistry: the codec of each payload type, per direction.
// transfer() carries a payload across: encoded with its codec into a buffer and decoded again.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class PayloadTypeRegistry {
	private static final PayloadTypeRegistry SERVERBOUND_PLAY = new PayloadTypeRegistry();
	private static final PayloadTypeRegistry CLIENTBOUND_PLAY = new PayloadTypeRegistry();

	private final Map<CustomPacketPayload.Type<?>, StreamCodec<? super RegistryFriendlyByteBuf, ?>> codecs = new HashMap<>();

	public static PayloadTypeRegistry serverboundPlay() {
		return SERVERBOUND_PLAY;
	}

	public static PayloadTypeRegistry clientboundPlay() {
		return CLIENTBOUND_PLAY;
	}

	public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
		// Registering a type again replaces its codec here; Fabric API refuses the same type twice
		// with an IllegalArgumentException.
		codecs.put(type, codec);
	}

	public boolean contains(CustomPacketPayload.Type<?> type) {
		return codecs.containsKey(type);
	}

	@SuppressWarnings("unchecked")
	public CustomPacketPayload transfer(CustomPacketPayload payload) {
		StreamCodec<? super RegistryFriendlyByteBuf, CustomPacketPayload> codec =
			(StreamCodec<? super RegistryFriendlyByteBuf, CustomPacketPayload>) codecs.get(payload.type());
		if (codec == null) {
			throw new IllegalArgumentException("Payload type " + payload.type().id() + " is not registered for this direction");
		}
		RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
		codec.encode(buffer, payload);
		return codec.decode(buffer);
	}
}
