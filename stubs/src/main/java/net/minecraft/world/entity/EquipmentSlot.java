// Stand-in for Minecraft's net.minecraft.world.entity.EquipmentSlot: hands and armour slots.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD;

    /** Index in the armour list (feet 0 .. head 3); -1 for hands. */
    public int armorIndex() { return ordinal() - 2; }
}
