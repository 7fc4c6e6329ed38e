package de.fennevan.client.screen;

import de.fennevan.model.HangingSignSettings;
import de.fennevan.model.PlacementSide;
import de.fennevan.model.SearchDirection;
import de.fennevan.network.CheckRequestPayload;
import de.fennevan.network.ExecuteRequestPayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.HangingSignItem;
import net.minecraft.world.item.ItemFrameItem;
import net.minecraft.world.item.ItemStack;

/**
 * Configuration screen for Auto Storage Labels And Signs.
 */
public class FenneVanScreen extends Screen {
	/** Pixel size for one slot. */
	private static final int SLOT_SIZE = 18;

	/** Number of hotbar slots. */
	private static final int HOTBAR_SLOTS = 9;

	/** Width and height of the small control buttons. */
	private static final int CONTROL_BUTTON_SIZE = 16;

	/** Minimum allowed offset. */
	private static final int MIN_OFFSET = -20;

	/** Maximum allowed offset. */
	private static final int MAX_OFFSET = 20;

	/** Minimum allowed search distance. */
	private static final int MIN_SEARCH_DISTANCE = 1;

	/** Maximum allowed search distance. */
	private static final int MAX_SEARCH_DISTANCE = 20;

	/** Last saved settings during the current client session. */
	private static StoredSettings storedSettings;

	/** Block the placement is started from. */
	private final BlockPos referencePos;

	/** Front direction of the reference block. */
	private final Direction front;

	/** Horizontal player view direction. */
	private final Direction viewDirection;

	/** Settings reused when the screen is opened again for the same reference block. */
	private record StoredSettings(
		/** Block the placement is started from. */
		BlockPos referencePos,
		/** Horizontal player view direction. */
		Direction viewDirection,
		/** Sign item to place. */
		ItemStack selectedSignStack,
		/** Item frame item to place. */
		ItemStack selectedFrameStack,
		/** Vertical offset for the sign. */
		int signVerticalOffset,
		/** Side offset for the sign. */
		int signSideOffset,
		/** Forward offset for the sign. */
		int signDepthOffset,
		/** Vertical offset for the item frame. */
		int frameVerticalOffset,
		/** Side offset for the item frame. */
		int frameSideOffset,
		/** Forward offset for the item frame. */
		int frameDepthOffset,
		/** Placement side chosen for the sign. */
		PlacementSide signPlacementSide,
		/** Placement side chosen for the item frame. */
		PlacementSide framePlacementSide,
		/** Hanging sign settings. */
		HangingSignSettings hangingSignSettings,
		/** Chosen search distance. */
		int searchDistance
	) {
	}

	/** Sign item to place. */
	private ItemStack selectedSignStack = ItemStack.EMPTY;

	/** Item frame item to place. */
	private ItemStack selectedFrameStack = ItemStack.EMPTY;

	/** Item currently dragged from the bottom hotbar. */
	private ItemStack draggedStack = ItemStack.EMPTY;

	/** Whether an item is currently dragged from the hotbar. */
	private boolean draggingFromHotbar = false;

	/** Vertical offset for the sign. */
	private int signVerticalOffset = 0;

	/** Side offset for the sign. */
	private int signSideOffset = 0;

	/** Forward offset for the sign. */
	private int signDepthOffset = 0;

	/** Vertical offset for the item frame. */
	private int frameVerticalOffset = 0;

	/** Side offset for the item frame. */
	private int frameSideOffset = 0;

	/** Forward offset for the item frame. */
	private int frameDepthOffset = 0;

	/** Placement side chosen for the sign. */
	private PlacementSide signPlacementSide = PlacementSide.FRONT;

	/** Placement side chosen for the item frame. */
	private PlacementSide framePlacementSide = PlacementSide.UP;

	/** Hanging sign settings. */
	private HangingSignSettings hangingSignSettings = HangingSignSettings.DEFAULT;

	/** Chosen search distance. */
	private int searchDistance = 5;

	/** Left slot position for the sign. */
	private int signSlotX;

	/** Top slot position for the sign. */
	private int signSlotY;

	/** Left slot position for the item frame. */
	private int frameSlotX;

	/** Top slot position for the item frame. */
	private int frameSlotY;

	/** Left start position of the bottom hotbar. */
	private int hotbarStartX;

	/** Top position of the bottom hotbar. */
	private int hotbarStartY;

	/** Top position of the search controls. */
	private int searchControlsY;

	/** Top position of the main action buttons. */
	private int actionButtonY;

	/** Button used to trigger server side checking. */
	private Button checkButton;

	/** Button used to choose the sign placement side. */
	private Button signPlacementButton;

	/** Button used to choose the item frame placement side. */
	private Button framePlacementButton;

