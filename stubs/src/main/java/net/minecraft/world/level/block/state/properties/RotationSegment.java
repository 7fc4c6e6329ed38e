// Stand-in for Minecraft's RotationSegment: sixteen rotation steps, 0 facing south, turning clockwise.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public final class RotationSegment {
	private RotationSegment() {
	}

	public static int convertToSegment(Direction direction) {
		return switch (direction) {
			case WEST -> 4;
			case NORTH -> 8;
			case EAST -> 12;
			default -> 0;
		};
	}
}
