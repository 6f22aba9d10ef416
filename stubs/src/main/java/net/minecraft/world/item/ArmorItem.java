// Stand-in for Minecraft's net.minecraft.world.item.ArmorItem: an item worn in one armour slot.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

public class ArmorItem extends Item {
    private final EquipmentSlot slot;

    public ArmorItem(EquipmentSlot slot, Properties p) { super(p.m_41487_(1)); this.slot = slot; }

    public EquipmentSlot m_40402_() { return slot; }
}
