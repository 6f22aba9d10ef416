// Stand-in for Minecraft's net.minecraft.world.Containers: only what ordu calls, written from its calls.
package net.minecraft.world;

public class Containers {
}
