// Stand-in for Minecraft's Fluid: a fluid type (water, or none).
package net.minecraft.world.level.material;

public class Fluid {
}
