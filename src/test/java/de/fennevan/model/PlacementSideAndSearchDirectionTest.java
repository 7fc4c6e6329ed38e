/*
 * Tests the two enums carried by request payloads and the codec of CheckRequestPayload.
 * PlacementSide maps to a world direction relative to a view and cycles with next(); both enums
 * round-trip through network ids and fall back to one value for unknown ids. The codec test
 * requires every field to survive, the whole buffer to be consumed, and an unknown search
 * direction id to decode as HORIZONTAL.
 */
package de.fennevan.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import de.fennevan.network.CheckRequestPayload;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;

class PlacementSideAndSearchDirectionTest {
	@Test
	void placementSidesTurnWithTheView() {
		// For view NORTH, FRONT is SOUTH (toward the viewer), BACK is NORTH, LEFT is WEST and
		// RIGHT is EAST.
		assertEquals(Direction.UP, PlacementSide.UP.toWorldDirection(Direction.NORTH));
		assertEquals(Direction.DOWN, PlacementSide.DOWN.toWorldDirection(Direction.NORTH));
		assertEquals(Direction.SOUTH, PlacementSide.FRONT.toWorldDirection(Direction.NORTH));
		assertEquals(Direction.NORTH, PlacementSide.BACK.toWorldDirection(Direction.NORTH));
		assertEquals(Direction.WEST, PlacementSide.LEFT.toWorldDirection(Direction.NORTH));
		assertEquals(Direction.EAST, PlacementSide.RIGHT.toWorldDirection(Direction.NORTH));
	}

	@Test
	void nextCyclesInDeclarationOrderAndRightWrapsToUp() {
		PlacementSide[] sides = PlacementSide.values();
		for (int index = 0; index < sides.length; index++) {
			// The modulo wraps the last declared value back to the first, so next() must follow
			// declaration order exactly.
			assertSame(sides[(index + 1) % sides.length], sides[index].next(), sides[index].name());
		}
		assertSame(PlacementSide.UP, PlacementSide.RIGHT.next());
	}

	@Test
	void networkIdsRoundTripAndUnknownIdsFallBack() {
		for (PlacementSide side : PlacementSide.values()) {
			assertSame(side, PlacementSide.fromNetworkId(side.getNetworkId()));
		}
		for (SearchDirection direction : SearchDirection.values()) {
			assertSame(direction, SearchDirection.fromNetworkId(direction.getNetworkId()));
		}
		assertSame(PlacementSide.FRONT, PlacementSide.fromNetworkId(6));
		assertSame(PlacementSide.FRONT, PlacementSide.fromNetworkId(-1));
		assertSame(SearchDirection.HORIZONTAL, SearchDirection.fromNetworkId(2));
		assertSame(SearchDirection.HORIZONTAL, SearchDirection.fromNetworkId(-1));
	}

	@Test
	void checkRequestCodecKeepsEveryFieldAndReadsAnUnknownSearchDirectionAsHorizontal() {
		// Two requests, so that each pair of booleans differs in one of them.
		CheckRequestPayload first = new CheckRequestPayload(new BlockPos(-12, 70, 300), 17, SearchDirection.VERTICAL,
			true, new BlockPos(1, -2, 3), Direction.WEST, false, new BlockPos(-4, 5, -6), Direction.DOWN,
			Identifier.fromNamespaceAndPath("minecraft", "oak_hanging_sign"), Direction.EAST, true);
		CheckRequestPayload second = new CheckRequestPayload(new BlockPos(3, -5, 8), 2, SearchDirection.VERTICAL,
			false, new BlockPos(0, 0, 1), Direction.UP, false, new BlockPos(2, 1, 0), Direction.SOUTH,
			Identifier.fromNamespaceAndPath("other", "sign"), Direction.NORTH, true);
		for (CheckRequestPayload sent : new CheckRequestPayload[] {first, second}) {
			RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
			CheckRequestPayload.CODEC.encode(buffer, sent);
			// Marks index 0 so the same bytes can be decoded a second time after the patch below.
			buffer.markReaderIndex();
			assertEquals(sent, CheckRequestPayload.CODEC.decode(buffer));
			// No bytes may remain, so a field that is written but never read fails here.
			assertEquals(0, buffer.readableBytes());

			// The search direction's varint follows the position (12 bytes) and the distance (1 byte).
			buffer.resetReaderIndex();
			// 7 is below 128, so it still fits in the one varint byte and leaves every later
			// offset unchanged; setByte does not move the reader index.
			buffer.setByte(13, 7);
			// Both requests send VERTICAL, so only that word may differ; the replace relies on no
			// other field printing VERTICAL.
			assertEquals(sent.toString().replace("VERTICAL", "HORIZONTAL"), CheckRequestPayload.CODEC.decode(buffer).toString());
		}
	}
}