	/**
	 * Creates the configuration screen for a placement starting block.
	 *
	 * @param referencePos Block the placement is started from.
	 * @param front Front direction of the reference block.
	 */
	public FenneVanScreen(BlockPos referencePos, Direction front) {
		super(Component.translatable("gui.auto_storage_labels_signs.title"));
		this.referencePos = referencePos;
		this.front = front;

		// Reuse the last settings only for the same reference block and only in this game session.
		if (storedSettings != null && storedSettings.referencePos().equals(referencePos)) {
			viewDirection = storedSettings.viewDirection();
			// Stacks are copied so that later edits in this screen do not change the stored
			// snapshot.
			selectedSignStack = storedSettings.selectedSignStack().copy();
			selectedFrameStack = storedSettings.selectedFrameStack().copy();
			signVerticalOffset = storedSettings.signVerticalOffset();
			signSideOffset = storedSettings.signSideOffset();
			signDepthOffset = storedSettings.signDepthOffset();
			frameVerticalOffset = storedSettings.frameVerticalOffset();
			frameSideOffset = storedSettings.frameSideOffset();
			frameDepthOffset = storedSettings.frameDepthOffset();
			signPlacementSide = storedSettings.signPlacementSide();
			framePlacementSide = storedSettings.framePlacementSide();
			hangingSignSettings = storedSettings.hangingSignSettings();
			searchDistance = storedSettings.searchDistance();
		} else {
			storedSettings = null;
			Minecraft minecraft = Minecraft.getInstance();
			if (minecraft.player != null) {
				viewDirection = minecraft.player.getDirection();
			} else {
				// Without a player, this assumes the viewer faces the front of the reference
				// block.
				viewDirection = front.getOpposite();
			}
		}
	}

	@Override
	protected void init() {
		int centerX = this.width / 2;
		int totalHotbarWidth = HOTBAR_SLOTS * SLOT_SIZE;
		// Centres the hotbar, which is 9 times 18, or 162, pixels wide. For example, a width of
		// 320 gives 79.
		hotbarStartX = (this.width - totalHotbarWidth) / 2;
		hotbarStartY = this.height - 32;
		// Buttons and search controls are stacked upwards from the hotbar. For example, a height
		// of 240 gives the hotbar at 208, the buttons at 178 and the search row at 155.
		actionButtonY = hotbarStartY - 30;
		searchControlsY = actionButtonY - 23;

		signSlotX = centerX - 145;
		signSlotY = 38;
		frameSlotX = centerX + 127;
		frameSlotY = 38;

		addMinusButton(centerX - 132, 64, () -> signVerticalOffset = decreaseOffset(signVerticalOffset));
		addPlusButton(centerX - 76, 64, () -> signVerticalOffset = increaseOffset(signVerticalOffset));
		addMinusButton(centerX - 132, 87, () -> signSideOffset = decreaseOffset(signSideOffset));
		addPlusButton(centerX - 76, 87, () -> signSideOffset = increaseOffset(signSideOffset));
		addMinusButton(centerX - 132, 110, () -> signDepthOffset = decreaseOffset(signDepthOffset));
		addPlusButton(centerX - 76, 110, () -> signDepthOffset = increaseOffset(signDepthOffset));

		addMinusButton(centerX + 76, 64, () -> frameVerticalOffset = decreaseOffset(frameVerticalOffset));
		addPlusButton(centerX + 136, 64, () -> frameVerticalOffset = increaseOffset(frameVerticalOffset));
		addMinusButton(centerX + 76, 87, () -> frameSideOffset = decreaseOffset(frameSideOffset));
		addPlusButton(centerX + 136, 87, () -> frameSideOffset = increaseOffset(frameSideOffset));
		addMinusButton(centerX + 76, 110, () -> frameDepthOffset = decreaseOffset(frameDepthOffset));
		addPlusButton(centerX + 136, 110, () -> frameDepthOffset = increaseOffset(frameDepthOffset));

		// This must run before the button is built so that its label shows a side that is valid
		// for the selected sign type. A sign cleared from the slot can leave DOWN behind, and this
		// turns it back into FRONT.
		ensureValidSignPlacementSide();
		signPlacementButton = Button.builder(getPlacementSideName(signPlacementSide), button -> {
			signPlacementSide = getNextSignPlacementSide();
			button.setMessage(getPlacementSideName(signPlacementSide));
		}).bounds(centerX - 120, 133, 60, CONTROL_BUTTON_SIZE).build();
		addRenderableWidget(signPlacementButton);

		framePlacementButton = Button.builder(getPlacementSideName(framePlacementSide), button -> {
			framePlacementSide = framePlacementSide.next();
			button.setMessage(getPlacementSideName(framePlacementSide));
		}).bounds(centerX + 91, 133, 60, CONTROL_BUTTON_SIZE).build();
		addRenderableWidget(framePlacementButton);

		addMinusButton(centerX + 15, searchControlsY, () -> {
			if (searchDistance > MIN_SEARCH_DISTANCE) {
				searchDistance--;
			}
		});
		addPlusButton(centerX + 65, searchControlsY, () -> {
			// The search distance stays between 1 and 20.
			if (searchDistance < MAX_SEARCH_DISTANCE) {
				searchDistance++;
			}
		});

		addRenderableWidget(Button.builder(Component.translatable("gui.auto_storage_labels_signs.reset"), button -> resetSettings())
			.bounds(centerX - 125, actionButtonY, 80, 20).build());

		checkButton = Button.builder(Component.translatable("gui.auto_storage_labels_signs.check"), button -> continueOrCheck())
			.bounds(centerX - 40, actionButtonY, 80, 20).build();
		addRenderableWidget(checkButton);

		addRenderableWidget(Button.builder(Component.translatable("gui.auto_storage_labels_signs.cancel"), button -> onClose())
			.bounds(centerX + 45, actionButtonY, 80, 20).build());

		// Earlier calls return early because checkButton was still null, so this is the first call
		// that sets its label and state.
		updateCheckButtonState();
	}

