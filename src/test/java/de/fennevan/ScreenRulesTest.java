/*
 * Plays the rules of the label, hanging sign settings and result screens in a fresh ConsoleGame
 * per test, always starting from ROW. screens() cuts the output at each typed screen command, and
 * label() reads a button's text by its printed position, so assertions can compare widgets and
 * button states across the steps of one run.
 */
package de.fennevan;

import static de.fennevan.ConsoleGame.CHECK;
import static de.fennevan.ConsoleGame.ROW;
import static de.fennevan.ConsoleGame.SIGN_ONE_UP;
import static de.fennevan.ConsoleGame.after;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;

import org.junit.jupiter.api.Test;

/** The rules of the label, hanging sign and result screens, played in the console game. */
class ScreenRulesTest {
	/**
	 * These are the two printed forms of the label screen's Check button, and every label screen
	 * shows one of them.
	 */
	private static final String CHECK_ACTIVE = "button \"Check\" 160,178 80x20 active";
	private static final String CHECK_INACTIVE = "button \"Check\" 160,178 80x20 inactive";
	private static final String SIGN_SIDE = "press 100 140 0";

	private final ConsoleGame game = new ConsoleGame();

	/** Plays the row, then the commands, and returns each printed screen, one after each "screen". */
	private List<String> screens(String... commands) {
		String[] played = Stream.concat(Stream.of(ROW), Stream.of(commands)).toArray(String[]::new);
		// Each part runs from one screen command to the next, so it also holds the output of the
		// commands typed after that screen. skip(1) drops everything printed before the first
		// screen command.
		return Stream.of(game.play(played).split("> screen\n")).skip(1).toList();
	}

	@Test
	void checkIsActiveOnlyWithASelectionWhoseTargetsLeaveTheChest() {
		// In order, the expected states are: nothing chosen, sign at the chest, sign raised, frame
		// added at the chest, frame raised, sign cleared by a right click (button 1) while the
		// frame stays valid, and frame cleared too.
		List<String> screens = screens("item replace entity @s hotbar.1 with item_frame", "key 258 ctrl alt", "screen",
			"press 125 215 0", "release 60 45 0", "screen", "press 130 70 0", "screen",
			"press 143 215 0", "release 330 45 0", "screen", "press 340 70 0", "screen",
			"press 60 45 1", "screen", "press 330 45 1", "screen");
		List<Boolean> active = screens.stream().map(screen -> screen.contains(CHECK_ACTIVE)).toList();
		assertEquals(List.of(false, false, true, false, true, true, false), active);
		assertFalse(screens.get(5).contains("item 56,39"));
		screens.forEach(screen -> assertTrue(screen.contains(CHECK_ACTIVE) || screen.contains(CHECK_INACTIVE)));
	}

	@Test
	void onlySignsGoIntoTheSignSlotAndOnlyFramesIntoTheFrameSlot() {
		// Stone from slot 2 and the frame from slot 1 are dropped on the sign slot, then the sign
		// and the stone on the frame slot at 330 45. All four drops are refused.
		String screen = screens("item replace entity @s hotbar.1 with item_frame", "item replace entity @s hotbar.2 with stone",
			"key 258 ctrl alt", "press 161 215 0", "release 60 45 0", "press 143 215 0", "release 60 45 0",
			"press 125 215 0", "release 330 45 0", "press 161 215 0", "release 330 45 0", "screen").getFirst();
		assertFalse(screen.contains("item 56,39"));
		assertFalse(screen.contains("item 328,39"));
	}

	@Test
	void sideButtonsCycleAsTheSelectedSignAllows() {
		List<String> screens = screens("item replace entity @s hotbar.1 with oak_hanging_sign", "key 258 ctrl alt",
			"press 125 215 0", "release 60 45 0", SIGN_SIDE, "screen", SIGN_SIDE, SIGN_SIDE, SIGN_SIDE, "screen",
			"press 143 215 0", "release 60 45 0", SIGN_SIDE, SIGN_SIDE, SIGN_SIDE, "screen", SIGN_SIDE, "screen",
			"press 125 215 0", "release 60 45 0", "screen", "press 300 140 0", "screen", "press 300 140 0", "press 300 140 0",
			"press 300 140 0", "press 300 140 0", "press 300 140 0", "screen");
		List<String> signSides = screens.subList(0, 5).stream().map(screen -> label(screen, "80,133")).toList();
		// For the oak sign, one press gives Back and four presses bring back Front. For the
		// hanging sign, three more presses give Right and a fourth gives Down. An oak sign put
		// back in the slot cannot keep Down and shows Front.
		assertEquals(List.of("Back", "Front", "Right", "Down", "Front"), signSides);
		// The frame side button at 291,133 shows Down after one press and shows Up again after
		// six.
		assertEquals(List.of("Down", "Up"), List.of(label(screens.get(5), "291,133"), label(screens.get(6), "291,133")));
	}

