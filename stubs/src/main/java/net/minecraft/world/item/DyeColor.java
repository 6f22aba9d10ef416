// Stand-in for Minecraft's net.minecraft.world.item.DyeColor: only what ordu calls, written from its calls.
package net.minecraft.world.item;

public enum DyeColor {
}
