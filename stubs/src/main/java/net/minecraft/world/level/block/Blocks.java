// Stand-in for Minecraft's Blocks: air, water, stone, the chest and the oak signs.
package net.minecraft.world.level.block;

public final class Blocks {
	public static final Block AIR = new Block();
	public static final Block WATER = new Block();
	public static final Block STONE = new Block();
	public static final Block CHEST = new ChestBlock();
	public static final Block OAK_SIGN = new StandingSignBlock();
	public static final Block OAK_WALL_SIGN = new WallSignBlock();
	public static final Block OAK_HANGING_SIGN = new CeilingHangingSignBlock();
	public static final Block OAK_WALL_HANGING_SIGN = new WallHangingSignBlock();

	private Blocks() {
	}
}
