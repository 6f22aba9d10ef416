// Stand-in for Minecraft's net.minecraft.world.MenuProvider: only what ordu calls, written from its calls.
package net.minecraft.world;

public interface MenuProvider {
}
