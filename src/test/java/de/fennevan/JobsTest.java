/*
 * Drives each job of the mod through a ConsoleGame, which replays typed commands and returns the
 * printed text that the assertions search for chat lines, screen widgets and block dumps. JUnit
 * builds a new instance, and so a new ConsoleGame, for each test, and later play calls in one test
 * continue in the same world with the same open screen. Tests start from ROW, extend it with
 * with(), and use ConsoleGame.after to look only at the output that follows a command's last run.
 */
package de.fennevan;

import static de.fennevan.ConsoleGame.CHECK;
import static de.fennevan.ConsoleGame.EXECUTE;
import static de.fennevan.ConsoleGame.ROW;
import static de.fennevan.ConsoleGame.SIGN_ONE_UP;
import static de.fennevan.ConsoleGame.after;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.fennevan.mixin.ItemFrameAccessor;
import de.fennevan.model.SearchDirection;
import de.fennevan.network.CheckRequestPayload;
import de.fennevan.network.CheckResponsePayload;
import de.fennevan.network.ExecuteRequestPayload;

import java.util.stream.Stream;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.decoration.ItemFrame;

import org.junit.jupiter.api.Test;

/** One test for each job of the mod, played in the console game as a player would. */
class JobsTest {
	private final ConsoleGame game = new ConsoleGame();

	/**
	 * Joins first and more into a new array, so the shared ROW and SIGN_ONE_UP arrays are left as
	 * they are; nesting two calls stacks ROW, SIGN_ONE_UP and the extra commands.
	 */
	private static String[] with(String[] first, String... more) {
		return Stream.concat(Stream.of(first), Stream.of(more)).toArray(String[]::new);
	}

	@Test
	void loadingAppliesBothMixinsAndCallsBothEntrypoints() {
		// The accessor mixin makes ItemFrame implement ItemFrameAccessor, so this holds only if
		// that mixin was applied.
		assertTrue(ItemFrameAccessor.class.isAssignableFrom(ItemFrame.class));
		// The entrypoints registered these receivers already, so a second registration is refused.
		assertFalse(ServerPlayNetworking.registerGlobalReceiver(CheckRequestPayload.TYPE, (payload, context) -> { }));
		assertFalse(ServerPlayNetworking.registerGlobalReceiver(ExecuteRequestPayload.TYPE, (payload, context) -> { }));
		assertFalse(ClientPlayNetworking.registerGlobalReceiver(CheckResponsePayload.TYPE, (payload, context) -> { }));
	}

	@Test
	void ctrlAltTabOnAChestOpensTheLabelScreen() {
		// ROW leaves the player facing south and looking at chest 0 64 0, so the first key opens
		// that chest's screen; the second key, after looking at 5 64 0, opens the right half of a
		// west-facing double chest.
		String printed = game.play(with(ROW, "setblock 5 64 0 chest[facing=west,type=right]",
			"setblock 5 64 1 chest[facing=west,type=left]", "key 258 ctrl alt", "look 5 64 0", "key 258 ctrl alt"));
		assertTrue(printed.contains("Chest at 0, 64, 0 | Front: North | View: South"));
		assertTrue(printed.contains("Chest at 5, 64, 0 | Front: West | View: South"));
		printed = game.play("look 0 65 0", "key 258 ctrl alt", "look none", "key 258 ctrl alt");
		// Both the stone and looking at nothing print the hint. Splitting on it gives one part
		// more than it has occurrences, hence the minus one.
		assertEquals(2, printed.split("\\[chat\\] Look at a chest first\\.").length - 1);
		assertFalse(printed.contains("[screen]"));
		// Ctrl alone, alt alone, a repeat, or key 15 with both modifiers must not open a screen.
		printed = game.play("look 0 64 0", "key 258 ctrl", "key 258 alt", "key 258 ctrl alt repeat", "key 15 ctrl alt");
		assertFalse(printed.contains("[screen]"));
	}

	@Test
	void configuringMovesTheTargetEnablesCheckAndIsKeptOnReopening() {
		// One raise lifts the target from the chest at y 64 to 65, and a chosen sign whose target
		// leaves the chest makes Check active.
		String screen = after(game.play(with(ROW, SIGN_ONE_UP)), "screen");
		assertTrue(screen.contains("item 56,39 minecraft:oak_sign"));
		assertTrue(screen.contains("text 172,68 \"65\""));
		assertTrue(screen.contains("button \"Check\" 160,178 80x20 active"));
		// Reopening the same chest after pressing 260 185 keeps the sign and shows the raise as
		// +1.
		String printed = game.play("press 260 185 0", "key 258 ctrl alt");
		screen = after(printed, "key 258 ctrl alt");
		assertTrue(screen.contains("item 56,39 minecraft:oak_sign"));
		assertTrue(screen.contains("text 98,68 \"+1\""));
	}

