// Stand-in for Minecraft's defaulted Registry: values by id, ids by value; an unknown id gives the
// default value (air).
package net.minecraft.core;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class Registry<T> {
	private final Map<Identifier, T> byId = new LinkedHashMap<>();
	private final Map<T, Identifier> keys = new HashMap<>();
	private final Identifier defaultKey = Identifier.fromNamespaceAndPath("minecraft", "air");

	public T getValue(Identifier id) {
		return byId.getOrDefault(id, byId.get(defaultKey));
	}

	public Identifier getKey(T value) {
		return keys.getOrDefault(value, defaultKey);
	}

	public void register(String path, T value) {
		Identifier id = Identifier.fromNamespaceAndPath("minecraft", path);
		byId.put(id, value);
		keys.put(value, id);
	}
}
