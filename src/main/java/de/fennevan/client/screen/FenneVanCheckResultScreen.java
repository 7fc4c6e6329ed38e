/*
 * Result screen for a storage check: it shows the reference chest and its facing at once, then
 * waits for the server's CheckResponsePayload to arrive through applyResult. Once a result is
 * stored, it draws the counts in two columns and enables Execute only when the server allows
 * execution and at least one selected action can run. Execute sends the prebuilt
 * ExecuteRequestPayload with the replace-existing checkbox applied, marks the screen as sent and
 * closes every screen. OK and Escape return to the parent screen instead.
 */
package de.fennevan.client.screen;

import de.fennevan.network.CheckResponsePayload;
import de.fennevan.network.ExecuteRequestPayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.HangingSignItem;
import net.minecraft.world.item.ItemStack;

public class FenneVanCheckResultScreen extends Screen {

    /**
     * Screen restored by the OK button and by Escape through onClose.
     */
    private final Screen parent;
    private final BlockPos referencePos;
    private final Direction front;
    /**
     * Both stacks are copied in the constructor, so later changes to the caller's stacks cannot
     * alter what this screen shows or checks; an empty stack means that action is disabled.
     */
    private final ItemStack selectedSignStack;
    private final ItemStack selectedFrameStack;
    private final BlockPos signTarget;
    private final BlockPos frameTarget;
    private final int searchDistance;
    /**
     * Built by the caller; it is sent with the replaceExisting value taken from the checkbox at
     * the moment Execute is pressed.
     */
    private final ExecuteRequestPayload executeRequest;

    /**
     * Null until the server's response arrives; while null, rendering shows only the checking
     * message and Execute stays disabled.
     */
    private CheckResponsePayload result;

    /**
     * Null before init runs, which is why updateExecuteButtonState checks it first.
     */
    private Button executeButton;

    /**
     * Lives in the field rather than the widget, so the checkbox label survives init being rerun,
     * for example after a window resize.
     */
    private boolean replaceExisting = false;

    /**
     * Once true it never resets, so canExecuteSelectedActions returns false from then on and this
     * screen cannot send a second execute request.
     */
    private boolean executionSent = false;

    public FenneVanCheckResultScreen(
            Screen parent,
            BlockPos referencePos,
            Direction front,
            ItemStack selectedSignStack,
            ItemStack selectedFrameStack,
            BlockPos signTarget,
            BlockPos frameTarget,
            int searchDistance,
            ExecuteRequestPayload executeRequest
    ) {
        super(
                Component.translatable(
                        "gui.auto_storage_labels_signs.check_result.title"
                )
        );

        this.parent = parent;
        this.referencePos = referencePos;
        this.front = front;
        this.selectedSignStack = selectedSignStack.copy();
        this.selectedFrameStack = selectedFrameStack.copy();
        this.signTarget = signTarget;
        this.frameTarget = frameTarget;
        this.searchDistance = searchDistance;
        this.executeRequest = executeRequest;
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;

        Component replaceExistingLabel = Component.translatable(
                "gui.auto_storage_labels_signs.check_result.replace_existing"
        );

        int checkboxWidth = 18;
        int checkboxHeight = 16;

        // The checkbox sits just right of the replace-existing label drawn at centerX - 155, y 165
        // in extractRenderState: x = label start + label width + 4. For example, centerX 240 and
        // label width 80 give x = 240 - 155 + 80 + 4 = 169. Its y of 161 lets the 16-pixel box
        // surround that text line. The narration prefixes the label, so the box is announced with
        // the option it controls.
        this.addRenderableWidget(
                Button.builder(
                        Component.literal(replaceExisting ? "[X]" : "[ ]"),
                        button -> {
                            replaceExisting = !replaceExisting;
                            button.setMessage(Component.literal(
                                    replaceExisting ? "[X]" : "[ ]"
                            ));
                        }
                )
                        .bounds(
                                centerX - 155
                                        + this.font.width(replaceExistingLabel)
                                        + 4,
                                161,
                                checkboxWidth,
                                checkboxHeight
                        )
                        .createNarration(builder ->
                                replaceExistingLabel.copy()
                                        .append(" ")
                                        .append(builder.get())
                        )
                        .build()
        );

        // OK and Execute sit side by side 35 pixels above the bottom edge, each 100 wide with a
        // 10-pixel gap around the centre.
        int buttonY = this.height - 35;

        this.addRenderableWidget(
                Button.builder(
                        Component.translatable(
                                "gui.auto_storage_labels_signs.ok"
                        ),
                        button -> this.returnToParent()
                )
                        .bounds(centerX - 105, buttonY, 100, 20)
                        .build()
        );

        // The Execute button is built separately so its active state can be set before it is
        // added; it therefore starts disabled when no result has arrived, and regains the right
        // state when init reruns.
        this.executeButton = Button.builder(
                        Component.translatable(
                                "gui.auto_storage_labels_signs.execute"
                        ),
                        button -> this.execute()
                )
                .bounds(centerX + 5, buttonY, 100, 20)
                .build();

        this.updateExecuteButtonState();

        this.addRenderableWidget(this.executeButton);
    }