	/**
	 * Adds a minus button for an offset or distance control.
	 *
	 * @param x Left button position.
	 * @param y Top button position.
	 * @param action Action run on click.
	 */
	private void addMinusButton(int x, int y, Runnable action) {
		// The state is refreshed after each change because a new offset can move a target onto the
		// reference block.
		addRenderableWidget(Button.builder(Component.literal("-"), button -> {
			action.run();
			updateCheckButtonState();
		}).bounds(x, y, CONTROL_BUTTON_SIZE, CONTROL_BUTTON_SIZE).build());
	}

	/**
	 * Adds a plus button for an offset or distance control.
	 *
	 * @param x Left button position.
	 * @param y Top button position.
	 * @param action Action run on click.
	 */
	private void addPlusButton(int x, int y, Runnable action) {
		addRenderableWidget(Button.builder(Component.literal("+"), button -> {
			action.run();
			updateCheckButtonState();
		}).bounds(x, y, CONTROL_BUTTON_SIZE, CONTROL_BUTTON_SIZE).build());
	}

	/**
	 * @return true if a hanging sign is selected for the sign slot.
	 */
	private boolean isHangingSignSelected() {
		return !selectedSignStack.isEmpty() && selectedSignStack.getItem() instanceof HangingSignItem;
	}

	/**
	 * Returns the next valid side for the currently selected sign type.
	 *
	 * @return Next sign placement side.
	 */
	private PlacementSide getNextSignPlacementSide() {
		// Hanging signs cycle DOWN, FRONT, BACK, LEFT, RIGHT and back to DOWN, and a leftover UP
		// moves to DOWN. Other signs cycle through the four horizontal sides only, and UP or DOWN
		// moves to FRONT.
		if (isHangingSignSelected()) {
			return switch (signPlacementSide) {
				case DOWN -> PlacementSide.FRONT;
				case FRONT -> PlacementSide.BACK;
				case BACK -> PlacementSide.LEFT;
				case LEFT -> PlacementSide.RIGHT;
				case RIGHT, UP -> PlacementSide.DOWN;
			};
		}

		return switch (signPlacementSide) {
			case UP, DOWN, RIGHT -> PlacementSide.FRONT;
			case FRONT -> PlacementSide.BACK;
			case BACK -> PlacementSide.LEFT;
			case LEFT -> PlacementSide.RIGHT;
		};
	}

	/**
	 * Keeps the sign side compatible with the currently selected sign type.
	 */
	private void ensureValidSignPlacementSide() {
		// Hanging signs may use DOWN but never UP. Other signs may use neither.
		if (isHangingSignSelected()) {
			if (signPlacementSide == PlacementSide.UP) {
				signPlacementSide = PlacementSide.DOWN;
			}
		} else if (signPlacementSide == PlacementSide.UP || signPlacementSide == PlacementSide.DOWN) {
			signPlacementSide = PlacementSide.FRONT;
		}
	}

	/**
	 * @return true when a hanging sign can actually be attached to the block above.
	 */
	private boolean isHangingSignAttachmentAvailable() {
		return isHangingSignSelected() && signPlacementSide == PlacementSide.DOWN;
	}

	/**
	 * Reduces an offset without going below the minimum value.
	 *
	 * @param value Current offset.
	 * @return Decreased offset.
	 */
	private int decreaseOffset(int value) {
		// Clamps to the range -20 to 20. At -20 the value stays -20.
		if (value > MIN_OFFSET) {
			value--;
		}
		return value;
	}

