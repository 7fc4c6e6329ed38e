// Stand-in for Minecraft's Button: a labelled rectangle that a left press presses while it is active
// and visible. It draws itself as one line: label, bounds, state and narration.
package net.minecraft.client.gui.components;

import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class Button {
	public boolean active = true;
	public boolean visible = true;
	private final int x;
	private final int y;
	private final int width;
	private final int height;
	private final OnPress onPress;
	private final CreateNarration narration;
	private Component message;

	private Button(Builder builder) {
		x = builder.x;
		y = builder.y;
		width = builder.width;
		height = builder.height;
		onPress = builder.onPress;
		narration = builder.narration;
		message = builder.message;
	}

	public static Builder builder(Component message, OnPress onPress) {
		return new Builder(message, onPress);
	}

	public void setMessage(Component message) {
		this.message = message;
	}

	public boolean mouseClicked(MouseButtonEvent event) {
		boolean inside = event.x() >= x && event.x() < x + width && event.y() >= y && event.y() < y + height;
		if (!active || !visible || event.button() != 0 || !inside) {
			return false;
		}
		// No click sound is played here; Minecraft's widgets play one before the press action.
		onPress.onPress(this);
		return true;
	}

	public void extractRenderState(GuiGraphicsExtractor graphics) {
		if (visible) {
			String narrated = narration.createNarrationMessage(message::copy).getString();
			graphics.record(String.format("button \"%s\" %d,%d %dx%d %s%s", message.getString(), x, y, width, height,
				active ? "active" : "inactive", narrated.equals(message.getString()) ? "" : ", narrated \"" + narrated + "\""));
		}
	}

	public interface OnPress {
		void onPress(Button button);
	}

	public interface CreateNarration {
		MutableComponent createNarrationMessage(Supplier<MutableComponent> defaultNarration);
	}

	public static class Builder {
		private final Component message;
		private final OnPress onPress;
		private CreateNarration narration = Supplier::get;
		private int x;
		private int y;
		/**
		 * Size defaults to 0 by 0 here, so a button built without bounds can never be clicked;
		 * Minecraft's builder starts at 150 by 20.
		 */
		private int width;
		private int height;

		private Builder(Component message, OnPress onPress) {
			this.message = message;
			this.onPress = onPress;
		}

		public Builder bounds(int x, int y, int width, int height) {
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
			return this;
		}

		public Builder createNarration(CreateNarration narration) {
			this.narration = narration;
			return this;
		}

		public Button build() {
			return new Button(this);
		}
	}
}
