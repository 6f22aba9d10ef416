// Stand-in for Minecraft's net.minecraft.world.level.ItemLike: only what ordu calls, written from its calls.
package net.minecraft.world.level;

public interface ItemLike {
}