	/**
	 * Increases an offset without going above the maximum value.
	 *
	 * @param value Current offset.
	 * @return Increased offset.
	 */
	private int increaseOffset(int value) {
		if (value < MAX_OFFSET) {
			value++;
		}
		return value;
	}

	/**
	 * Stores the current settings for the current game session.
	 */
	private void saveCurrentSettings() {
		storedSettings = new StoredSettings(
			referencePos,
			viewDirection,
			selectedSignStack.copy(),
			selectedFrameStack.copy(),
			signVerticalOffset,
			signSideOffset,
			signDepthOffset,
			frameVerticalOffset,
			frameSideOffset,
			frameDepthOffset,
			signPlacementSide,
			framePlacementSide,
			hangingSignSettings,
			searchDistance
		);
	}

	/**
	 * Resets the current screen state and clears stored client session state.
	 */
	private void resetSettings() {
		selectedSignStack = ItemStack.EMPTY;
		selectedFrameStack = ItemStack.EMPTY;
		signVerticalOffset = 0;
		signSideOffset = 0;
		signDepthOffset = 0;
		frameVerticalOffset = 0;
		frameSideOffset = 0;
		frameDepthOffset = 0;
		signPlacementSide = PlacementSide.FRONT;
		framePlacementSide = PlacementSide.UP;
		hangingSignSettings = HangingSignSettings.DEFAULT;
		searchDistance = 5;
		draggedStack = ItemStack.EMPTY;
		draggingFromHotbar = false;
		// Dropping the snapshot means that reopening the screen starts from defaults, not from the
		// values before the reset. viewDirection is kept.
		storedSettings = null;
		// The buttons exist only after init has run.
		if (signPlacementButton != null) {
			signPlacementButton.setMessage(getPlacementSideName(signPlacementSide));
		}
		if (framePlacementButton != null) {
			framePlacementButton.setMessage(getPlacementSideName(framePlacementSide));
		}
		updateCheckButtonState();
	}

	/**
	 * Clears all stored client session settings.
	 */
	public static void clearStoredSettings() {
		storedSettings = null;
	}

	/**
	 * Updates the check button label and enables it only when at least one item stack is selected
	 * and no selected target is the reference block itself.
	 */
	private void updateCheckButtonState() {
		// This is null until init has built the button.
		if (checkButton == null) {
			return;
		}

		// The label switches to "next" for hanging signs even when the button ends up disabled.
		checkButton.setMessage(Component.translatable(isHangingSignSelected()
			? "gui.auto_storage_labels_signs.next"
			: "gui.auto_storage_labels_signs.check"));

		boolean signSelected = !selectedSignStack.isEmpty();
		boolean frameSelected = !selectedFrameStack.isEmpty();
		// With all offsets at zero, the target equals the reference block. The default state, with
		// a sign selected, therefore keeps the button disabled.
		if (!signSelected && !frameSelected) {
			checkButton.active = false;
			return;
		}

		if (signSelected) {
			BlockPos signTarget = calculateRelativePosition(signVerticalOffset, signSideOffset, signDepthOffset);
			if (signTarget.equals(referencePos)) {
				checkButton.active = false;
				return;
			}
		}

		if (frameSelected) {
			BlockPos frameTarget = calculateRelativePosition(frameVerticalOffset, frameSideOffset, frameDepthOffset);
			if (frameTarget.equals(referencePos)) {
				checkButton.active = false;
				return;
			}
		}

		checkButton.active = true;
	}

	/**
	 * Opens the hanging sign settings screen or the result screen when the check button is enabled.
	 */
	private void continueOrCheck() {
		// The state is refreshed before reading active, so a click never acts on a stale enabled
		// state.
		updateCheckButtonState();
		if (minecraft == null || !checkButton.active) {
			return;
		}

		// Saving before the hanging sign screen opens keeps the current offsets if that screen
		// never comes back here.
		saveCurrentSettings();

		if (isHangingSignSelected()) {
			minecraft.gui.setScreen(new HangingSignSettingsScreen(this));
		} else {
			openCheckResultScreen(this);
		}
	}

	/**
	 * @return Currently configured hanging sign settings.
	 */
	HangingSignSettings getHangingSignSettings() {
		return hangingSignSettings;
	}

	/**
	 * Sets the hanging sign settings and saves the current settings.
	 *
	 * @param settings Hanging sign settings.
	 */
	void setHangingSignSettings(HangingSignSettings settings) {
		// This is saved right away so the choice survives even if the check is never started.
		hangingSignSettings = settings;
		saveCurrentSettings();
	}

	/**
	 * @return Saved player view direction.
	 */
	Direction getSavedViewDirection() {
		return viewDirection;
	}

