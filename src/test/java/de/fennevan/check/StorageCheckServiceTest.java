/*
 * Calls StorageCheckService.check, executeSigns and executeFrames directly on a fresh ServerLevel
 * and creative ServerPlayer, with no screen or networking in between. Helpers build chests and
 * rows of chests, then build payloads: check and signCheck make CheckRequestPayload, while signs
 * and frames make ExecuteRequestPayload. Check answers are compared field by field or by message
 * key. Execute results are read from the chat lines the service prints, which chat() captures from
 * System.out. Tests that need a second clean world call newWorld() again.
 */
package de.fennevan.check;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.fennevan.model.SearchDirection;
import de.fennevan.network.CheckRequestPayload;
import de.fennevan.network.CheckResponsePayload;
import de.fennevan.network.ExecuteRequestPayload;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.decoration.GlowItemFrame;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CeilingHangingSignBlock;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.WallHangingSignBlock;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.entity.SignTextSlot;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class StorageCheckServiceTest {
	/**
	 * This is the default reference chest, where most requests start the search.
	 */
	private static final BlockPos REF = new BlockPos(0, 64, 0);
	/**
	 * Offsets are relative to the chest, so ABOVE is the block on top of it, where row() puts
	 * stone as the label support.
	 */
	private static final BlockPos ABOVE = new BlockPos(0, 1, 0);
	/**
	 * This is the prefix of every message key in CheckResponsePayload, and assertKey appends the
	 * expected reason to it.
	 */
	private static final String KEY = "message.auto_storage_labels_signs.check.";
	/**
	 * This is the tail of a summary in which only the placed count is non-zero, so tests put text
	 * such as "Signs: 3 placed" in front of it.
	 */
	private static final String NONE = ", 0 already there, 0 blocked, 0 empty chests, 0 mixed chests, 0 replaced.";

	private ServerLevel level;
	private ServerPlayer player;

	@BeforeEach
	void newWorld() {
		level = new ServerLevel();
		player = new ServerPlayer(level, new Inventory());
		player.setCreative(true);
	}

	@Test
	void checkRejectsBadRequestsWithATranslatedReason() {
		// The chests at x+1 and z+1 are equally near. Only the last case gets that far, because
		// each earlier case is rejected for its own reason first.
		chest(REF, Direction.NORTH, ChestType.SINGLE);
		chest(new BlockPos(1, 64, 0), Direction.NORTH, ChestType.SINGLE);
		chest(new BlockPos(0, 64, 1), Direction.NORTH, ChestType.SINGLE);
		Direction n = Direction.NORTH;
		// Distances 0 and 21 are both refused, which brackets the accepted range.
		assertFatal("invalid_search_distance", check(REF, 0, ABOVE, n, null, n, "oak_sign", n));
		assertFatal("invalid_search_distance", check(REF, 21, ABOVE, n, null, n, "oak_sign", n));
		// In check(), a null offset turns that label off, so here neither a sign nor a frame is
		// requested.
		assertFatal("nothing_selected", check(REF, 3, null, n, null, n, "oak_sign", n));
		// Offset ZERO puts the target inside the chest itself. It is refused for the sign here and
		// for the frame on the next line.
		assertFatal("sign_target_reference", check(REF, 3, BlockPos.ZERO, n, ABOVE, Direction.UP, "oak_sign", n));
		assertFatal("frame_target_reference", check(REF, 3, ABOVE, n, BlockPos.ZERO, n, "oak_sign", n));
		// A sign and a frame on the same face of the same block would collide.
		assertFatal("same_surface", check(REF, 3, ABOVE, n, ABOVE, n, "oak_sign", n));
		// A hanging sign on the north face with text facing south is refused, and so is one on top
		// with text facing east.
		assertFatal("invalid_hanging_sign_orientation", check(REF, 3, ABOVE, n, null, n, "oak_hanging_sign", Direction.SOUTH));
		assertFatal("invalid_hanging_sign_orientation", check(REF, 3, ABOVE, Direction.UP, null, n, "oak_hanging_sign", Direction.EAST));
		assertFatal("reference_chest_missing", check(new BlockPos(5, 64, 5), 3, ABOVE, n, null, n, "oak_sign", n));
		assertFatal("ambiguous_row", check(REF, 3, ABOVE, n, null, n, "oak_sign", n));
	}

	@Test
	void nearestAxisWinsAndTheSearchDistanceLimitsEachStep() {
		chest(REF, Direction.NORTH, ChestType.SINGLE);
		chest(new BlockPos(2, 64, 0), Direction.NORTH, ChestType.SINGLE);
		chest(new BlockPos(5, 64, 0), Direction.NORTH, ChestType.SINGLE);
		chest(new BlockPos(0, 64, 3), Direction.NORTH, ChestType.SINGLE);
		chest(new BlockPos(0, 64, 4), Direction.NORTH, ChestType.SINGLE);
		chest(new BlockPos(0, 64, 5), Direction.NORTH, ChestType.SINGLE);
		// The neighbours are at x 2 and 5 and at z 3, 4 and 5. With distance 2, the x walk reaches
		// 2 but not 5, a step of 3, and z 3 is out of reach, giving two chests. With distance 3, x
		// gives 0, 2 and 5 while z would give four, yet x wins because its nearest chest is
		// closer.
		assertRow("row_x", 2, signCheck(2, SearchDirection.HORIZONTAL));
		assertRow("row_x", 3, signCheck(3, SearchDirection.HORIZONTAL));
		// Once 2 64 0 is removed, nothing lies within 2, so only the reference counts. With
		// distance 5 the nearest chest is z 3, which gives 0, 3, 4 and 5.
		level.setBlock(new BlockPos(2, 64, 0), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
		assertRow("reference_only", 1, signCheck(2, SearchDirection.HORIZONTAL));
		assertRow("row_z", 4, signCheck(5, SearchDirection.HORIZONTAL));
	}

	@Test
	void rowSkipsChestsFacingAnotherWayOrOfAnotherType() {
		// Only the north-facing single chest at x 4 matches the reference. The south-facing chest
		// and the two halves between are skipped, and the 4-block step from x 0 still fits
		// distance 4.
		chest(REF, Direction.NORTH, ChestType.SINGLE);
		chest(new BlockPos(1, 64, 0), Direction.SOUTH, ChestType.SINGLE);
		chest(new BlockPos(2, 64, 0), Direction.NORTH, ChestType.LEFT);
		chest(new BlockPos(3, 64, 0), Direction.NORTH, ChestType.RIGHT);
		chest(new BlockPos(4, 64, 0), Direction.NORTH, ChestType.SINGLE);
		assertRow("row_x", 2, signCheck(4, SearchDirection.HORIZONTAL));
	}

	@Test
	void doubleChestsCountOnceFromEitherHalfAndSkipSingleChests() {
		// Each group pairs a left half with the right half beside it and adds a single chest. From
		// either half, steps of 3 reach the same half of the next double chest and skip the
		// singles, so three chests count.
		for (int x = 0; x < 9; x += 3) {
			chest(new BlockPos(x, 64, 0), Direction.NORTH, ChestType.LEFT);
			chest(new BlockPos(x + 1, 64, 0), Direction.NORTH, ChestType.RIGHT);
			chest(new BlockPos(x + 2, 64, 0), Direction.NORTH, ChestType.SINGLE);
			// Supports only above the right halves: the labels go on the reference's half of each chest.
			level.setBlock(new BlockPos(x + 1, 65, 0), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
		}
		// Both halves of the first double chest get stone and the right half of the second gets
		// dirt. That makes one empty, two one-type and no mixed chests, the 1, 2, 0 in the
		// response.
		chest(new BlockPos(1, 64, 0), Direction.NORTH, ChestType.RIGHT, Items.STONE);
		chest(new BlockPos(0, 64, 0), Direction.NORTH, ChestType.LEFT, Items.STONE);
		chest(new BlockPos(4, 64, 0), Direction.NORTH, ChestType.RIGHT, Items.DIRT);
		for (BlockPos reference : List.of(REF, new BlockPos(1, 64, 0))) {
			CheckResponsePayload response = check(reference, 3, ABOVE, Direction.NORTH, null, Direction.NORTH, "oak_sign", Direction.NORTH);
			int blocked = reference.equals(REF) ? 3 : 0;
			assertEquals(new CheckResponsePayload(true, KEY + "row_x", 3, 1, 2, 0, 0, 0, blocked, 0), response, reference.toString());
		}
	}

	@Test
	void verticalSearchFollowsTheColumnOnly() {
		for (int y = 64; y < 67; y++) {
			chest(new BlockPos(0, y, 0), Direction.NORTH, ChestType.SINGLE);
		}
		chest(new BlockPos(1, 64, 0), Direction.NORTH, ChestType.SINGLE);
		assertRow("row_y", 3, signCheck(3, SearchDirection.VERTICAL));
	}

	@Test
	void checkCountsContentsAndExistingOrBlockedLabels() {
		// The chests hold nothing, stone, stone with dirt, and dirt. Removing the support over
		// chest 3 and filling chest 2's sign spot blocks two signs, and chest 3 also has no top
		// face for its frame. Chest 0 already has a wall sign and a frame on top.
		row(new Item[0], new Item[] {Items.STONE}, new Item[] {Items.STONE, Items.DIRT, Items.STONE}, new Item[] {Items.DIRT});
		level.setBlock(new BlockPos(3, 65, 0), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
		wallSign(new BlockPos(0, 65, -1));
		level.setBlock(new BlockPos(2, 65, -1), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
		level.addFreshEntity(new ItemFrame(level, new BlockPos(0, 66, 0), Direction.UP));
		CheckResponsePayload response = check(REF, 3, ABOVE, Direction.NORTH, ABOVE, Direction.UP, "oak_sign", Direction.NORTH);
		// The 4 chests split into 1 empty, 2 one-type and 1 mixed. Among the last four numbers,
		// the 2 counts the blocked sign spots of chests 2 and 3, and the 1s count the existing
		// sign, the existing frame and chest 3's blocked frame. So content does not exclude a
		// chest from these counts.
		assertEquals(new CheckResponsePayload(true, KEY + "row_x", 4, 1, 2, 1, 1, 1, 2, 1), response);
	}

	@Test
	void signTextIsWrappedForTheSignKind() {
		// A normal sign keeps Stone and Oak Hanging Sign on one line each and splits Polished
		// Andesite over two lines, with the text in the middle lines.
		row(new Item[] {Items.STONE}, new Item[] {Items.POLISHED_ANDESITE}, new Item[] {Items.OAK_HANGING_SIGN});
		executeSigns(signs(Direction.NORTH, "oak_sign", Direction.NORTH, false, false));
		assertLines(new BlockPos(0, 65, -1), "", "Stone", "", "");
		assertLines(new BlockPos(1, 65, -1), "", "Polished", "Andesite", "");
		assertLines(new BlockPos(2, 65, -1), "", "Oak Hanging Sign", "", "");

		newWorld();
		// A hanging sign's lines are shorter: Cobblestone is cut inside the word, and Oak Hanging
		// Sign takes three lines starting on the first.
		row(new Item[] {Items.COBBLESTONE}, new Item[] {Items.OAK_HANGING_SIGN});
		executeSigns(signs(Direction.NORTH, "oak_hanging_sign", Direction.EAST, false, false));
		assertLines(new BlockPos(0, 65, -1), "", "Cobbles", "tone", "");
		assertLines(new BlockPos(1, 65, -1), "Oak", "Hanging", "Sign", "");
	}

	@Test
	void survivalUsesOneSignPerSignAndStopsWhenOutCreativeUsesNone() {
		row(new Item[] {Items.STONE}, new Item[] {Items.DIRT}, new Item[] {Items.OAK_LOG}, new Item[] {Items.COBBLESTONE});
		// With three signs in slot 4 in survival, four chests get three signs, and the run stops
		// with a note. The fourth spot at 3 65 -1 stays empty.
		player.setCreative(false);
		player.getInventory().setItem(4, new ItemStack(Items.OAK_SIGN, 3));
		assertEquals("Signs: 3 placed" + NONE + " Out of signs, placing stopped.",
			executeSigns(signs(Direction.NORTH, "oak_sign", Direction.NORTH, false, false)));
		assertTrue(player.getInventory().getItem(4).isEmpty());
		assertTrue(level.getBlockState(new BlockPos(3, 65, -1)).isAir());

		// Back in creative, the fourth sign is placed, the other three count as already there, and
		// the single sign in slot 4 is left unused.
		player.setCreative(true);
		player.getInventory().setItem(4, new ItemStack(Items.OAK_SIGN, 1));
		assertEquals("Signs: 1 placed, 3 already there, 0 blocked, 0 empty chests, 0 mixed chests, 0 replaced.",
			executeSigns(signs(Direction.NORTH, "oak_sign", Direction.NORTH, false, false)));
		assertInstanceOf(SignBlockEntity.class, level.getBlockEntity(new BlockPos(3, 65, -1)));
		assertEquals(1, player.getInventory().getItem(4).getCount());
	}

	@Test
	void replacingRewritesTheSignAndRemovesOtherSignsOnTheSupport() {
		row(new Item[] {Items.OAK_LOG});
		BlockPos signPos = new BlockPos(0, 65, -1);
		// The old wall sign has Old on both sides and is waxed, and a standing sign sits on top of
		// the same support block.
		SignBlockEntity old = wallSign(signPos);
		SignText.Mutable text = SignText.EMPTY.asMutable();
		text.setLine(0, Component.literal("Old"));
		old.setText(text.asImmutable(), SignTextSlot.FRONT);
		old.setText(text.asImmutable(), SignTextSlot.BACK);
		old.setWaxed(true);
		BlockPos standing = new BlockPos(0, 66, 0);
		level.setBlock(standing, Blocks.OAK_SIGN.defaultBlockState(), Block.UPDATE_ALL);
		player.setCreative(false);
		player.getInventory().setItem(0, new ItemStack(Items.OAK_SIGN, 1));

		// Without replace, the old sign counts as already there and nothing changes, the standing
		// sign included.
		assertEquals("Signs: 0 placed, 1 already there, 0 blocked, 0 empty chests, 0 mixed chests, 0 replaced.",
			executeSigns(signs(Direction.NORTH, "oak_sign", Direction.NORTH, false, false)));
		assertLines(signPos, "Old", "", "", "");
		assertInstanceOf(SignBlockEntity.class, level.getBlockEntity(standing));

		// With replace, both signs count as replaced. The wall sign gets new front text, an empty
		// back and no wax, the standing sign is removed, the one inventory sign is used, and two
		// oak signs drop.
		assertEquals("Signs: 0 placed" + NONE.replace("0 replaced", "2 replaced"),
			executeSigns(signs(Direction.NORTH, "oak_sign", Direction.NORTH, false, true)));
		assertLines(signPos, "", "Oak Log", "", "");
		SignBlockEntity sign = (SignBlockEntity) level.getBlockEntity(signPos);
		assertEquals("", sign.getText(SignTextSlot.BACK).getMessage(0).getString());
		assertFalse(sign.isWaxed());
		assertTrue(level.getBlockState(standing).isAir());
		assertTrue(player.getInventory().getItem(0).isEmpty());
		List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class, new AABB(-5, 60, -5, 5, 70, 5));
		assertEquals(2, drops.size());
		drops.forEach(drop -> assertEquals(Items.OAK_SIGN, drop.getItem().getItem()));
	}

	@Test
	void framesShowTheChestItemAndAreKeptSwappedOrBlocked() {
		row(new Item[] {Items.STONE}, new Item[] {Items.DIRT}, new Item[] {Items.STONE, Items.DIRT});
		BlockPos first = new BlockPos(0, 65, -1);
		BlockPos second = new BlockPos(1, 65, -1);
		// Only the stone chest and the dirt chest get frames. The chest at x 2 counts as mixed and
		// gets none.
		assertEquals("Item frames: 2 placed, 0 already there, 0 blocked, 0 empty chests, 1 mixed chests, 0 replaced.",
			executeFrames(frames("item_frame", false)));
		assertEquals(new ItemStack(Items.STONE).toString(), frame(first).getItem().toString());
		assertEquals(new ItemStack(Items.DIRT).toString(), frame(second).getItem().toString());
		assertTrue(level.getEntitiesOfClass(ItemFrame.class, new AABB(new BlockPos(2, 65, -1))).isEmpty());
		assertFalse(frame(first) instanceof GlowItemFrame);

		// A second run finds both frames and places nothing.
		assertEquals("Item frames: 0 placed, 2 already there, 0 blocked, 0 empty chests, 1 mixed chests, 0 replaced.",
			executeFrames(frames("item_frame", false)));

		// The fixed frame counts as blocked and stays the same entity. The loose frame is replaced
		// by a new glow frame that still shows dirt.
		ItemFrame fixed = frame(first);
		fixed.setFixed(true);
		ItemFrame loose = frame(second);
		assertEquals("Item frames: 0 placed, 0 already there, 1 blocked, 0 empty chests, 1 mixed chests, 1 replaced.",
			executeFrames(frames("glow_item_frame", true)));
		assertSame(fixed, frame(first));
		assertInstanceOf(GlowItemFrame.class, frame(second));
		assertNotSame(loose, frame(second));
		assertEquals(new ItemStack(Items.DIRT).toString(), frame(second).getItem().toString());
	}

	@Test
	void hangingSignsHangFromCeilingsWithOrWithoutChainsAndFromWalls() {
		for (boolean attached : new boolean[] {true, false}) {
			newWorld();
			// Facing east, the side offset goes south and the depth east: the support is at 1 65 1.
			chest(REF, Direction.EAST, ChestType.SINGLE, Items.STONE);
			level.setBlock(new BlockPos(1, 65, 1), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
			// The sign hangs at 1 64 1, below the support. Attached and free signs use opposite
			// text directions, and each gets its own expected rotation.
			Direction text = attached ? Direction.WEST : Direction.EAST;
			// Offset 1 1 1 with side DOWN names the bottom face of the support, relative to the
			// east-facing chest.
			ExecuteRequestPayload request = new ExecuteRequestPayload(REF, 3, SearchDirection.HORIZONTAL, true, new BlockPos(1, 1, 1), Direction.DOWN,
				id("oak_hanging_sign"), false, BlockPos.ZERO, Direction.NORTH, id("air"), text, attached, false);
			assertEquals("Signs: 1 placed" + NONE, executeSigns(request));
			BlockState expected = Blocks.OAK_HANGING_SIGN.defaultBlockState()
				.setValue(CeilingHangingSignBlock.ROTATION, attached ? 4 : 12).setValue(CeilingHangingSignBlock.ATTACHED, attached);
			assertEquals(expected, level.getBlockState(new BlockPos(1, 64, 1)));
		}

		newWorld();
		row(new Item[] {Items.STONE});
		// On a wall, a hanging sign on the north face with text facing west becomes a wall hanging
		// sign facing west.
		assertEquals("Signs: 1 placed" + NONE, executeSigns(signs(Direction.NORTH, "oak_hanging_sign", Direction.WEST, false, false)));
		assertEquals(Blocks.OAK_WALL_HANGING_SIGN.defaultBlockState().setValue(WallHangingSignBlock.FACING, Direction.WEST),
			level.getBlockState(new BlockPos(0, 65, -1)));
	}

	@Test
	void executeSignsRefusesPlacementsTheSignCannotTake() {
		row(new Item[] {Items.STONE});
		// Each refusal is a single chat line and places nothing, which the two air checks below
		// confirm.
		assertEquals("Signs: this hanging sign orientation doesn't work here.",
			executeSigns(signs(Direction.NORTH, "oak_hanging_sign", Direction.NORTH, false, false)));
		assertEquals("Signs: normal signs can't be placed on top or bottom.",
			executeSigns(signs(Direction.UP, "oak_sign", Direction.NORTH, false, false)));
		assertTrue(level.getBlockState(new BlockPos(0, 65, -1)).isAir());
		assertTrue(level.getBlockState(new BlockPos(0, 66, 0)).isAir());
	}

	/**
	 * Sets the chest state, then puts 10 of each given item into slots 0, 1 and so on. Repeated
	 * items therefore fill separate stacks.
	 */
	private void chest(BlockPos pos, Direction facing, ChestType type, Item... items) {
		level.setBlock(pos, Blocks.CHEST.defaultBlockState().setValue(ChestBlock.FACING, facing).setValue(ChestBlock.TYPE, type), Block.UPDATE_ALL);
		for (int slot = 0; slot < items.length; slot++) {
			((Container) level.getBlockEntity(pos)).setItem(slot, new ItemStack(items[slot], 10));
		}
	}

	/** North-facing single chests from x 0 on, each holding the given items and with stone above it. */
	private void row(Item[]... contents) {
		for (int x = 0; x < contents.length; x++) {
			chest(new BlockPos(x, 64, 0), Direction.NORTH, ChestType.SINGLE, contents[x]);
			level.setBlock(new BlockPos(x, 65, 0), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
		}
	}

	/**
	 * Places an oak wall sign facing north, the spot and facing that executeSigns uses for the
	 * north face of the block above REF.
	 */
	private SignBlockEntity wallSign(BlockPos pos) {
		level.setBlock(pos, Blocks.OAK_WALL_SIGN.defaultBlockState().setValue(WallSignBlock.FACING, Direction.NORTH), Block.UPDATE_ALL);
		return (SignBlockEntity) level.getBlockEntity(pos);
	}

	/**
	 * Fails unless exactly one frame lies inside the block's box, then returns that frame.
	 */
	private ItemFrame frame(BlockPos pos) {
		List<ItemFrame> found = level.getEntitiesOfClass(ItemFrame.class, new AABB(pos));
		assertEquals(1, found.size(), pos.toString());
		return found.getFirst();
	}

	/**
	 * Compares the four front lines as plain strings.
	 */
	private void assertLines(BlockPos pos, String... lines) {
		SignText text = ((SignBlockEntity) level.getBlockEntity(pos)).getText(SignTextSlot.FRONT);
		assertEquals(List.of(lines), IntStream.range(0, 4).mapToObj(line -> text.getMessage(line).getString()).toList(), pos.toString());
	}

	private static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath("minecraft", path);
	}

	/**
	 * Always searches horizontally and never attaches. A null offset turns that label off, and
	 * ABOVE still fills the payload field.
	 */
	private CheckResponsePayload check(BlockPos reference, int distance, BlockPos signOffset, Direction signSide,
			BlockPos frameOffset, Direction frameSide, String signItem, Direction text) {
		return StorageCheckService.check(player, new CheckRequestPayload(reference, distance, SearchDirection.HORIZONTAL,
			signOffset != null, signOffset == null ? ABOVE : signOffset, signSide, frameOffset != null, frameOffset == null ? ABOVE : frameOffset,
			frameSide, id(signItem), text, false));
	}

	/**
	 * Puts a sign on the north face of the block above REF with frames off, and varies only the
	 * distance and the direction.
	 */
	private CheckResponsePayload signCheck(int distance, SearchDirection direction) {
		return StorageCheckService.check(player, new CheckRequestPayload(REF, distance, direction, true, ABOVE, Direction.NORTH,
			false, ABOVE, Direction.UP, id("oak_sign"), Direction.NORTH, false));
	}

	/** Signs on the block above each chest, on its given side. */
	private static ExecuteRequestPayload signs(Direction side, String item, Direction text, boolean attached, boolean replace) {
		return new ExecuteRequestPayload(REF, 3, SearchDirection.HORIZONTAL, true, ABOVE, side, id(item),
			false, BlockPos.ZERO, Direction.NORTH, id("air"), text, attached, replace);
	}

	/** Frames on the north side of the block above each chest. */
	private static ExecuteRequestPayload frames(String item, boolean replace) {
		return new ExecuteRequestPayload(REF, 3, SearchDirection.HORIZONTAL, false, BlockPos.ZERO, Direction.NORTH, id("air"),
			true, ABOVE, Direction.NORTH, id(item), Direction.NORTH, false, replace);
	}

	private String executeSigns(ExecuteRequestPayload request) {
		return chat(() -> StorageCheckService.executeSigns(player, request));
	}

	private String executeFrames(ExecuteRequestPayload request) {
		return chat(() -> StorageCheckService.executeFrames(player, request));
	}

	/** The chat lines that the action sends the player. */
	private static String chat(Runnable action) {
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
		try {
			action.run();
		} finally {
			System.setOut(console);
		}
		return printed.toString(StandardCharsets.UTF_8).lines()
			.filter(line -> line.startsWith("[chat] ")).map(line -> line.substring(7)).collect(Collectors.joining("\n"));
	}

	private static void assertFatal(String reason, CheckResponsePayload response) {
		assertFalse(response.canExecute(), reason);
		assertKey(reason, response);
	}

	private static void assertRow(String reason, int chests, CheckResponsePayload response) {
		assertTrue(response.canExecute(), reason);
		assertKey(reason, response);
		assertEquals(chests, response.chestCount(), reason);
	}

	/**
	 * The key must match exactly, and translating it must give different text, so a key that comes
	 * back unchanged counts as missing English text.
	 */
	private static void assertKey(String reason, CheckResponsePayload response) {
		assertEquals(KEY + reason, response.message());
		assertNotEquals(response.message(), Language.translate(response.message()), "no English text for " + reason);
	}
}
