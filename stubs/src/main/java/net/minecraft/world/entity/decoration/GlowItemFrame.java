// Stand-in for Minecraft's GlowItemFrame: an item frame that drops a glow item frame.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class GlowItemFrame extends ItemFrame {
	public GlowItemFrame(Level level, BlockPos pos, Direction direction) {
		super(level, pos, direction);
	}

	@Override
	protected Item getFrameItem() {
		return Items.GLOW_ITEM_FRAME;
	}
}
