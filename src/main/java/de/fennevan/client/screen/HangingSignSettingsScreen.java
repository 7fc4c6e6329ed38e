/*
 * Sub-screen of FenneVanScreen for editing hanging-sign settings, which live in the parent rather
 * than here. Each toggle reads the parent's HangingSignSettings and writes back a toggled copy
 * through setHangingSignSettings. updateButtons then adjusts that value to the parent's sign
 * placement and view direction and refreshes every label and the Check button. Check passes
 * control to the parent's checkHangingSigns, while Back and Escape return to the parent.
 */
package de.fennevan.client.screen;

import de.fennevan.model.HangingSignSettings;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;

public class HangingSignSettingsScreen extends Screen {

    private final FenneVanScreen parent;

    private Button chainsButton;
    private Button orientationButton;
    private Button textSideButton;
    private Button checkButton;

    public HangingSignSettingsScreen(FenneVanScreen parent) {
        super(label("hanging_settings.title"));
        this.parent = parent;
    }

    /**
     * Every key used on this screen shares the same prefix, so callers pass only the suffix.
     */
    private static Component label(String key) {
        return Component.translatable("gui.auto_storage_labels_signs." + key);
    }

    @Override
    protected void init() {
        int x = this.width / 2 - 150;
        // The three option buttons start with an empty message; the updateButtons call at the end
        // of init fills in their labels.
        this.chainsButton = this.addRenderableWidget(Button.builder(Component.empty(), b -> {
            this.parent.setHangingSignSettings(this.parent.getHangingSignSettings().toggleChains());
            this.updateButtons();
        }).bounds(x, 45, 300, 20).build());

        this.orientationButton = this.addRenderableWidget(Button.builder(Component.empty(), b -> {
            this.parent.setHangingSignSettings(this.parent.getHangingSignSettings().toggleOrientation());
            this.updateButtons();
        }).bounds(x, 71, 300, 20).build());

        this.textSideButton = this.addRenderableWidget(Button.builder(Component.empty(), b -> {
            this.parent.setHangingSignSettings(this.parent.getHangingSignSettings().toggleTextSide());
            this.updateButtons();
        }).bounds(x, 97, 300, 20).build());

        int buttonY = this.height - 30;
        // Reset writes DEFAULT, and the following updateButtons call may immediately adjust it to
        // the current placement and view direction.
        this.addRenderableWidget(Button.builder(label("reset"), b -> {
            this.parent.setHangingSignSettings(HangingSignSettings.DEFAULT);
            this.updateButtons();
        }).bounds(x, buttonY, 96, 20).build());

        this.checkButton = this.addRenderableWidget(Button.builder(label("check"),
                b -> this.parent.checkHangingSigns(this)).bounds(x + 102, buttonY, 96, 20).build());

        this.addRenderableWidget(Button.builder(label("hanging_settings.back"), b -> this.onClose())
                .bounds(x + 204, buttonY, 96, 20).build());

        this.updateButtons();
    }

    /**
     * This must run after every settings change, because the labels and Check state depend on the
     * adjusted value. forPlacement fits the stored settings to the parent's placement and view
     * direction, and the result is written back only when it differs from what was stored.
     */
    private void updateButtons() {
        HangingSignSettings previous = this.parent.getHangingSignSettings();
        HangingSignSettings settings = previous.forPlacement(this.parent.getSignPlacementDirection(),
                this.parent.getSavedViewDirection());
        if (!settings.equals(previous)) {
            this.parent.setHangingSignSettings(settings);
        }

        // Placement DOWN means the sign hangs from a ceiling. On a wall, the chains button is
        // hidden and the orientation button stays visible but disabled.
        boolean ceiling = this.parent.getSignPlacementDirection() == Direction.DOWN;
        this.chainsButton.visible = ceiling;
        this.chainsButton.active = ceiling;
        this.chainsButton.setMessage(label(settings.attached() ? "chains_joined" : "chains_parallel"));

        this.orientationButton.active = ceiling;
        this.orientationButton.setMessage(label(settings.longitudinal()
                ? "hanging_settings.longitudinal"
                : "hanging_settings.transverse"));

        // The text-side label depends on orientation: longitudinal boards offer left or right,
        // transverse boards offer toward or away.
        this.textSideButton.setMessage(label(settings.longitudinal()
                ? (settings.oppositeSide() ? "hanging_settings.right" : "hanging_settings.left")
                : (settings.oppositeSide() ? "hanging_settings.away" : "hanging_settings.toward")));

        // Check is enabled only when the adjusted settings are valid for the current placement and
        // view; extractRenderState shows the invalid hint whenever it is disabled.
        this.checkButton.active = settings.isValid(this.parent.getSignPlacementDirection(),
                this.parent.getSavedViewDirection());
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, this.width, this.height, 0xB0000000);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        int centerX = this.width / 2;
        graphics.centeredText(this.font, this.title, centerX, 12, 0xFFFFFFFF);
        graphics.centeredText(this.font, label("hanging_settings.view"), centerX, 28, 0xFFBBBBBB);

        // On walls the hint is drawn at y 51, inside the row where the hidden chains button would
        // sit.
        if (this.parent.getSignPlacementDirection() != Direction.DOWN) {
            graphics.centeredText(this.font, label("hanging_settings.wall"), centerX, 51, 0xFFBBBBBB);
        }

        if (!this.checkButton.active) {
            graphics.centeredText(this.font, label("hanging_settings.invalid"), centerX, 123, 0xFFFFAA66);
        }

        HangingSignSettings settings = this.parent.getHangingSignSettings();
        int y = 153;
        // The preview is drawn only when the screen is at least 230 pixels tall; at exactly 230
        // the bottom buttons begin at y 200, below the preview's lowest pixel at y 181.
        if (this.height >= 230) {
            graphics.centeredText(this.font, label("hanging_settings.preview"), centerX, y - 12, 0xFFBBBBBB);
            // Longitudinal draws a 4-by-28 vertical bar with a 2-pixel highlight one pixel to its
            // right when oppositeSide is set, otherwise one pixel to its left. Transverse draws a
            // 52-by-4 horizontal bar with the highlight one pixel above it when oppositeSide is
            // set, otherwise one pixel below it.
            if (settings.longitudinal()) {
                graphics.fill(centerX - 2, y, centerX + 2, y + 28, 0xFFAA8855);
                int edgeX = centerX + (settings.oppositeSide() ? 3 : -5);
                graphics.fill(edgeX, y, edgeX + 2, y + 28, 0xFFFFDD55);
            } else {
                graphics.fill(centerX - 26, y + 10, centerX + 26, y + 14, 0xFFAA8855);
                int edgeY = y + (settings.oppositeSide() ? 7 : 15);
                graphics.fill(centerX - 26, edgeY, centerX + 26, edgeY + 2, 0xFFFFDD55);
            }
        }
    }

    @Override
    public void onClose() {
        if (this.minecraft != null) {
            this.minecraft.gui.setScreen(this.parent);
        }
    }
}
