// Stand-in for Minecraft's net.minecraft.world.item.WrittenBookItem: only what ordu calls, written from its calls.
package net.minecraft.world.item;

public class WrittenBookItem extends net.minecraft.world.item.Item {
}
