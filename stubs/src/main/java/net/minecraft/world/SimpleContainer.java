// Stand-in for Minecraft's net.minecraft.world.SimpleContainer: only what ordu calls, written from its calls.
package net.minecraft.world;

public class SimpleContainer implements net.minecraft.world.Container {
}
