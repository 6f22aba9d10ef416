// Stand-in for Minecraft's net.minecraft.world.SimpleMenuProvider: only what ordu calls, written from its calls.
package net.minecraft.world;

public class SimpleMenuProvider implements net.minecraft.world.MenuProvider {
}
