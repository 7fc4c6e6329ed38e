package de.fennevan;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import net.fabricmc.loader.impl.StandInLoader;
import net.minecraft.client.main.Main;

/**
 * Plays commands in the console game of the stand-in host, in a new world, with the mod booted by
 * the loader stand-in, and returns what the game printed.
 */
final class ConsoleGame {
	/** Three single chests at x 0 to 2 facing north, stone above each, and 16 oak signs in hotbar slot 0. */
	static final String[] ROW = {
		"setblock 0 64 0 chest[facing=north,type=single]",
		"setblock 1 64 0 chest[facing=north,type=single]",
		"setblock 2 64 0 chest[facing=north,type=single]",
		"setblock 0 65 0 stone", "setblock 1 65 0 stone", "setblock 2 65 0 stone",
		"item replace block 0 64 0 container.0 with stone 10",
		"item replace block 2 64 0 container.0 with stone 5",
		"item replace block 2 64 0 container.1 with dirt 3",
		"item replace entity @s hotbar.0 with oak_sign 16",
		"facing south", "look 0 64 0"
	};
	/** Opens the label screen on the chest looked at, drags the item in hotbar slot 0 into the sign slot, raises the sign by one and prints the screen. */
	static final String[] SIGN_ONE_UP = {"key 258 ctrl alt", "press 125 215 0", "release 60 45 0", "press 130 70 0", "screen"};
	static final String CHECK = "press 170 185 0";
	static final String EXECUTE = "press 210 210 0";

	private final Main game;

	ConsoleGame() {
		try {
			StandInLoader.boot();
		} catch (IOException | ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		game = new Main();
	}

	String play(String... commands) {
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
		try {
			game.run(new BufferedReader(new StringReader(String.join("\n", commands))));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} finally {
			System.setOut(console);
		}
		return printed.toString(StandardCharsets.UTF_8);
	}

	/** What the game printed after the last occurrence of the command. */
	static String after(String printed, String command) {
		return printed.substring(printed.lastIndexOf("> " + command));
	}
}