	/**
	 * @return World direction for the current sign placement side.
	 */
	Direction getSignPlacementDirection() {
		// The side is relative to the saved view direction, not to the front of the reference
		// block.
		return signPlacementSide.toWorldDirection(viewDirection);
	}

	/**
	 * Opens the result screen for hanging signs when the hanging sign settings are valid.
	 *
	 * @param returnScreen Screen to return to.
	 */
	void checkHangingSigns(Screen returnScreen) {
		// If the hanging sign settings are invalid for the current side and view direction,
		// nothing happens.
		if (isHangingSignSelected() && hangingSignSettings.isValid(getSignPlacementDirection(), viewDirection)) {
			openCheckResultScreen(returnScreen);
		}
	}

	/**
	 * Opens the result screen and sends its check request to the server.
	 *
	 * @param returnScreen Screen to return to.
	 */
	private void openCheckResultScreen(Screen returnScreen) {
		if (minecraft == null) {
			return;
		}

		// The button state is recomputed here because this can also be reached from the hanging
		// sign screen. No request is sent while nothing is selected or a target equals the
		// reference block.
		updateCheckButtonState();
		if (!checkButton.active) {
			return;
		}

		BlockPos signTarget = calculateRelativePosition(signVerticalOffset, signSideOffset, signDepthOffset);
		BlockPos frameTarget = calculateRelativePosition(frameVerticalOffset, frameSideOffset, frameDepthOffset);
		// The payload offsets are packed as raw relative values, not world coordinates: side in x,
		// vertical in y and depth in z. For example, side 2, vertical 1 and depth 3 become (2, 1,
		// 3) whatever the front direction is.
		BlockPos signOffset = new BlockPos(signSideOffset, signVerticalOffset, signDepthOffset);
		BlockPos frameOffset = new BlockPos(frameSideOffset, frameVerticalOffset, frameDepthOffset);
		Direction signPlacementDirection = signPlacementSide.toWorldDirection(viewDirection);
		Direction framePlacementDirection = framePlacementSide.toWorldDirection(viewDirection);
		Identifier signItemId = selectedSignStack.isEmpty()
			? Identifier.fromNamespaceAndPath("minecraft", "air")
			: BuiltInRegistries.ITEM.getKey(selectedSignStack.getItem());
		Identifier frameItemId = selectedFrameStack.isEmpty()
			? Identifier.fromNamespaceAndPath("minecraft", "air")
			: BuiltInRegistries.ITEM.getKey(selectedFrameStack.getItem());
		Direction hangingSignTextDirection = hangingSignSettings.textDirection(viewDirection);
		// The attached flag is only sent when a hanging sign is selected and its side is DOWN. An
		// unused slot is sent as minecraft:air together with a false presence flag.
		CheckRequestPayload checkRequest = new CheckRequestPayload(referencePos, searchDistance, SearchDirection.HORIZONTAL, !selectedSignStack.isEmpty(), signOffset, signPlacementDirection, !selectedFrameStack.isEmpty(), frameOffset, framePlacementDirection, signItemId, hangingSignTextDirection, isHangingSignAttachmentAvailable() && hangingSignSettings.attached());
		ExecuteRequestPayload executeRequest = new ExecuteRequestPayload(referencePos, searchDistance, SearchDirection.HORIZONTAL, !selectedSignStack.isEmpty(), signOffset, signPlacementDirection, signItemId, !selectedFrameStack.isEmpty(), frameOffset, framePlacementDirection, frameItemId, hangingSignTextDirection, isHangingSignAttachmentAvailable() && hangingSignSettings.attached(), false);
		FenneVanCheckResultScreen resultScreen = new FenneVanCheckResultScreen(
			returnScreen,
			referencePos,
			front,
			selectedSignStack,
			selectedFrameStack,
			signTarget,
			frameTarget,
			searchDistance,
			executeRequest
		);
		// Settings are saved before the screen changes, and the check request is sent last, once
		// the result screen is already current.
		saveCurrentSettings();
		minecraft.gui.setScreen(resultScreen);
		ClientPlayNetworking.send(checkRequest);
	}

	/**
	 * Calculates a block position relative to the block the placement is started from.
	 *
	 * @param verticalOffset Offset upwards.
	 * @param sideOffset Offset to the right of the reference block front.
	 * @param depthOffset Offset along the reference block front.
	 * @return Calculated block position.
	 */
	private BlockPos calculateRelativePosition(int verticalOffset, int sideOffset, int depthOffset) {
		// Depth moves along the front direction and side moves along its clockwise neighbour. For
		// example, front NORTH, reference (10, 64, 10) and offsets vertical 1, side 2, depth 3
		// give (12, 65, 7), because NORTH is negative z. Direction.getClockWise throws for UP and
		// DOWN, so front must be horizontal.
		Direction right = front.getClockWise();
		return referencePos.above(verticalOffset)
			.relative(right, sideOffset)
			.relative(front, depthOffset);
	}

