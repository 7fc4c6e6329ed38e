// Stand-in for Minecraft's Identifier: a namespace and a path, written as "namespace:path".
package net.minecraft.resources;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record Identifier(String namespace, String path) {
	public static final StreamCodec<ByteBuf, Identifier> STREAM_CODEC =
		ByteBufCodecs.STRING_UTF8.map(Identifier::parse, Identifier::toString);

	public static Identifier fromNamespaceAndPath(String namespace, String path) {
		return new Identifier(namespace, path);
	}

	/** Reads "namespace:path"; without a colon the namespace is minecraft. */
	public static Identifier parse(String id) {
		int colon = id.indexOf(':');
		return colon < 0 ? new Identifier("minecraft", id) : new Identifier(id.substring(0, colon), id.substring(colon + 1));
	}

	public String getNamespace() {
		return namespace;
	}

	public String getPath() {
		return path;
	}

	@Override
	public String toString() {
		return namespace + ":" + path;
	}
}
