// Stand-in for Minecraft's KeyEvent: a GLFW key code, its scan code and the GLFW modifier bits.
package net.minecraft.client.input;

import org.lwjgl.glfw.GLFW;

public record KeyEvent(int key, int scancode, int modifiers) {
	public boolean hasControlDown() {
		return (modifiers & GLFW.GLFW_MOD_CONTROL) != 0;
	}

	public boolean hasAltDown() {
		return (modifiers & GLFW.GLFW_MOD_ALT) != 0;
	}
}
