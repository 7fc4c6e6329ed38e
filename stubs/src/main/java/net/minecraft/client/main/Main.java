// Stand-in for Minecraft's client main class: a console game. It boots the mods through the loader
// stand-in, joins one single-player world and reads one command a line from standard input, doing
// what a player or Minecraft's own commands would do and printing what happened.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.loader.impl.StandInLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.GlowItemFrame;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.entity.SignTextSlot;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;

import org.lwjgl.glfw.GLFW;

/**
 * Unlike Minecraft's Main, which reads launch options and opens the game window, this class runs a
 * text console. Commands act directly on the ServerLevel, Inventory and ServerPlayer fields, and
 * the client's ClientLevel and LocalPlayer wrap that same world and inventory. pressX and pressY
 * keep the position of the last press so that a later release can become a drag.
 */
public class Main {
	private static final String COMMANDS = "setblock, item replace, summon, gamemode, facing, look, key, press, release, screen, block, inventory, leave";

	private final Minecraft minecraft = Minecraft.getInstance();
	private final ServerLevel world = new ServerLevel();
	private final Inventory inventory = new Inventory();
	private final ServerPlayer serverPlayer = new ServerPlayer(world, inventory);
	private int pressX;
	private int pressY;

	/** Joins a new world, leaving the one the client was in. */
	public Main() {
		if (minecraft.player != null) {
			leave();
		}
		join();
	}

	public static void main(String[] args) throws Exception {
		StandInLoader.boot();
		new Main().run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
	}

	public void run(BufferedReader input) throws IOException {
		System.out.println("[game] ready; commands: " + COMMANDS);
		for (String line = input.readLine(); line != null; line = input.readLine()) {
			if (!line.isBlank() && !line.strip().startsWith("#")) {
				System.out.println("> " + line.strip());
				try {
					execute(line.strip().split("\\s+"));
				} catch (IndexOutOfBoundsException e) {
					System.out.println("[error] " + line.strip() + ": too few words; see README for each command's form");
				} catch (RuntimeException e) {
					System.out.println("[error] " + line.strip() + ": " + e.getMessage());
				}
			}
		}
	}

	private void join() {
		minecraft.serverPlayer = serverPlayer;
		minecraft.level = new ClientLevel(world);
		minecraft.player = new LocalPlayer(minecraft.level, inventory);
		minecraft.hitResult = null;
		System.out.println("[game] joined the world");
	}

