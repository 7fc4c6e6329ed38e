/*
 * Server-side setup that registers the three custom packet types and handles the two requests
 * clients can send. A check request is passed to StorageCheckService.check, and its result goes
 * straight back to the player who asked. An execute request runs sign placement and frame
 * placement independently, each only when its flag in the payload is set.
 */
package de.fennevan;

import de.fennevan.check.StorageCheckService;
import de.fennevan.network.CheckRequestPayload;
import de.fennevan.network.CheckResponsePayload;
import de.fennevan.network.ExecuteRequestPayload;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

public class FenneVan implements ModInitializer {

    @Override
    public void onInitialize() {
        // Each payload type is registered with its codec before the receivers are set up, so the
        // networking layer can decode incoming requests and encode the outgoing response; check
        // and execute requests flow client to server, the check response server to client.
        PayloadTypeRegistry.serverboundPlay().register(
                CheckRequestPayload.TYPE,
                CheckRequestPayload.CODEC
        );
        PayloadTypeRegistry.serverboundPlay().register(
                ExecuteRequestPayload.TYPE,
                ExecuteRequestPayload.CODEC
        );
        PayloadTypeRegistry.clientboundPlay().register(
                CheckResponsePayload.TYPE,
                CheckResponsePayload.CODEC
        );

        ServerPlayNetworking.registerGlobalReceiver(
                CheckRequestPayload.TYPE,
                (payload, context) -> {
                    CheckResponsePayload response = StorageCheckService.check(context.player(), payload);
                    ServerPlayNetworking.send(context.player(), response);
                }
        );

        ServerPlayNetworking.registerGlobalReceiver(
                ExecuteRequestPayload.TYPE,
                (payload, context) -> {
                    // Both flags may be set at once, in which case signs are placed before frames
                    // for the same request.
                    if (payload.signEnabled()) {
                        StorageCheckService.executeSigns(context.player(), payload);
                    }
                    if (payload.frameEnabled()) {
                        StorageCheckService.executeFrames(context.player(), payload);
                    }
                }
        );
    }
}
