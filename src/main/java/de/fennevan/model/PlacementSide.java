/*
 * Six placement sides relative to the player, each with a wire id and a translation key;
 * toWorldDirection maps a side onto a world direction from the player's facing.
 */
package de.fennevan.model;

import net.minecraft.core.Direction;

public enum PlacementSide {
	UP(0, "gui.auto_storage_labels_signs.up"),
	DOWN(1, "gui.auto_storage_labels_signs.down"),
	FRONT(2, "gui.auto_storage_labels_signs.front"),
	BACK(3, "gui.auto_storage_labels_signs.back"),
	LEFT(4, "gui.auto_storage_labels_signs.left"),
	RIGHT(5, "gui.auto_storage_labels_signs.right");

	private final int networkId;
	private final String translationKey;

	PlacementSide(int networkId, String translationKey) {
		this.networkId = networkId;
		this.translationKey = translationKey;
	}

	public int getNetworkId() { return networkId; }

	public String getTranslationKey() { return translationKey; }

	/**
	 * Cycles in declaration order and wraps from RIGHT back to UP.
	 */
	public PlacementSide next() {
		PlacementSide[] values = values();
		return values[(ordinal() + 1) % values.length];
	}

	/**
	 * FRONT points back toward the player: when viewing NORTH, FRONT is SOUTH, LEFT is WEST and
	 * RIGHT is EAST.
	 */
	public Direction toWorldDirection(Direction playerViewDirection) {
		return switch (this) {
			case UP -> Direction.UP;
			case DOWN -> Direction.DOWN;
			case FRONT -> playerViewDirection.getOpposite();
			case BACK -> playerViewDirection;
			case LEFT -> playerViewDirection.getCounterClockWise();
			case RIGHT -> playerViewDirection.getClockWise();
		};
	}

	/**
	 * Unknown ids fall back to FRONT rather than failing.
	 */
	public static PlacementSide fromNetworkId(int networkId) {
		for (PlacementSide side : values()) {
			if (side.networkId == networkId) {
				return side;
			}
		}

		return FRONT;
	}
}
