/*
 * Immutable hanging-sign options for chains, text orientation and text face. textDirection turns
 * the player's view into the text face, and isValid rejects UP and any side that shares the text's
 * axis. forPlacement picks the orientation a horizontal placement needs, and the toggles return
 * changed copies.
 */
package de.fennevan.model;

import net.minecraft.core.Direction;

public record HangingSignSettings(
	boolean attached,
	boolean longitudinal,
	boolean oppositeSide
) {
	public static final HangingSignSettings DEFAULT = new HangingSignSettings(false, false, false);
	/**
	 * With view NORTH, crosswise text faces SOUTH and longitudinal text faces WEST; oppositeSide
	 * flips these to NORTH or EAST.
	 */
	public Direction textDirection(Direction view) { var normal = longitudinal ? view.getCounterClockWise() : view.getOpposite(); return oppositeSide ? normal.getOpposite() : normal; }
	public boolean isValid(Direction placement, Direction view) { var text = textDirection(view); return text.getAxis().isHorizontal() && placement != Direction.UP && (placement == Direction.DOWN || placement.getAxis() != text.getAxis()); }
	/**
	 * With view NORTH and placement SOUTH, both lie on the Z axis, so longitudinal is required and
	 * the text faces WEST.
	 */
	public HangingSignSettings forPlacement(Direction placement, Direction view) { if (!placement.getAxis().isHorizontal()) { return this; } boolean requiredLongitudinal = placement.getAxis() == view.getAxis(); return requiredLongitudinal == longitudinal ? this : new HangingSignSettings(attached, requiredLongitudinal, oppositeSide); }
	public HangingSignSettings toggleChains() { return new HangingSignSettings(!attached, longitudinal, oppositeSide); }
	public HangingSignSettings toggleOrientation() { return new HangingSignSettings(attached, !longitudinal, oppositeSide); }
	public HangingSignSettings toggleTextSide() { return new HangingSignSettings(attached, longitudinal, !oppositeSide); }
}
