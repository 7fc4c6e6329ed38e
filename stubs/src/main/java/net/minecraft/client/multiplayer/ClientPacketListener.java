// Stand-in for Minecraft's ClientPacketListener: the client's connection, handed to disconnect
// listeners.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
}
