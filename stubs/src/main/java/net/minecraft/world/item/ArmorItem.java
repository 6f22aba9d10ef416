// Stand-in for Minecraft's net.minecraft.world.item.ArmorItem: only what ordu calls, written from its calls.
package net.minecraft.world.item;

public class ArmorItem extends net.minecraft.world.item.Item {
}
