// Stand-in for Minecraft's net.minecraft.world.item.Item: only what ordu calls, written from its calls.
package net.minecraft.world.item;

public class Item implements net.minecraft.world.level.ItemLike {
}
