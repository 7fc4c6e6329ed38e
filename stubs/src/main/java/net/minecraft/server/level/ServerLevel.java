// Stand-in for Minecraft's ServerLevel: the server's side of the one world of the console game.
package net.minecraft.server.level;

import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
}
