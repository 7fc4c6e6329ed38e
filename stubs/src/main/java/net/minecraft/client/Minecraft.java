// Stand-in for Minecraft's client: the player, the level, what the crosshair rests on, the screen,
// and the integrated server's player of this single-player game. Tasks run at once.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.HitResult;

public class Minecraft {
	private static final Minecraft INSTANCE = new Minecraft();

	public final Gui gui = new Gui(this);
	public final Font font = new Font();
	public final KeyboardHandler keyboardHandler = new KeyboardHandler();
	public ClientLevel level;
	public LocalPlayer player;
	public HitResult hitResult;
	public ServerPlayer serverPlayer;

	public static Minecraft getInstance() {
		return INSTANCE;
	}

	public void execute(Runnable task) {
		task.run();
	}
}
