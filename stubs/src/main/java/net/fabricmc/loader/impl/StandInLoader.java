// Part of the stand-in for Fabric Loader: calls the mods' entrypoints named in fabric.mod.json,
// `main` then `client`, once.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;

public final class StandInLoader {
	private static boolean booted;

	private StandInLoader() {
	}

	public static synchronized void boot() throws IOException, ReflectiveOperationException {
		if (booted) {
			return;
		}
		booted = true;
		for (Config config : Mixins.getConfigs()) {
			for (String target : config.getConfig().getTargets()) {
				Class.forName(target);
			}
		}
		for (String entrypoint : new String[] {"main", "client"}) {
			for (URL modJson : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
				JsonObject mod;
				try (Reader reader = new InputStreamReader(modJson.openStream(), StandardCharsets.UTF_8)) {
					mod = JsonParser.parseReader(reader).getAsJsonObject();
				}
				JsonElement classes = mod.getAsJsonObject("entrypoints").get(entrypoint);
				for (JsonElement className : classes == null ? Collections.<JsonElement>emptyList() : classes.getAsJsonArray().asList()) {
					// Only a class name with a public no-argument constructor works; Fabric Loader
					// also takes entries given as objects with an adapter, and references to
					// static methods or fields.
					Object instance = Class.forName(className.getAsString()).getConstructor().newInstance();
					if (instance instanceof ModInitializer initializer) {
						initializer.onInitialize();
					} else {
						((ClientModInitializer) instance).onInitializeClient();
					}
					System.out.println("[loader] " + mod.get("id").getAsString() + ": called entrypoint " + entrypoint + " " + className.getAsString());
				}
			}
		}
	}
}
