// Stand-in for Minecraft's BlockPos: an integer block position with its network codec.
package net.minecraft.core;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;

public record BlockPos(int x, int y, int z) {
	public static final BlockPos ZERO = new BlockPos(0, 0, 0);
	/**
	 * Writes three 4-byte ints (12 bytes); Minecraft's BlockPos codec packs the position into one
	 * long.
	 */
	public static final StreamCodec<ByteBuf, BlockPos> STREAM_CODEC = new StreamCodec<>() {
		@Override
		public BlockPos decode(ByteBuf buffer) {
			return new BlockPos(buffer.readInt(), buffer.readInt(), buffer.readInt());
		}

		@Override
		public void encode(ByteBuf buffer, BlockPos value) {
			buffer.writeInt(value.x).writeInt(value.y).writeInt(value.z);
		}
	};

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public BlockPos above(int distance) {
		return new BlockPos(x, y + distance, z);
	}

	public BlockPos relative(Direction direction) {
		return relative(direction, 1);
	}

	public BlockPos relative(Direction direction, int distance) {
		return new BlockPos(x + direction.stepX * distance, y + direction.stepY * distance, z + direction.stepZ * distance);
	}

	@Override
	public String toString() {
		return x + " " + y + " " + z;
	}
}
