// Stand-in for Minecraft's net.minecraft.world.entity.EquipmentSlot: only what ordu calls, written from its calls.
package net.minecraft.world.entity;

public enum EquipmentSlot {
}
