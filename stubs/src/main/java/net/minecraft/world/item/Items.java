// Stand-in for Minecraft's net.minecraft.world.item.Items: only what ordu calls, written from its calls.
package net.minecraft.world.item;

public class Items {
}
