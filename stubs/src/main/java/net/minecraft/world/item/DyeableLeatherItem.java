// Stand-in for Minecraft's net.minecraft.world.item.DyeableLeatherItem: only what ordu calls, written from its calls.
package net.minecraft.world.item;

public interface DyeableLeatherItem {
}
