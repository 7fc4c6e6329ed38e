// Stand-in for Minecraft's GuiGraphicsExtractor: records what a screen draws, one line each, so that
// the console game can print it.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
	private final List<String> lines = new ArrayList<>();

	public List<String> lines() {
		return lines;
	}

	public void record(String line) {
		lines.add(line);
	}

	public void fill(int x1, int y1, int x2, int y2, int color) {
		record(String.format("fill %d,%d to %d,%d #%08X", x1, y1, x2, y2, color));
	}

	public void text(Font font, Component text, int x, int y, int color) {
		record(String.format("text %d,%d \"%s\"", x, y, text.getString()));
	}

	public void centeredText(Font font, Component text, int x, int y, int color) {
		text(font, text, x - font.width(text) / 2, y, color);
	}

	public void item(ItemStack stack, int x, int y) {
		record(String.format("item %d,%d %s", x, y, BuiltInRegistries.ITEM.getKey(stack.getItem())));
	}

	public void itemDecorations(Font font, ItemStack stack, int x, int y) {
		// Only counts above one are recorded; Minecraft also draws the durability bar and cooldown
		// overlay here.
		if (stack.getCount() > 1) {
			record(String.format("count %d,%d %d", x, y, stack.getCount()));
		}
	}
}
