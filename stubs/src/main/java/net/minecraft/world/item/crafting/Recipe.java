// Stand-in for Minecraft's net.minecraft.world.item.crafting.Recipe: only what ordu calls, written from its calls.
package net.minecraft.world.item.crafting;

public interface Recipe<C extends net.minecraft.world.Container> {
}
