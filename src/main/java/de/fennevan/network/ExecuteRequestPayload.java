/*
 * Execute-request payload. It repeats the check request's search and placement fields, keeps
 * signItemId beside the other sign fields, and adds a frame item id and a replaceExisting flag. A
 * hand-written codec serialises all fourteen components in a fixed order, and withReplaceExisting
 * derives a copy that differs only in that flag.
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

public record ExecuteRequestPayload(
	BlockPos referencePos,
	int searchDistance,
	SearchDirection searchDirection,
	boolean signEnabled,
	BlockPos signOffset,
	Direction signPlacementDirection,
	Identifier signItemId,
	boolean frameEnabled,
	BlockPos frameOffset,
	Direction framePlacementDirection,
	Identifier frameItemId,
	Direction hangingSignTextDirection,
	boolean hangingSignAttached,
	boolean replaceExisting
) implements CustomPacketPayload {
	/**
	 * Identified by the execute_request path, distinct from the check request's.
	 */
	public static final CustomPacketPayload.Type<ExecuteRequestPayload> TYPE = new CustomPacketPayload.Type<>(
		Identifier.fromNamespaceAndPath("auto_storage_labels_signs", "execute_request")
	);

	/**
	 * Same mapping as the check request's: the varint network id is sent, and unknown ids decode
	 * as HORIZONTAL.
	 */
	private static final StreamCodec<ByteBuf, SearchDirection> SEARCH_DIRECTION_CODEC =
		ByteBufCodecs.VAR_INT.map(SearchDirection::fromNetworkId, SearchDirection::getNetworkId);

	public static final StreamCodec<RegistryFriendlyByteBuf, ExecuteRequestPayload> CODEC =
		new StreamCodec<>() {
			@Override
			public ExecuteRequestPayload decode(RegistryFriendlyByteBuf buffer) {
				return new ExecuteRequestPayload(
					BlockPos.STREAM_CODEC.decode(buffer),
					ByteBufCodecs.VAR_INT.decode(buffer),
					SEARCH_DIRECTION_CODEC.decode(buffer),
					ByteBufCodecs.BOOL.decode(buffer),
					BlockPos.STREAM_CODEC.decode(buffer),
					Direction.STREAM_CODEC.decode(buffer),
					Identifier.STREAM_CODEC.decode(buffer),
					ByteBufCodecs.BOOL.decode(buffer),
					BlockPos.STREAM_CODEC.decode(buffer),
					Direction.STREAM_CODEC.decode(buffer),
					Identifier.STREAM_CODEC.decode(buffer),
					Direction.STREAM_CODEC.decode(buffer),
					ByteBufCodecs.BOOL.decode(buffer),
					ByteBufCodecs.BOOL.decode(buffer)
				);
			}

			@Override
			public void encode(RegistryFriendlyByteBuf buffer, ExecuteRequestPayload value) {
				BlockPos.STREAM_CODEC.encode(buffer, value.referencePos());
				ByteBufCodecs.VAR_INT.encode(buffer, value.searchDistance());
				SEARCH_DIRECTION_CODEC.encode(buffer, value.searchDirection());
				ByteBufCodecs.BOOL.encode(buffer, value.signEnabled());
				BlockPos.STREAM_CODEC.encode(buffer, value.signOffset());
				Direction.STREAM_CODEC.encode(buffer, value.signPlacementDirection());
				Identifier.STREAM_CODEC.encode(buffer, value.signItemId());
				ByteBufCodecs.BOOL.encode(buffer, value.frameEnabled());
				BlockPos.STREAM_CODEC.encode(buffer, value.frameOffset());
				Direction.STREAM_CODEC.encode(buffer, value.framePlacementDirection());
				Identifier.STREAM_CODEC.encode(buffer, value.frameItemId());
				Direction.STREAM_CODEC.encode(buffer, value.hangingSignTextDirection());
				ByteBufCodecs.BOOL.encode(buffer, value.hangingSignAttached());
				ByteBufCodecs.BOOL.encode(buffer, value.replaceExisting());
			}
		};

	/**
	 * Returns a copy in which only replaceExisting differs, with every other component passed
	 * through in constructor order.
	 */
	public ExecuteRequestPayload withReplaceExisting(boolean replaceExisting) {
		return new ExecuteRequestPayload(
			referencePos,
			searchDistance,
			searchDirection,
			signEnabled,
			signOffset,
			signPlacementDirection,
			signItemId,
			frameEnabled,
			frameOffset,
			framePlacementDirection,
			frameItemId,
			hangingSignTextDirection,
			hangingSignAttached,
			replaceExisting
		);
	}

	@Override
	public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
