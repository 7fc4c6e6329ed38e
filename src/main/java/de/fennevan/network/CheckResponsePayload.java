/*
 * Reply payload to a check. It says whether execution may proceed, carries a message, and holds
 * eight counters covering chests by contents and signs or frames that already exist or are
 * blocked.
 */
package de.fennevan.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record CheckResponsePayload(
	boolean canExecute,
	String message,
	int chestCount,
	int emptyChestCount,
	int singleItemTypeCount,
	int multipleItemTypeCount,
	int existingSignCount,
	int existingFrameCount,
	int blockedSignCount,
	int blockedFrameCount
) implements CustomPacketPayload {
	public static final CustomPacketPayload.Type<CheckResponsePayload> TYPE = new CustomPacketPayload.Type<>(
		Identifier.fromNamespaceAndPath("auto_storage_labels_signs", "check_response")
	);

	/**
	 * composite pairs each codec with its getter and writes the pairs in listed order. On decode
	 * the values reach the canonical constructor in that same order, so the list must follow the
	 * record's components. Counts travel as varints, so small values take a single byte.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, CheckResponsePayload> CODEC = StreamCodec.composite(
		ByteBufCodecs.BOOL,
		CheckResponsePayload::canExecute,
		ByteBufCodecs.STRING_UTF8,
		CheckResponsePayload::message,
		ByteBufCodecs.VAR_INT,
		CheckResponsePayload::chestCount,
		ByteBufCodecs.VAR_INT,
		CheckResponsePayload::emptyChestCount,
		ByteBufCodecs.VAR_INT,
		CheckResponsePayload::singleItemTypeCount,
		ByteBufCodecs.VAR_INT,
		CheckResponsePayload::multipleItemTypeCount,
		ByteBufCodecs.VAR_INT,
		CheckResponsePayload::existingSignCount,
		ByteBufCodecs.VAR_INT,
		CheckResponsePayload::existingFrameCount,
		ByteBufCodecs.VAR_INT,
		CheckResponsePayload::blockedSignCount,
		ByteBufCodecs.VAR_INT,
		CheckResponsePayload::blockedFrameCount,
		CheckResponsePayload::new
	);

	@Override
	public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
