// Stand-in for Minecraft's Gui, as far as it holds the current screen: setScreen initialises the
// screen at a fixed window size and shows it, printed to the console.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
	private static final int WIDTH = 400;
	private static final int HEIGHT = 240;

	private final Minecraft minecraft;
	private Screen screen;
	/** Where the mouse was last pressed or released. */
	public int mouseX;
	public int mouseY;

	public Gui(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	public Screen screen() {
		return screen;
	}

	public void setScreen(Screen screen) {
		this.screen = screen;
		if (screen != null) {
			screen.init(minecraft, WIDTH, HEIGHT);
		}
		print();
	}

	/** Prints the screen's title and all it draws, or that no screen is open. */
	public void print() {
		if (screen == null) {
			System.out.println("[screen] none");
			return;
		}
		GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
		screen.extractRenderState(graphics, mouseX, mouseY, 0.0F);
		System.out.println("[screen] " + screen.getTitle().getString() + " (" + WIDTH + "x" + HEIGHT + ")");
		graphics.lines().forEach(line -> System.out.println("  " + line));
	}
}
