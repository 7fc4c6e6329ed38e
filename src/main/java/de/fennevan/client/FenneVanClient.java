/*
 * Client-side setup that hands check responses from the server to the open result screen and drops
 * stored label-screen settings whenever the client disconnects.
 */
package de.fennevan.client;

import de.fennevan.client.screen.FenneVanCheckResultScreen;
import de.fennevan.client.screen.FenneVanScreen;
import de.fennevan.network.CheckResponsePayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.screens.Screen;

public class FenneVanClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(
                CheckResponsePayload.TYPE,
                (payload, context) -> context.client().execute(() -> {
                    Screen screen = context.client().gui.screen();
                    // A response is applied only if the result screen is still open; if the player
                    // has already left it, the response is silently dropped.
                    if (screen instanceof FenneVanCheckResultScreen resultScreen) {
                        resultScreen.applyResult(payload);
                    }
                })
        );

        // Stored screen settings belong to the world they were made in.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> FenneVanScreen.clearStoredSettings());
    }
}
