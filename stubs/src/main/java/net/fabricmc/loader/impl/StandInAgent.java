// Part of the stand-in for Fabric Loader: stands in for the loader's launch, which applies the mods' mixins.
package net.fabricmc.loader.impl;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class StandInAgent {
	private static final String[] SKIPPED = {"java/", "jdk/", "sun/", "org/spongepowered/", "org/objectweb/", "com/google/", "net/fabricmc/loader/impl/"};

	private StandInAgent() {
	}

	public static void premain(String args, Instrumentation inst) throws Exception {
		System.setProperty("mixin.service", StandInMixinService.class.getName());
		MixinBootstrap.init();
		// Mixin configs come only from the first fabric.mod.json on the class path, while Fabric
		// Loader adds those of every loaded mod.
		try (Reader reader = new InputStreamReader(ClassLoader.getSystemResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
			JsonElement mixins = JsonParser.parseReader(reader).getAsJsonObject().get("mixins");
			if (mixins != null) {
				for (JsonElement entry : mixins.getAsJsonArray()) {
					Mixins.addConfiguration(entry.isJsonObject() ? entry.getAsJsonObject().get("config").getAsString() : entry.getAsString());
				}
			}
		}
		// Always client here; Fabric Loader sets the side from the environment it launches, client
		// or server.
		MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
		StandInMixinService.phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
		IMixinTransformer transformer = StandInMixinService.transformerFactory.createTransformer();
		inst.addTransformer(new ClassFileTransformer() {
			@Override
			public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
				if (loader == null) {
					return null;
				}
				for (String prefix : SKIPPED) {
					if (name.startsWith(prefix)) {
						return null;
					}
				}
				try {
					String className = name.replace('/', '.');
					byte[] transformed = transformer.transformClassBytes(className, className, bytes);
					if (transformed != bytes) {
						System.out.println("[loader] mixins applied to " + className);
					}
					return transformed;
				} catch (Throwable t) {
					t.printStackTrace();
					Runtime.getRuntime().halt(1);
					return null;
				}
			}
		});
	}
}
