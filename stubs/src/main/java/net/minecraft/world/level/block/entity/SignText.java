// Stand-in for Minecraft's SignText: four lines of one side of a sign.
package net.minecraft.world.level.block.entity;

import net.minecraft.network.chat.Component;

public final class SignText {
	public static final SignText EMPTY = new SignText(new Component[] {Component.empty(), Component.empty(), Component.empty(), Component.empty()});

	private final Component[] messages;

	private SignText(Component[] messages) {
		this.messages = messages;
	}

	/**
	 * Only a line number is taken here, where Minecraft's getMessage also takes whether to return
	 * the filtered text.
	 */
	public Component getMessage(int line) {
		return messages[line];
	}

	public Mutable asMutable() {
		return new Mutable(messages.clone());
	}

	public static final class Mutable {
		private final Component[] messages;

		private Mutable(Component[] messages) {
			this.messages = messages;
		}

		public void setLine(int line, Component message) {
			messages[line] = message;
		}

		public SignText asImmutable() {
			return new SignText(messages.clone());
		}
	}
}
