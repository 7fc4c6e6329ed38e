/*
 * Five named text sides, NONE among them, with no behaviour attached.
 */
package de.fennevan.model;

public enum HangingSignTextSide {
	NONE,
	LEFT,
	RIGHT,
	FRONT,
	BACK
}
