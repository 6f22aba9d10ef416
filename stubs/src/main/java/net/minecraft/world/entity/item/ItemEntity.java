// Stand-in for Minecraft's net.minecraft.world.entity.item.ItemEntity: only what ordu calls, written from its calls.
package net.minecraft.world.entity.item;

public class ItemEntity extends net.minecraft.world.entity.Entity {
}