	@Test
	void offsetsAndSearchDistanceStopAtTheirLimitsAndAnotherChestStartsFromDefaults() {
		// Each group of presses goes past its limit. Twenty-one presses on each offset button stop
		// at +20 and -20, five on distance minus stop at 1 from the default 5, and twenty-five on
		// plus stop at 20.
		List<String> commands = new java.util.ArrayList<>(List.of("key 258 ctrl alt", "press 125 215 0", "release 60 45 0"));
		commands.addAll(Collections.nCopies(21, "press 130 70 0"));
		commands.addAll(Collections.nCopies(21, "press 70 90 0"));
		commands.addAll(Collections.nCopies(5, "press 220 160 0"));
		commands.add("screen");
		commands.addAll(Collections.nCopies(25, "press 270 160 0"));
		// Looking at chest 1 64 0 after 260 185 opens it with no sign and distance 5, so another
		// chest does not inherit the settings.
		commands.addAll(List.of("screen", "press 260 185 0", "look 1 64 0", "key 258 ctrl alt", "screen"));
		List<String> screens = screens(commands.toArray(String[]::new));
		assertTrue(screens.get(0).contains("text 95,68 \"+20\""));
		assertTrue(screens.get(0).contains("text 95,91 \"-20\""));
		assertTrue(screens.get(0).contains("text 247,159 \"1\""));
		assertTrue(screens.get(1).contains("text 244,159 \"20\""));
		assertTrue(screens.get(2).contains("Chest at 1, 64, 0"));
		assertFalse(screens.get(2).contains("item 56,39"));
		assertTrue(screens.get(2).contains("text 247,159 \"5\""));
	}

	@Test
	void resetReturnsToTheDefaults() {
		// get(1) is the screen after the reset at 100 185, which follows SIGN_ONE_UP and one
		// distance press. The sign, the offset, the distance and the Check state all return to
		// their defaults.
		String screen = screens(Stream.concat(Stream.of(SIGN_ONE_UP), Stream.of("press 270 160 0", "press 100 185 0", "screen"))
			.toArray(String[]::new)).get(1);
		assertFalse(screen.contains("item 56,39"));
		assertTrue(screen.contains("text 101,68 \"0\""));
		assertTrue(screen.contains("text 247,159 \"5\""));
		assertTrue(screen.contains(CHECK_INACTIVE));
	}

	@Test
	void hangingSignSettingsLockChainsAndOrientationOnAWall() {
		// Two side presses move the hanging sign off Front onto a wall face, so the settings
		// screen after CHECK hides the chains and locks the orientation. Pressing 100 100 flips
		// the text side.
		List<String> screens = screens("item replace entity @s hotbar.0 with oak_hanging_sign", "key 258 ctrl alt",
			"press 125 215 0", "release 60 45 0", "press 130 70 0", SIGN_SIDE, SIGN_SIDE, CHECK, "screen",
			"press 100 100 0", "screen");
		String wall = screens.get(0);
		assertFalse(wall.contains("Chains"));
		assertTrue(wall.contains("button \"Orientation: Across your view\" 50,71 300x20 inactive"));
		assertTrue(wall.contains("On a wall: no chains, orientation is fixed"));
		assertTrue(wall.contains("Text side: Toward you"));
		assertTrue(wall.contains("button \"Check\" 152,210 96x20 active"));
		assertTrue(screens.get(1).contains("Text side: Away from you"));
	}

	@Test
	void theResultScreenSendsTheExecuteRequestAtMostOnce() {
		String[] commands = Stream.concat(Stream.of(SIGN_ONE_UP), Stream.of(CHECK)).toArray(String[]::new);
		// Right after Check, Place is still inactive because no answer has arrived yet.
		String printed = after(game.play(Stream.concat(Stream.of(ROW), Stream.of(commands)).toArray(String[]::new)), CHECK);
		assertTrue(printed.contains("button \"Place\" 205,205 100x20 inactive"));
		// The clicks go directly to the open screen, so they need their own capture of System.out,
		// done the same way as in ConsoleGame.play.
		Screen result = Minecraft.getInstance().gui.screen();
		PrintStream console = System.out;
		ByteArrayOutputStream chat = new ByteArrayOutputStream();
		System.setOut(new PrintStream(chat, true, StandardCharsets.UTF_8));
		try {
			result.mouseClicked(new MouseButtonEvent(210, 210, 0), false);
			result.mouseClicked(new MouseButtonEvent(210, 210, 0), false);
		} finally {
			System.setOut(console);
		}
		// Two clicks at 210 210, inside Place's 205,205 100x20 box, must give exactly one Signs
		// summary, so only one execute request is sent.
		assertEquals(1, chat.toString(StandardCharsets.UTF_8).split("\\[chat\\] Signs:").length - 1);
	}

	@Test
	void aFailedCheckShowsItsReasonAndKeepsPlaceInactive() {
		// The chest is removed before CHECK, so the answer fails. Its reason is shown and Place
		// stays inactive.
		String screen = screens(Stream.concat(Stream.of(SIGN_ONE_UP), Stream.of("setblock 0 64 0 air", CHECK, "screen"))
			.toArray(String[]::new)).get(1);
		assertTrue(screen.contains("The chest is no longer there."));
		assertTrue(screen.contains("Nothing can be placed."));
		assertTrue(screen.contains("button \"Place\" 205,205 100x20 inactive"));
	}

	/**
	 * Takes the first line holding a quote, a space, the position and a space, and returns the
	 * text between its first pair of quotes. orElseThrow fails the test when no widget is printed
	 * there.
	 */
	private static String label(String screen, String position) {
		return screen.lines().filter(line -> line.contains("\" " + position + " ")).findFirst().orElseThrow().split("\"")[1];
	}
}
