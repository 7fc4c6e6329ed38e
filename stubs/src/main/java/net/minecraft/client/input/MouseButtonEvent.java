// Stand-in for Minecraft's MouseButtonEvent: screen coordinates and a GLFW mouse button.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {
}