    /**
     * Called from the client's response handler on the main thread; the stored result is drawn on
     * the next frame, and the button state is refreshed immediately.
     */
    public void applyResult(CheckResponsePayload result) {
        this.result = result;
        this.updateExecuteButtonState();
    }

    private void updateExecuteButtonState() {
        if (this.executeButton == null) {
            return;
        }

        this.executeButton.active = this.canExecuteSelectedActions();
    }

    /**
     * The sign action and the frame action are judged separately, and one being possible is
     * enough. A normal sign needs a horizontal placement direction. A hanging sign needs a
     * horizontal text direction and a placement other than UP, so DOWN (under a ceiling) is
     * accepted. For example, a hanging sign with placement DOWN and text NORTH passes, while
     * placement UP fails; a normal sign with placement DOWN fails.
     */
    private boolean canExecuteSelectedActions() {
        if (this.executionSent) {
            return false;
        }

        // The server's verdict is checked first; without it no local rule can enable Execute.
        if (this.result == null || !this.result.canExecute()) {
            return false;
        }

        boolean signCanExecute = false;

        if (!this.selectedSignStack.isEmpty()) {
            boolean hangingSign = this.selectedSignStack.getItem() instanceof HangingSignItem;

            signCanExecute = hangingSign
                    ? this.executeRequest.hangingSignTextDirection()
                    .getAxis() != Direction.Axis.Y
                    && this.executeRequest.signPlacementDirection() != Direction.UP
                    : this.executeRequest.signPlacementDirection()
                    .getAxis() != Direction.Axis.Y;
        }

        // The frame action has no direction rule here; selecting a frame item is enough.
        boolean frameCanExecute = !this.selectedFrameStack.isEmpty();

        return signCanExecute || frameCanExecute;
    }

    private void returnToParent() {
        if (this.minecraft != null) {
            this.minecraft.gui.setScreen(this.parent);
        }
    }

    /**
     * The check is repeated here, so the request goes out at most once, even if this is reached
     * after executionSent has been set.
     */
    private void execute() {
        if (!this.canExecuteSelectedActions()) {
            return;
        }

        ClientPlayNetworking.send(
                this.executeRequest.withReplaceExisting(this.replaceExisting)
        );

        // The screen is closed with setScreen(null) rather than returning to the parent, so the
        // whole label menu chain closes after sending.
        this.executionSent = true;

        if (this.minecraft != null) {
            this.minecraft.gui.setScreen(null);
        }

        this.updateExecuteButtonState();

        if (this.minecraft != null && this.minecraft.player != null) {
            this.minecraft.player.sendSystemMessage(
                    Component.translatable(
                            "gui.auto_storage_labels_signs.check_result.sent_to_server"
                    )
            );
        }
    }

    /**
     * Maps each of the six directions to its own translation key; the switch is exhaustive over
     * Direction, so no default branch is needed.
     */
    private Component getDirectionName(Direction direction) {
        String translationKey = switch (direction) {
            case NORTH -> "gui.auto_storage_labels_signs.north";
            case SOUTH -> "gui.auto_storage_labels_signs.south";
            case EAST -> "gui.auto_storage_labels_signs.east";
            case WEST -> "gui.auto_storage_labels_signs.west";
            case UP -> "gui.auto_storage_labels_signs.up";
            case DOWN -> "gui.auto_storage_labels_signs.down";
        };

        return Component.translatable(translationKey);
    }