	@Test
	void aHangingSignLeadsThroughItsSettingsScreen() {
		// Hotbar slots 0 to 2 sit at x 125, 143 and 161. Two raises put the target on the stone at
		// 0 66 0, and four side presses reach Down, where Next takes the place of Check.
		String printed = game.play(with(ROW, "setblock 0 66 0 stone", "item replace entity @s hotbar.1 with oak_hanging_sign",
			"key 258 ctrl alt", "press 143 215 0", "release 60 45 0", "press 130 70 0", "press 130 70 0",
			"press 100 140 0", "press 100 140 0", "press 100 140 0", "press 100 140 0", "screen", CHECK));
		assertTrue(after(printed, "screen").contains("button \"Next\" 160,178 80x20 active"));
		assertTrue(after(printed, "screen").contains("button \"Down\""));
		assertTrue(after(printed, CHECK).contains("[screen] Hanging Sign Settings"));
		assertTrue(after(printed, CHECK).contains("button \"Chains: Parallel\""));
		// Pressing 100 50 switches the chains to Joined, 260 215 returns to the label screen, and
		// 160 215 on the settings screen runs the check.
		printed = game.play("press 100 50 0", "screen", "press 260 215 0", CHECK, "press 160 215 0", "screen");
		assertTrue(after(printed, "press 100 50 0").contains("button \"Chains: Joined\""));
		assertTrue(after(printed, "press 260 215 0").contains("[screen] Auto Storage Labels And Signs"));
		assertTrue(after(printed, "press 160 215 0").contains("[screen] Check Result"));
		assertTrue(after(printed, "press 160 215 0").contains("Row found along the X axis."));
	}

	@Test
	void checkShowsWaitingThenTheServersCounts() {
		// The result screen first shows the waiting text. The answer arrives before the next
		// command and counts ROW's three chests: one of stone, one empty and one mixed.
		String printed = game.play(with(with(ROW, SIGN_ONE_UP), CHECK, "screen"));
		assertTrue(after(printed, CHECK).startsWith("> " + CHECK + "\n[screen] Check Result"));
		assertTrue(after(printed, CHECK).contains("Waiting for the server..."));
		String result = after(printed, "screen");
		Stream.of("Row found along the X axis.", "text 165,70 \"3\"", "text 165,85 \"1\"", "text 165,100 \"1\"",
			"text 165,115 \"1\"", "text 345,70 \"0\"", "text 345,100 \"0\"", "button \"Place\" 205,205 100x20 active")
			.forEach(expected -> assertTrue(result.contains(expected), expected));
	}

	@Test
	void executePlacesASignNamingTheItemOfEachOneTypeChest() {
		// Only chest 0 holds a single item type, so only its spot at 0 65 -1 gets a sign. The
		// empty chest 1 and the mixed chest 2 stay bare.
		String printed = game.play(with(with(ROW, SIGN_ONE_UP), CHECK, EXECUTE, "block 0 65 -1", "block 1 65 -1", "block 2 65 -1"));
		assertTrue(printed.contains("[chat] Signs: 1 placed, 0 already there, 0 blocked, 1 empty chests, 1 mixed chests, 0 replaced."));
		assertTrue(printed.contains("[block] 0 65 -1: minecraft:oak_wall_sign[facing=north,waterlogged=false]\n  front: \"\" | \"Stone\" | \"\" | \"\""));
		assertTrue(printed.contains("[block] 1 65 -1: minecraft:air"));
		assertTrue(printed.contains("[block] 2 65 -1: minecraft:air"));
	}

	@Test
	void executePlacesAnItemFrameShowingTheItemOfEachOneTypeChest() {
		// The frames come from slot 1 at x 143. One raise puts the frame on top of the stone above
		// chest 0, in block 0 66 0, and uses one of the five frames.
		String printed = game.play(with(ROW, "item replace entity @s hotbar.1 with item_frame 5", "key 258 ctrl alt",
			"press 143 215 0", "release 330 45 0", "press 340 70 0", CHECK, EXECUTE, "block 0 66 0", "inventory"));
		assertTrue(printed.contains("[chat] Item frames: 1 placed, 0 already there, 0 blocked, 1 empty chests, 1 mixed chests, 0 replaced."));
		assertTrue(printed.contains("item frame facing up showing 1 minecraft:stone"));
		assertTrue(printed.contains("slot 1: 4 minecraft:item_frame"));
	}

	@Test
	void aVerticalRequestFindsAColumnOfChests() {
		game.play(with(with(ROW, SIGN_ONE_UP), CHECK, "setblock 7 64 7 chest[facing=east,type=single]",
			"setblock 7 65 7 chest[facing=east,type=single]", "setblock 7 67 7 chest[facing=east,type=single]"));
		// The request goes straight through client networking, bypassing the screen, and the
		// result screen opened by CHECK shows the answer. Distance 5 bridges the gap from y 65 to
		// y 67.
		ClientPlayNetworking.send(new CheckRequestPayload(new BlockPos(7, 64, 7), 5, SearchDirection.VERTICAL, true,
			new BlockPos(0, 0, 1), Direction.EAST, false, new BlockPos(0, 0, 0), Direction.UP,
			Identifier.fromNamespaceAndPath("minecraft", "oak_sign"), Direction.EAST, false));
		String result = game.play("screen");
		assertTrue(result.contains("Column (vertical row) found."));
		assertTrue(result.contains("text 165,70 \"3\""));
	}

	@Test
	void leavingTheWorldForgetsTheScreensSettings() {
		String printed = game.play(with(with(ROW, SIGN_ONE_UP), "press 260 185 0", "leave", "facing south", "look 0 64 0", "key 258 ctrl alt"));
		// After leaving, the same chest reopens with no sign and offset 0, which are the defaults.
		String reopened = after(printed, "key 258 ctrl alt");
		assertFalse(reopened.contains("item 56,39"));
		assertTrue(reopened.contains("text 101,68 \"0\""));
	}
}
