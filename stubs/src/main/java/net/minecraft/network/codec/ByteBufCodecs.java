// Stand-in for Minecraft's ByteBufCodecs: booleans, varints and UTF-8 strings on a netty buffer.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

public interface ByteBufCodecs {
	StreamCodec<ByteBuf, Boolean> BOOL = new StreamCodec<>() {
		@Override
		public Boolean decode(ByteBuf buffer) {
			return buffer.readBoolean();
		}

		@Override
		public void encode(ByteBuf buffer, Boolean value) {
			buffer.writeBoolean(value);
		}
	};

	/** Seven bits a byte, low bits first; the high bit says another byte follows. */
	StreamCodec<ByteBuf, Integer> VAR_INT = new StreamCodec<>() {
		@Override
		public Integer decode(ByteBuf buffer) {
			int value = 0;
			for (int shift = 0; shift < 35; shift += 7) {
				byte next = buffer.readByte();
				value |= (next & 0x7F) << shift;
				if ((next & 0x80) == 0) {
					return value;
				}
			}
			throw new IllegalArgumentException("VarInt too big");
		}

		@Override
		public void encode(ByteBuf buffer, Integer value) {
			int rest = value;
			while ((rest & ~0x7F) != 0) {
				buffer.writeByte(rest & 0x7F | 0x80);
				rest >>>= 7;
			}
			buffer.writeByte(rest);
		}
	};

	/**
	 * No length limit here; Minecraft's STRING_UTF8 rejects strings longer than 32767 characters
	 * on both encode and decode.
	 */
	StreamCodec<ByteBuf, String> STRING_UTF8 = new StreamCodec<>() {
		@Override
		public String decode(ByteBuf buffer) {
			return buffer.readCharSequence(VAR_INT.decode(buffer), StandardCharsets.UTF_8).toString();
		}

		@Override
		public void encode(ByteBuf buffer, String value) {
			byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
			VAR_INT.encode(buffer, bytes.length);
			buffer.writeBytes(bytes);
		}
	};
}
