/*
 * Horizontal or vertical search mode, sent over the network as a numeric id and shown to the
 * player through a translation key.
 */
package de.fennevan.model;

public enum SearchDirection {
	HORIZONTAL(0, "gui.auto_storage_labels_signs.horizontal"),
	VERTICAL(1, "gui.auto_storage_labels_signs.vertical");

	private final int networkId;
	private final String translationKey;

	SearchDirection(int networkId, String translationKey) {
		this.networkId = networkId;
		this.translationKey = translationKey;
	}

	public int getNetworkId() { return networkId; }

	public String getTranslationKey() { return translationKey; }

	/**
	 * Any id other than 0 or 1 decodes as HORIZONTAL.
	 */
	public static SearchDirection fromNetworkId(int networkId) {
		for (SearchDirection direction : values()) {
			if (direction.networkId == networkId) {
				return direction;
			}
		}

		return HORIZONTAL;
	}
}