	/**
	 * Converts a direction to the localized direction name.
	 *
	 * @param direction Direction to convert.
	 * @return Localized direction name.
	 */
	private String getDirectionName(Direction direction) {
		String translationKey = switch (direction) {
			case NORTH -> "gui.auto_storage_labels_signs.north";
			case SOUTH -> "gui.auto_storage_labels_signs.south";
			case EAST -> "gui.auto_storage_labels_signs.east";
			case WEST -> "gui.auto_storage_labels_signs.west";
			case UP -> "gui.auto_storage_labels_signs.up";
			case DOWN -> "gui.auto_storage_labels_signs.down";
		};
		// This returns a plain string because it is passed as an argument to another translation.
		return Component.translatable(translationKey).getString();
	}

	/**
	 * @param side Placement side to convert.
	 * @return Localized placement side name.
	 */
	private Component getPlacementSideName(PlacementSide side) {
		return switch (side) {
			case DOWN -> Component.translatable("gui.auto_storage_labels_signs.down");
			case FRONT -> Component.translatable("gui.auto_storage_labels_signs.front");
			case BACK -> Component.translatable("gui.auto_storage_labels_signs.back");
			case LEFT -> Component.translatable("gui.auto_storage_labels_signs.left");
			case RIGHT -> Component.translatable("gui.auto_storage_labels_signs.right");
			case UP -> Component.translatable("gui.auto_storage_labels_signs.up");
		};
	}

	/**
	 * Converts a coordinate axis to its display name.
	 *
	 * @param axis Axis to convert.
	 * @return Axis display name.
	 */
	private String getAxisName(Direction.Axis axis) {
		return switch (axis) {
			case X -> "X";
			case Y -> "Y";
			case Z -> "Z";
		};
	}

	/**
	 * Reads the value of a coordinate axis from a block position.
	 *
	 * @param position Block position.
	 * @param axis Axis to read.
	 * @return Axis value.
	 */
	private int getAxisValue(BlockPos position, Direction.Axis axis) {
		return switch (axis) {
			case X -> position.getX();
			case Y -> position.getY();
			case Z -> position.getZ();
		};
	}

	/**
	 * Formats an offset, showing for example +1 instead of only 1.
	 *
	 * @param value Offset.
	 * @return Display text.
	 */
	private String formatOffset(int value) {
		// Produces "+3" for 3, "0" for 0 and "-3" for -3.
		if (value > 0) {
			return "+" + value;
		}
		return Integer.toString(value);
	}

	@Override
	public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		graphics.fill(0, 0, this.width, this.height, 0xB0000000);
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		super.extractRenderState(graphics, mouseX, mouseY, partialTick);

		int centerX = this.width / 2;
		BlockPos signTarget = calculateRelativePosition(signVerticalOffset, signSideOffset, signDepthOffset);
		BlockPos frameTarget = calculateRelativePosition(frameVerticalOffset, frameSideOffset, frameDepthOffset);

		graphics.centeredText(this.font, this.title, centerX, 5, 0xFFFFFFFF);
		graphics.centeredText(this.font, Component.translatable("gui.auto_storage_labels_signs.reference_line", referencePos.getX(), referencePos.getY(), referencePos.getZ(), getDirectionName(front), getDirectionName(viewDirection)), centerX, 17, 0xFFFFFFFF);

		graphics.centeredText(this.font, Component.translatable("gui.auto_storage_labels_signs.sign"), centerX - 136, 28, 0xFFFFFFFF);
		renderSlotBackground(graphics, signSlotX, signSlotY);
		if (!selectedSignStack.isEmpty()) {
			graphics.item(selectedSignStack, signSlotX + 1, signSlotY + 1);
		}
		drawOffsetRow(graphics, Component.translatable("gui.auto_storage_labels_signs.height"), centerX - 185, centerX - 96, 68, signVerticalOffset);
		drawOffsetRow(graphics, Component.translatable("gui.auto_storage_labels_signs.side"), centerX - 185, centerX - 96, 91, signSideOffset);
		drawOffsetRow(graphics, Component.translatable("gui.auto_storage_labels_signs.depth"), centerX - 185, centerX - 96, 114, signDepthOffset);
		drawTargetBlock(graphics, centerX - 24, signTarget);
		graphics.text(this.font, Component.translatable("gui.auto_storage_labels_signs.orientation"), centerX - 185, 137, 0xFFFFFFFF);

