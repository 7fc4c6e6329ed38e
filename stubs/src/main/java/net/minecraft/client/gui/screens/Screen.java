// Stand-in for Minecraft's Screen: a titled screen with its widgets. Mouse presses go to the widgets;
// drawing draws the background, then the widgets.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
	protected final Component title;
	protected Minecraft minecraft;
	protected Font font;
	public int width;
	public int height;
	private final List<Button> widgets = new ArrayList<>();

	protected Screen(Component title) {
		this.title = title;
	}

	public Component getTitle() {
		return title;
	}

	public final void init(Minecraft minecraft, int width, int height) {
		this.minecraft = minecraft;
		this.font = minecraft.font;
		this.width = width;
		this.height = height;
		widgets.clear();
		init();
	}

	protected void init() {
	}

	protected <T extends Button> T addRenderableWidget(T widget) {
		widgets.add(widget);
		return widget;
	}

	public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
	}

	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		extractBackground(graphics, mouseX, mouseY, partialTick);
		widgets.forEach(widget -> widget.extractRenderState(graphics));
	}

	/**
	 * Asks every widget in list order until one accepts, using a copy so a widget may change the
	 * list; Minecraft's Screen asks only the child under the mouse and focuses it.
	 */
	public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
		for (Button widget : List.copyOf(widgets)) {
			if (widget.mouseClicked(event)) {
				return true;
			}
		}
		return false;
	}

	public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
		return false;
	}

	public boolean mouseReleased(MouseButtonEvent event) {
		return false;
	}

	public void onClose() {
		minecraft.gui.setScreen(null);
	}

	public boolean isPauseScreen() {
		return true;
	}
}