	private void leave() {
		minecraft.gui.setScreen(null);
		ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new ClientPacketListener(), minecraft);
		minecraft.player = null;
		minecraft.level = null;
		System.out.println("[game] left the world");
	}

	public void execute(String... words) {
		switch (words[0]) {
			case "setblock" -> {
				BlockState state = parseState(words[4]);
				world.setBlock(pos(words, 1), state, Block.UPDATE_ALL);
				System.out.println("[game] placed " + state + " at " + pos(words, 1));
			}
			case "item" -> replaceItem(words);
			case "summon" -> {
				boolean glow = words[1].endsWith("glow_item_frame");
				ItemFrame frame = glow ? new GlowItemFrame(world, pos(words, 2), direction(words[5])) : new ItemFrame(world, pos(words, 2), direction(words[5]));
				frame.setFixed(words.length > 6 && words[6].equals("fixed"));
				world.addFreshEntity(frame);
				System.out.println("[game] summoned " + (glow ? "a glow item frame" : "an item frame") + " at " + pos(words, 2));
			}
			case "gamemode" -> {
				serverPlayer.setCreative(switch (words[1]) {
					case "creative" -> true;
					case "survival" -> false;
					default -> throw new IllegalArgumentException("Unknown game mode: " + words[1]);
				});
				System.out.println("[game] game mode " + words[1]);
			}
			case "facing" -> {
				if (direction(words[1]).getAxis() == Direction.Axis.Y) {
					throw new IllegalArgumentException("The player faces north, south, east or west");
				}
				minecraft.player.setDirection(direction(words[1]));
				System.out.println("[game] facing " + words[1]);
			}
			case "look" -> {
				minecraft.hitResult = words[1].equals("none") ? null : new BlockHitResult(pos(words, 1));
				System.out.println("[game] looking at " + (minecraft.hitResult == null ? "nothing" : pos(words, 1)));
			}
			case "key" -> {
				List<String> rest = List.of(words).subList(2, words.length);
				int modifiers = (rest.contains("ctrl") ? GLFW.GLFW_MOD_CONTROL : 0) | (rest.contains("alt") ? GLFW.GLFW_MOD_ALT : 0)
					| (rest.contains("shift") ? GLFW.GLFW_MOD_SHIFT : 0);
				int action = rest.contains("repeat") ? GLFW.GLFW_REPEAT : rest.contains("release") ? GLFW.GLFW_RELEASE : GLFW.GLFW_PRESS;
				// The window handle and the scan code are always 0; only the key code, the action
				// and the modifier bits come from the command.
				minecraft.keyboardHandler.keyPress(0L, action, new KeyEvent(Integer.parseInt(words[1]), 0, modifiers));
			}
			case "press" -> {
				MouseButtonEvent event = mouse(words);
				pressX = minecraft.gui.mouseX;
				pressY = minecraft.gui.mouseY;
				screen().mouseClicked(event, false);
			}
			case "release" -> {
				Screen screen = screen();
				MouseButtonEvent event = mouse(words);
				// A drag happens only as a release at a different position from the press: one
				// drag call gets the whole distance, then the release follows.
				if (event.x() != pressX || event.y() != pressY) {
					screen.mouseDragged(event, event.x() - pressX, event.y() - pressY);
				}
				screen.mouseReleased(event);
			}
			case "screen" -> minecraft.gui.print();
			case "block" -> printBlock(pos(words, 1));
			case "inventory" -> {
				System.out.println("[inventory]" + (serverPlayer.hasInfiniteMaterials() ? " creative" : " survival"));
				for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
					if (!inventory.getItem(slot).isEmpty()) {
						System.out.println("  slot " + slot + ": " + inventory.getItem(slot));
					}
				}
			}
			// Leaving closes any screen and fires the disconnect event, then join builds a fresh
			// client view of the same world and inventory, so blocks and items persist.
			case "leave" -> {
				leave();
				join();
			}
			default -> throw new IllegalArgumentException("Unknown command: " + words[0] + "; commands: " + COMMANDS);
		}
	}

	/** item replace block X Y Z container.N with ID [COUNT], or item replace entity @s hotbar.N with ID [COUNT]. */
	private void replaceItem(String[] words) {
		boolean block = words[2].equals("block");
		int at = block ? 6 : 4;
		Container container = block ? (world.getBlockEntity(pos(words, 3)) instanceof Container chest ? chest : null) : inventory;
		String prefix = block ? "container." : "hotbar.";
		if (!words[1].equals("replace") || !words[at].startsWith(prefix) || !words[at + 1].equals("with") || container == null
			|| !(block || words[3].equals("@s"))) {
			throw new IllegalArgumentException("Use: item replace block X Y Z container.N with ID [COUNT] (at a chest), or item replace entity @s hotbar.N with ID [COUNT]");
		}
		int slot = Integer.parseInt(words[at].substring(prefix.length()));
		if (slot < 0 || slot >= (block ? container.getContainerSize() : 9)) {
			throw new IllegalArgumentException("No slot " + words[at]);
		}
		ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(words[at + 2])),
			words.length > at + 3 ? Integer.parseInt(words[at + 3]) : 1);
		container.setItem(slot, stack);
		System.out.println("[game] " + words[at] + " holds " + stack);
	}

	private void printBlock(BlockPos pos) {
		System.out.println("[block] " + pos + ": " + world.getBlockState(pos));
		if (world.getBlockEntity(pos) instanceof SignBlockEntity sign) {
			for (SignTextSlot side : SignTextSlot.values()) {
				SignText text = sign.getText(side);
				System.out.printf("  %s: \"%s\" | \"%s\" | \"%s\" | \"%s\"%n", side.name().toLowerCase(Locale.ROOT), text.getMessage(0).getString(),
					text.getMessage(1).getString(), text.getMessage(2).getString(), text.getMessage(3).getString());
			}
			System.out.println("  waxed: " + sign.isWaxed());
		}
		if (world.getBlockEntity(pos) instanceof Container container) {
			for (int slot = 0; slot < container.getContainerSize(); slot++) {
				if (!container.getItem(slot).isEmpty()) {
					System.out.println("  slot " + slot + ": " + container.getItem(slot));
				}
			}
		}
		for (Entity entity : world.getEntitiesOfClass(Entity.class, new AABB(pos))) {
			if (entity instanceof ItemFrame frame) {
				System.out.println("  " + (frame instanceof GlowItemFrame ? "glow item frame" : "item frame") + " facing "
					+ frame.getDirection().name().toLowerCase(Locale.ROOT) + " showing " + frame.getItem());
			} else if (entity instanceof ItemEntity item) {
				System.out.println("  dropped item " + item.getItem());
			}
		}
	}

	private Screen screen() {
		if (minecraft.gui.screen() == null) {
			throw new IllegalStateException("No screen is open");
		}
		return minecraft.gui.screen();
	}

	private MouseButtonEvent mouse(String[] words) {
		minecraft.gui.mouseX = Integer.parseInt(words[1]);
		minecraft.gui.mouseY = Integer.parseInt(words[2]);
		return new MouseButtonEvent(minecraft.gui.mouseX, minecraft.gui.mouseY, Integer.parseInt(words[3]));
	}

	private static BlockPos pos(String[] words, int at) {
		return new BlockPos(Integer.parseInt(words[at]), Integer.parseInt(words[at + 1]), Integer.parseInt(words[at + 2]));
	}

	private static Direction direction(String name) {
		return Direction.valueOf(name.toUpperCase(Locale.ROOT));
	}

	/** Reads "id[name=value,...]"; an unknown id gives air. */
	private static BlockState parseState(String text) {
		int bracket = text.indexOf('[');
		BlockState state = BuiltInRegistries.BLOCK.getValue(Identifier.parse(bracket < 0 ? text : text.substring(0, bracket))).defaultBlockState();
		if (bracket >= 0) {
			for (String pair : text.substring(bracket + 1, text.length() - 1).split(",")) {
				String[] nameAndValue = pair.split("=");
				Property<?> property = state.getValues().keySet().stream()
					.filter(candidate -> candidate.getName().equals(nameAndValue[0])).findFirst()
					.orElseThrow(() -> new IllegalArgumentException("No property " + nameAndValue[0] + " in " + text));
				state = withValue(state, property, nameAndValue[1]);
			}
		}
		return state;
	}

	private static <T> BlockState withValue(BlockState state, Property<T> property, String valueName) {
		return state.setValue(property, property.getPossibleValues().stream()
			.filter(value -> Property.valueName(value).equals(valueName)).findFirst()
			.orElseThrow(() -> new IllegalArgumentException("No value " + valueName + " for " + property.getName())));
	}
}
