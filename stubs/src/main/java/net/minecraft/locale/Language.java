// Stand-in for Minecraft's Language: the English lang file of every mod on the classpath, read
// once; a missing key shows as the key.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.Map;

import net.minecraft.network.chat.Component;

public final class Language {
	/**
	 * Read once, when the class loads, from each mod's en_us.json only; Minecraft's Language
	 * follows the chosen language and also holds vanilla's strings.
	 */
	private static final Map<String, String> TRANSLATIONS = load();

	private Language() {
	}

	public static String translate(String key, Object... args) {
		String format = TRANSLATIONS.get(key);
		if (format == null) {
			return key;
		}
		Object[] values = new Object[args.length];
		for (int index = 0; index < args.length; index++) {
			values[index] = args[index] instanceof Component component ? component.getString() : args[index];
		}
		try {
			// Uses Java formatting, unlike Minecraft, which allows only %s and %n$s.
			return String.format(Locale.ROOT, format, values);
		} catch (IllegalFormatException e) {
			return format;
		}
	}

	private static Map<String, String> load() {
		Map<String, String> translations = new HashMap<>();
		ClassLoader loader = Language.class.getClassLoader();
		try {
			for (URL modJson : Collections.list(loader.getResources("fabric.mod.json"))) {
				String modId = read(modJson.openStream()).getAsJsonObject().get("id").getAsString();
				InputStream lang = loader.getResourceAsStream("assets/" + modId + "/lang/en_us.json");
				if (lang != null) {
					read(lang).getAsJsonObject().entrySet()
						.forEach(entry -> translations.put(entry.getKey(), entry.getValue().getAsString()));
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return translations;
	}

	private static JsonElement read(InputStream stream) throws IOException {
		try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(reader);
		}
	}
}
