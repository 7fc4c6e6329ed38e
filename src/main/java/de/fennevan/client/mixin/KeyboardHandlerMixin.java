/*
 * Hooks the start of keyboard handling to catch Ctrl+Alt+Tab. When the crosshair rests on a chest
 * block, it opens FenneVanScreen with that chest's position and facing; otherwise it shows a hint
 * asking the player to look at a chest. Once the key combination matches, the key event is
 * cancelled on every path, so vanilla handling never sees it.
 */
package de.fennevan.client.mixin;

import de.fennevan.client.screen.FenneVanScreen;

import net.minecraft.client.KeyboardHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(KeyboardHandler.class)
public class KeyboardHandlerMixin {

    // Ctrl+Alt+Tab opens the label screen for the chest the player is looking at.
    @Inject(method = "keyPress", at = @At("HEAD"), cancellable = true)
    private void fenneVan$keyPress(long window, int action, KeyEvent input, CallbackInfo ci) {
        // Only the initial press counts; key repeats and releases fall through to normal handling
        // untouched.
        if (action != GLFW.GLFW_PRESS || input.key() != GLFW.GLFW_KEY_TAB) {
            return;
        }

        if (!input.hasControlDown() || !input.hasAltDown()) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel level = minecraft.level;

        // With no player or level there is nothing to inspect, but the combination is still
        // swallowed, so nothing else reacts to it.
        if (minecraft.player == null || level == null) {
            ci.cancel();
            return;
        }

        // hitResult can be a miss or an entity hit; only a block hit yields a position whose block
        // can be tested.
        if (!(minecraft.hitResult instanceof BlockHitResult blockHitResult)) {
            minecraft.player.sendSystemMessage(
                    Component.translatable("message.auto_storage_labels_signs.look_at_chest")
            );
            ci.cancel();
            return;
        }

        BlockPos referencePos = blockHitResult.getBlockPos();
        BlockState state = level.getBlockState(referencePos);

        if (!(state.getBlock() instanceof ChestBlock)) {
            minecraft.player.sendSystemMessage(
                    Component.translatable("message.auto_storage_labels_signs.look_at_chest")
            );
            ci.cancel();
            return;
        }

        // FACING on a chest block state gives the direction the chest's front points; it becomes
        // the front reference for the label screen.
        Direction front = state.getValue(ChestBlock.FACING);

        minecraft.gui.setScreen(
                new FenneVanScreen(referencePos, front)
        );

        ci.cancel();
    }
}
