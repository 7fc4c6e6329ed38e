// Stand-in for Minecraft's block state Property: a name and its values, the first being the default.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Locale;

public final class Property<T> {
	private final String name;
	private final List<T> values;

	@SafeVarargs
	public Property(String name, T... values) {
		this.name = name;
		this.values = List.of(values);
	}

	public String getName() {
		return name;
	}

	public List<T> getPossibleValues() {
		return values;
	}

	/** The value's name as a block state string writes it: "north", "single", "true", "12". */
	public static String valueName(Object value) {
		return value instanceof Enum<?> constant ? constant.name().toLowerCase(Locale.ROOT) : String.valueOf(value);
	}
}