		graphics.centeredText(this.font, Component.translatable("gui.auto_storage_labels_signs.frame"), centerX + 136, 28, 0xFFFFFFFF);
		renderSlotBackground(graphics, frameSlotX, frameSlotY);
		if (!selectedFrameStack.isEmpty()) {
			graphics.item(selectedFrameStack, frameSlotX + 1, frameSlotY + 1);
		}
		drawOffsetRow(graphics, Component.translatable("gui.auto_storage_labels_signs.height"), centerX + 25, centerX + 114, 68, frameVerticalOffset);
		drawOffsetRow(graphics, Component.translatable("gui.auto_storage_labels_signs.side"), centerX + 25, centerX + 114, 91, frameSideOffset);
		drawOffsetRow(graphics, Component.translatable("gui.auto_storage_labels_signs.depth"), centerX + 25, centerX + 114, 114, frameDepthOffset);
		drawTargetBlock(graphics, centerX + 188, frameTarget);
		graphics.text(this.font, Component.translatable("gui.auto_storage_labels_signs.orientation"), centerX + 25, 137, 0xFFFFFFFF);

		graphics.text(this.font, Component.translatable("gui.auto_storage_labels_signs.search_distance"), centerX - 70, searchControlsY + 4, 0xFFFFFFFF);
		graphics.centeredText(this.font, Component.literal(Integer.toString(searchDistance)), centerX + 50, searchControlsY + 4, 0xFFFFFFFF);

		renderHotbar(graphics);

