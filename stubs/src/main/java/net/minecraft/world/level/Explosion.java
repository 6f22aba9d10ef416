// Stand-in for Minecraft's net.minecraft.world.level.Explosion: only what ordu calls, written from its calls.
package net.minecraft.world.level;

public class Explosion {
}
