// Stand-in for Minecraft's SignBlockEntity: a front and a back text, and the waxed flag.
package net.minecraft.world.level.block.entity;

public class SignBlockEntity extends BlockEntity {
	private SignText frontText = SignText.EMPTY;
	private SignText backText = SignText.EMPTY;
	private boolean waxed;

	public SignText getText(SignTextSlot slot) {
		return slot == SignTextSlot.FRONT ? frontText : backText;
	}

	public void setText(SignText text, SignTextSlot slot) {
		if (slot == SignTextSlot.FRONT) {
			frontText = text;
		} else {
			backText = text;
		}
	}

	public boolean isWaxed() {
		return waxed;
	}

	public void setWaxed(boolean waxed) {
		this.waxed = waxed;
	}
}
