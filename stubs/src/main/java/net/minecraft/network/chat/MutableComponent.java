// Stand-in for Minecraft's MutableComponent: a literal text or a translation key with arguments,
// followed by appended components. Translations resolve through the lang files (Language).
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.locale.Language;

public class MutableComponent implements Component {
	private final String text;
	private final String key;
	private final Object[] args;
	private final List<Component> siblings = new ArrayList<>();

	MutableComponent(String text, String key, Object[] args) {
		this.text = text;
		this.key = key;
		this.args = args;
	}

	public MutableComponent append(Component sibling) {
		siblings.add(sibling);
		return this;
	}

	public MutableComponent append(String sibling) {
		return append(Component.literal(sibling));
	}

	@Override
	public String getString() {
		StringBuilder result = new StringBuilder(key == null ? text : Language.translate(key, args));
		siblings.forEach(sibling -> result.append(sibling.getString()));
		return result.toString();
	}

	@Override
	public MutableComponent copy() {
		MutableComponent copy = new MutableComponent(text, key, args);
		copy.siblings.addAll(siblings);
		return copy;
	}
}
