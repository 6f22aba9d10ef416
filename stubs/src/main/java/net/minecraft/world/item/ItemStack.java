// Stand-in for Minecraft's net.minecraft.world.item.ItemStack: only what ordu calls, written from its calls.
package net.minecraft.world.item;

public class ItemStack {
}