		if (draggingFromHotbar && !draggedStack.isEmpty()) {
			graphics.item(draggedStack, mouseX - 8, mouseY - 8);
		}
	}

	/**
	 * Draws the target block as vertical, side and forward axis values.
	 *
	 * @param graphics Draw context.
	 * @param centerX X-position of the center of the target column.
	 * @param target Target block position.
	 */
	private void drawTargetBlock(GuiGraphicsExtractor graphics, int centerX, BlockPos target) {
		graphics.centeredText(this.font, Component.translatable("gui.auto_storage_labels_signs.target"), centerX, 57, 0xFFFFFFFF);

		Direction.Axis verticalAxis = Direction.Axis.Y;
		Direction right = front.getClockWise();
		// Each row shows the world coordinate on the axis that the matching offset moves along.
		Direction.Axis sideAxis = right.getAxis();
		Direction.Axis depthAxis = front.getAxis();
		int axisX = centerX - 18;
		int valueX = centerX - 4;

		drawAxisValue(graphics, verticalAxis, target, axisX, valueX, 68);
		drawAxisValue(graphics, sideAxis, target, axisX, valueX, 91);
		drawAxisValue(graphics, depthAxis, target, axisX, valueX, 114);
	}

	/**
	 * Draws one coordinate axis line.
	 *
	 * @param graphics Draw context.
	 * @param axis Coordinate axis.
	 * @param target Target block position.
	 * @param axisX X-position of the axis string.
	 * @param valueX X-position of the value string.
	 * @param y Y-position of the line.
	 */
	private void drawAxisValue(GuiGraphicsExtractor graphics, Direction.Axis axis, BlockPos target, int axisX, int valueX, int y) {
		graphics.text(this.font, Component.literal(getAxisName(axis)), axisX, y, 0xFFFFFFFF);
		graphics.text(this.font, Component.literal(Integer.toString(getAxisValue(target, axis))), valueX, y, 0xFFFFFFFF);
	}

	/**
	 * Draws a line with the name and the current value of an offset.
	 *
	 * @param graphics Draw context.
	 * @param name Name of the offset.
	 * @param labelX X-position of the name.
	 * @param valueX X-position of the offset.
	 * @param y Y-position of the line.
	 * @param value Current offset.
	 */
	private void drawOffsetRow(GuiGraphicsExtractor graphics, Component name, int labelX, int valueX, int y, int value) {
		graphics.text(this.font, name, labelX, y, 0xFFFFFFFF);
		graphics.centeredText(this.font, Component.literal(formatOffset(value)), valueX, y, 0xFFFFFFFF);
	}

	/**
	 * Renders the bottom hotbar.
	 *
	 * @param graphics Draw context.
	 */
	private void renderHotbar(GuiGraphicsExtractor graphics) {
		if (minecraft == null || minecraft.player == null) {
			return;
		}

		for (int slot = 0; slot < HOTBAR_SLOTS; slot++) {
			int x = hotbarStartX + slot * SLOT_SIZE;
			int y = hotbarStartY;
			renderSlotBackground(graphics, x, y);

			ItemStack stack = minecraft.player.getInventory().getItem(slot);
			if (!stack.isEmpty()) {
				graphics.item(stack, x + 1, y + 1);
				graphics.itemDecorations(this.font, stack, x + 1, y + 1);
			}
		}
	}

	/**
	 * Renders one slot background.
	 *
	 * @param graphics Draw context.
	 * @param x Left slot position.
	 * @param y Top slot position.
	 */
	private void renderSlotBackground(GuiGraphicsExtractor graphics, int x, int y) {
		graphics.fill(x, y, x + SLOT_SIZE, y + SLOT_SIZE, 0xFF8B8B8B);
		// A 1-pixel light border around a dark 16 by 16 inside, which fits the item icon drawn at
		// an offset of 1.
		graphics.fill(x + 1, y + 1, x + SLOT_SIZE - 1, y + SLOT_SIZE - 1, 0xFF373737);
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
		if (minecraft == null || minecraft.player == null) {
			return super.mouseClicked(event, doubled);
		}

		double mouseX = event.x();
		double mouseY = event.y();
		int button = event.button();

		// A right click (button 1) over a selection slot empties that slot. Only a left click
		// (button 0) over a non-empty hotbar slot starts a drag.
		if (button == 1 && isInside(mouseX, mouseY, signSlotX, signSlotY)) {
			selectedSignStack = ItemStack.EMPTY;
			updateCheckButtonState();
			return true;
		}

		if (button == 1 && isInside(mouseX, mouseY, frameSlotX, frameSlotY)) {
			selectedFrameStack = ItemStack.EMPTY;
			updateCheckButtonState();
			return true;
		}

		if (button != 0) {
			return super.mouseClicked(event, doubled);
		}

		for (int slot = 0; slot < HOTBAR_SLOTS; slot++) {
			int x = hotbarStartX + slot * SLOT_SIZE;
			int y = hotbarStartY;
			if (isInside(mouseX, mouseY, x, y)) {
				ItemStack stack = minecraft.player.getInventory().getItem(slot);
				if (!stack.isEmpty()) {
					// A single-item copy leaves the hotbar stack untouched and makes every
					// selection hold a count of 1.
					draggedStack = stack.copyWithCount(1);
					draggingFromHotbar = true;
					return true;
				}
			}
		}

		return super.mouseClicked(event, doubled);
	}

	@Override
	public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
		// While an item is dragged, drag events are consumed so that widgets under the cursor do
		// not react.
		if (draggingFromHotbar) {
			return true;
		}

		return super.mouseDragged(event, dragX, dragY);
	}

	@Override
	public boolean mouseReleased(MouseButtonEvent event) {
		if (!draggingFromHotbar) {
			return super.mouseReleased(event);
		}

		double mouseX = event.x();
		double mouseY = event.y();

		// A drop is accepted only on the matching slot and only for a sign or hanging sign tag, or
		// for an item frame item. Any other drop is discarded.
		if (isInside(mouseX, mouseY, signSlotX, signSlotY)) {
			if (!draggedStack.isEmpty() && (draggedStack.is(ItemTags.SIGNS) || draggedStack.is(ItemTags.HANGING_SIGNS))) {
				selectedSignStack = draggedStack.copyWithCount(1);
				// A new sign type can invalidate the current side. For example, DOWN becomes FRONT
				// when a regular sign replaces a hanging sign.
				ensureValidSignPlacementSide();
				if (signPlacementButton != null) {
					signPlacementButton.setMessage(getPlacementSideName(signPlacementSide));
				}
			}
		} else if (isInside(mouseX, mouseY, frameSlotX, frameSlotY)) {
			if (!draggedStack.isEmpty() && draggedStack.getItem() instanceof ItemFrameItem) {
				selectedFrameStack = draggedStack.copyWithCount(1);
			}
		}

		// Drag state is always cleared and the release is always consumed, whether or not the drop
		// was accepted.
		draggedStack = ItemStack.EMPTY;
		draggingFromHotbar = false;
		updateCheckButtonState();
		return true;
	}

	/**
	 * Checks whether the mouse position is inside a slot rectangle.
	 *
	 * @param mouseX Mouse x-position.
	 * @param mouseY Mouse y-position.
	 * @param x Left edge of the rectangle.
	 * @param y Top edge of the rectangle.
	 * @return true if the mouse is inside the rectangle.
	 */
	private boolean isInside(double mouseX, double mouseY, int x, int y) {
		// The bounds are half-open, so neighbouring hotbar slots 18 pixels apart never both match.
		// For example, a slot at x 79 covers 79 up to, but not including, 97.
		return mouseX >= x && mouseX < x + SLOT_SIZE && mouseY >= y && mouseY < y + SLOT_SIZE;
	}

	@Override
	public void onClose() {
		// Closing the screen always keeps the current settings for the next opening on the same
		// block.
		saveCurrentSettings();
		super.onClose();
	}

	@Override
	public boolean isPauseScreen() {
		// Returning false means the game keeps running while this screen is open.
		return false;
	}

}
