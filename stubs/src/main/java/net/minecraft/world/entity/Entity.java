// Stand-in for Minecraft's Entity: something in a level at a block position, facing a direction.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

public abstract class Entity {
	protected final Level level;
	protected final BlockPos pos;
	protected Direction direction;

	protected Entity(Level level, BlockPos pos, Direction direction) {
		this.level = level;
		this.pos = pos;
		this.direction = direction;
	}

	public BlockPos getPos() {
		return pos;
	}

	public Direction getDirection() {
		return direction;
	}

	public void discard() {
		level.removeEntity(this);
	}
}
