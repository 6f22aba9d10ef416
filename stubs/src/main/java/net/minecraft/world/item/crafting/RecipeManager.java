// Stand-in for Minecraft's net.minecraft.world.item.crafting.RecipeManager: only what ordu calls, written from its calls.
package net.minecraft.world.item.crafting;

public class RecipeManager {
}
