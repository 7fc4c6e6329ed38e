// Stand-in for Minecraft's SignBlock: the common part of the four sign blocks, which carry a sign
// block entity.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.properties.Property;

public abstract class SignBlock extends Block {
	protected SignBlock(Property<?>... properties) {
		super(properties);
	}

	@Override
	public BlockEntity newBlockEntity() {
		return new SignBlockEntity();
	}
}
