/*
 * Checks the orientation rules of HangingSignSettings for fixed views: which way the text faces,
 * which faces a sign may hang on, and how forPlacement fits a settings value to a face. The last
 * test ties forPlacement to isValid, so the two must change together.
 */
package de.fennevan.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.Direction;

import org.junit.jupiter.api.Test;

class HangingSignSettingsTest {
	private static final Direction[] HORIZONTAL = {Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST};

	@Test
	void textFacesViewerOrTurnsCounterClockwiseWhenLongitudinal() {
		assertEquals(Direction.SOUTH, HangingSignSettings.DEFAULT.textDirection(Direction.NORTH));
		// Setting the second flag turns the text a quarter from SOUTH to WEST for a NORTH view;
		// setting the third flag too gives EAST, the other quarter turn.
		assertEquals(Direction.WEST, new HangingSignSettings(false, true, false).textDirection(Direction.NORTH));
		assertEquals(Direction.EAST, new HangingSignSettings(false, true, true).textDirection(Direction.NORTH));
	}

	@Test
	void upIsNeverValidDownNeedsHorizontalTextAndSidesRejectTextAlongTheirAxis() {
		HangingSignSettings settings = HangingSignSettings.DEFAULT;
		for (Direction view : HORIZONTAL) {
			assertFalse(settings.isValid(Direction.UP, view), "UP, view " + view);
			assertTrue(settings.isValid(Direction.DOWN, view), "DOWN, view " + view);
		}
		// Looking up, the text would face down.
		assertFalse(settings.isValid(Direction.DOWN, Direction.UP));
		// View NORTH: the text faces SOUTH, so it must not hang on a north or south face.
		assertFalse(settings.isValid(Direction.NORTH, Direction.NORTH));
		assertFalse(settings.isValid(Direction.SOUTH, Direction.NORTH));
		// EAST and WEST faces lie across the NORTH-SOUTH text, so both are accepted.
		assertTrue(settings.isValid(Direction.EAST, Direction.NORTH));
		assertTrue(settings.isValid(Direction.WEST, Direction.NORTH));
	}

	@Test
	void forPlacementForcesOrientationOnlyForSidesAndKeepsOtherFlags() {
		HangingSignSettings across = new HangingSignSettings(true, false, true);
		HangingSignSettings along = new HangingSignSettings(true, true, true);
		// assertSame: for UP or DOWN, and for a side face the settings already suit, the very same
		// instance comes back.
		assertSame(across, across.forPlacement(Direction.DOWN, Direction.NORTH));
		assertSame(along, along.forPlacement(Direction.UP, Direction.NORTH));
		// With view NORTH, a NORTH or SOUTH face needs the second flag set and an EAST face needs
		// it clear; only equality is asserted for the changed values.
		assertEquals(along, across.forPlacement(Direction.NORTH, Direction.NORTH));
		assertEquals(along, across.forPlacement(Direction.SOUTH, Direction.NORTH));
		assertEquals(across, along.forPlacement(Direction.EAST, Direction.NORTH));
		assertSame(along, along.forPlacement(Direction.SOUTH, Direction.NORTH));
		assertSame(across, across.forPlacement(Direction.WEST, Direction.NORTH));
		// Whatever it starts from, the forced orientation is one that isValid accepts.
		for (Direction view : HORIZONTAL) {
			// 4 views × 4 faces × 2 starting values gives 32 cases.
			for (Direction placement : HORIZONTAL) {
				for (HangingSignSettings start : new HangingSignSettings[] {across, along}) {
					assertTrue(start.forPlacement(placement, view).isValid(placement, view), start + " " + placement + " " + view);
				}
			}
		}
	}
}