    @Override
    public void extractBackground(
            GuiGraphicsExtractor graphics,
            int mouseX,
            int mouseY,
            float partialTick
    ) {
        // 0xD0000000 is ARGB black at about 82 percent opacity, dimming the world behind the text.
        graphics.fill(
                0,
                0,
                this.width,
                this.height,
                0xD0000000
        );
    }

    @Override
    public void extractRenderState(
            GuiGraphicsExtractor graphics,
            int mouseX,
            int mouseY,
            float partialTick
    ) {
        // The widgets are drawn first, and all the text below is drawn after them.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        int centerX = this.width / 2;

        graphics.centeredText(
                this.font,
                this.title,
                centerX,
                10,
                0xFFFFFFFF
        );

        graphics.centeredText(
                this.font,
                Component.translatable(
                        "gui.auto_storage_labels_signs.check_result.reference_line",
                        this.referencePos.getX(),
                        this.referencePos.getY(),
                        this.referencePos.getZ(),
                        this.getDirectionName(this.front)
                ),
                centerX,
                25,
                0xFFFFFFFF
        );

        // Everything after this point reads fields of result, so before the response arrives only
        // the header and the checking message are drawn.
        if (this.result == null) {
            graphics.centeredText(
                    this.font,
                    Component.translatable(
                            "gui.auto_storage_labels_signs.check_result.checking"
                    ),
                    centerX,
                    80,
                    0xFFFFFFFF
            );
            return;
        }

        // The server's message is a translation key; it is coloured green when execution is
        // allowed and red otherwise.
        graphics.centeredText(
                this.font,
                Component.translatable(this.result.message()),
                centerX,
                45,
                this.result.canExecute()
                        ? 0xFF55FF55
                        : 0xFFFF5555
        );

        // The counts form two columns at rows 70, 85, 100 and 115. Labels start at centerX - 155
        // on the left and centerX + 20 on the right, with values at centerX - 35 and centerX +
        // 145. For example, width 480 gives centerX 240, so the left labels start at x 85 and
        // their numbers at x 205.
        int infoLeftX = centerX - 155;
        int infoLeftValueX = centerX - 35;

        this.drawResultLine(
                graphics,
                Component.translatable(
                        "gui.auto_storage_labels_signs.check_result.chests_found"
                ),
                this.result.chestCount(),
                infoLeftX,
                infoLeftValueX,
                70
        );

        this.drawResultLine(
                graphics,
                Component.translatable(
                        "gui.auto_storage_labels_signs.check_result.empty_chests"
                ),
                this.result.emptyChestCount(),
                infoLeftX,
                infoLeftValueX,
                85
        );

        this.drawResultLine(
                graphics,
                Component.translatable(
                        "gui.auto_storage_labels_signs.check_result.single_item_type"
                ),
                this.result.singleItemTypeCount(),
                infoLeftX,
                infoLeftValueX,
                100
        );

        this.drawResultLine(
                graphics,
                Component.translatable(
                        "gui.auto_storage_labels_signs.check_result.multiple_item_types"
                ),
                this.result.multipleItemTypeCount(),
                infoLeftX,
                infoLeftValueX,
                115
        );

        int infoRightX = centerX + 20;
        int infoRightValueX = centerX + 145;

        this.drawResultLine(
                graphics,
                Component.translatable(
                        "gui.auto_storage_labels_signs.check_result.existing_signs"
                ),
                this.result.existingSignCount(),
                infoRightX,
                infoRightValueX,
                70
        );

        this.drawResultLine(
                graphics,
                Component.translatable(
                        "gui.auto_storage_labels_signs.check_result.existing_frames"
                ),
                this.result.existingFrameCount(),
                infoRightX,
                infoRightValueX,
                85
        );

        this.drawResultLine(
                graphics,
                Component.translatable(
                        "gui.auto_storage_labels_signs.check_result.blocked_signs"
                ),
                this.result.blockedSignCount(),
                infoRightX,
                infoRightValueX,
                100
        );

        this.drawResultLine(
                graphics,
                Component.translatable(
                        "gui.auto_storage_labels_signs.check_result.blocked_frames"
                ),
                this.result.blockedFrameCount(),
                infoRightX,
                infoRightValueX,
                115
        );

        // An empty stack shows the disabled text; otherwise the item's display name is inserted
        // into the selected text.
        Component signInfo = this.selectedSignStack.isEmpty()
                ? Component.translatable(
                "gui.auto_storage_labels_signs.check_result.sign_disabled"
        )
                : Component.translatable(
                "gui.auto_storage_labels_signs.check_result.sign_selected",
                this.selectedSignStack.getHoverName()
        );

        Component frameInfo = this.selectedFrameStack.isEmpty()
                ? Component.translatable(
                "gui.auto_storage_labels_signs.check_result.frame_disabled"
        )
                : Component.translatable(
                "gui.auto_storage_labels_signs.check_result.frame_selected",
                this.selectedFrameStack.getHoverName()
        );

        graphics.text(
                this.font,
                signInfo,
                infoLeftX,
                145,
                0xFFFFFFFF
        );

        graphics.text(
                this.font,
                frameInfo,
                infoRightX,
                145,
                0xFFFFFFFF
        );

        Component replaceExistingLabel = Component.translatable(
                "gui.auto_storage_labels_signs.check_result.replace_existing"
        );

        // Drawn at the same x and y that init uses to place the checkbox, so moving this label
        // means changing the checkbox bounds as well.
        graphics.text(
                this.font,
                replaceExistingLabel,
                infoLeftX,
                165,
                0xFFFFFFFF
        );

        Component distanceInfo = Component.translatable(
                "gui.auto_storage_labels_signs.check_result.max_search_distance",
                this.searchDistance
        );

        graphics.text(
                this.font,
                distanceInfo,
                infoRightX,
                165,
                0xFFFFFFFF
        );

        // executionSent takes precedence over the server's verdict; after sending, the started
        // message replaces the possible or not-possible line.
        if (this.executionSent) {
            graphics.centeredText(
                    this.font,
                    Component.translatable(
                            "gui.auto_storage_labels_signs.check_result.execution_started"
                    ),
                    centerX,
                    185,
                    0xFF55FF55
            );
        } else if (this.result.canExecute()) {
            graphics.centeredText(
                    this.font,
                    Component.translatable(
                            "gui.auto_storage_labels_signs.check_result.execution_possible"
                    ),
                    centerX,
                    185,
                    0xFF55FF55
            );
        } else {
            graphics.centeredText(
                    this.font,
                    Component.translatable(
                            "gui.auto_storage_labels_signs.check_result.execution_not_possible"
                    ),
                    centerX,
                    185,
                    0xFFFF5555
            );
        }

        // Warns about the normal-sign case that canExecuteSelectedActions rejects, a non-hanging
        // sign with vertical placement; the hanging-sign cases it rejects get no warning line
        // here.
        if (!this.selectedSignStack.isEmpty()
                && !(this.selectedSignStack.getItem() instanceof HangingSignItem)
                && this.executeRequest.signPlacementDirection()
                .getAxis() == Direction.Axis.Y) {

            graphics.centeredText(
                    this.font,
                    Component.translatable(
                            "gui.auto_storage_labels_signs.check_result.normal_sign_vertical_not_supported"
                    ),
                    centerX,
                    200,
                    0xFFFFAA00
            );
        }
    }

    /**
     * Draws a label and its number on the same row; the number goes at a separate x, so values
     * line up in a column whatever the label lengths.
     */
    private void drawResultLine(
            GuiGraphicsExtractor graphics,
            Component label,
            int value,
            int labelX,
            int valueX,
            int y
    ) {
        graphics.text(
                this.font,
                label,
                labelX,
                y,
                0xFFFFFFFF
        );

        graphics.text(
                this.font,
                Component.literal(Integer.toString(value)),
                valueX,
                y,
                0xFFFFFFFF
        );
    }

    /**
     * Escape returns to the parent screen rather than closing every screen.
     */
    @Override
    public void onClose() {
        this.returnToParent();
    }

    /**
     * Returning false keeps a singleplayer world running while this screen is open.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
