/*
 * Check-request payload. It carries a reference position, a search distance and direction, and
 * per-sign and per-frame enable flags, offsets and placement directions. It also carries the sign
 * item id, the hanging-sign text direction and the chain flag. It is identified by its own TYPE id
 * and serialised by a hand-written codec whose field order defines the wire format.
 */
package de.fennevan.network;

import de.fennevan.model.SearchDirection;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record CheckRequestPayload(
	BlockPos referencePos,
	int searchDistance,
	SearchDirection searchDirection,
	boolean signEnabled,
	BlockPos signOffset,
	Direction signPlacementDirection,
	boolean frameEnabled,
	BlockPos frameOffset,
	Direction framePlacementDirection,
	Identifier signItemId,
	Direction hangingSignTextDirection,
	boolean hangingSignAttached
) implements CustomPacketPayload {
	/**
	 * Identifies this payload on the wire under the auto_storage_labels_signs namespace with the
	 * check_request path.
	 */
	public static final CustomPacketPayload.Type<CheckRequestPayload> TYPE = new CustomPacketPayload.Type<>(
		Identifier.fromNamespaceAndPath("auto_storage_labels_signs", "check_request")
	);

	/**
	 * Sends a SearchDirection as its varint network id, and decoding an unknown id yields
	 * HORIZONTAL.
	 */
	private static final StreamCodec<ByteBuf, SearchDirection> SEARCH_DIRECTION_CODEC =
		ByteBufCodecs.VAR_INT.map(SearchDirection::fromNetworkId, SearchDirection::getNetworkId);

	public static final StreamCodec<RegistryFriendlyByteBuf, CheckRequestPayload> CODEC =
		new StreamCodec<>() {
			@Override
			public CheckRequestPayload decode(RegistryFriendlyByteBuf buffer) {
				return new CheckRequestPayload(
					BlockPos.STREAM_CODEC.decode(buffer),
					ByteBufCodecs.VAR_INT.decode(buffer),
					SEARCH_DIRECTION_CODEC.decode(buffer),
					ByteBufCodecs.BOOL.decode(buffer),
					BlockPos.STREAM_CODEC.decode(buffer),
					Direction.STREAM_CODEC.decode(buffer),
					ByteBufCodecs.BOOL.decode(buffer),
					BlockPos.STREAM_CODEC.decode(buffer),
					Direction.STREAM_CODEC.decode(buffer),
					Identifier.STREAM_CODEC.decode(buffer),
					Direction.STREAM_CODEC.decode(buffer),
					ByteBufCodecs.BOOL.decode(buffer)
				);
			}

			@Override
			public void encode(RegistryFriendlyByteBuf buffer, CheckRequestPayload value) {
				BlockPos.STREAM_CODEC.encode(buffer, value.referencePos());
				ByteBufCodecs.VAR_INT.encode(buffer, value.searchDistance());
				SEARCH_DIRECTION_CODEC.encode(buffer, value.searchDirection());
				ByteBufCodecs.BOOL.encode(buffer, value.signEnabled());
				BlockPos.STREAM_CODEC.encode(buffer, value.signOffset());
				Direction.STREAM_CODEC.encode(buffer, value.signPlacementDirection());
				ByteBufCodecs.BOOL.encode(buffer, value.frameEnabled());
				BlockPos.STREAM_CODEC.encode(buffer, value.frameOffset());
				Direction.STREAM_CODEC.encode(buffer, value.framePlacementDirection());
				Identifier.STREAM_CODEC.encode(buffer, value.signItemId());
				Direction.STREAM_CODEC.encode(buffer, value.hangingSignTextDirection());
				ByteBufCodecs.BOOL.encode(buffer, value.hangingSignAttached());
			}
		};

	@Override
	public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
