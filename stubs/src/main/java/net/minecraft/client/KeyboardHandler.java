// Stand-in for Minecraft's KeyboardHandler: receives key events. The stand-in has no key bindings of
// its own, so a key that no mixin takes does nothing.
package net.minecraft.client;

import net.minecraft.client.input.KeyEvent;

public class KeyboardHandler {
	public void keyPress(long window, int action, KeyEvent input) {
	}
}
