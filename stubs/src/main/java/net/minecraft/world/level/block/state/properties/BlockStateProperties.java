// Stand-in for Minecraft's BlockStateProperties: the properties of the blocks the mod places.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

/**
 * Plain name-and-values properties here, unlike Minecraft's typed boolean, enum and integer
 * property classes.
 */
public final class BlockStateProperties {
	public static final Property<Boolean> WATERLOGGED = new Property<>("waterlogged", false, true);
	public static final Property<Direction> HORIZONTAL_FACING =
		new Property<>("facing", Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);
	public static final Property<ChestType> CHEST_TYPE = new Property<>("type", ChestType.values());
	public static final Property<Integer> ROTATION_16 =
		new Property<>("rotation", 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15);
	public static final Property<Boolean> ATTACHED = new Property<>("attached", false, true);

	private BlockStateProperties() {
	}
}
