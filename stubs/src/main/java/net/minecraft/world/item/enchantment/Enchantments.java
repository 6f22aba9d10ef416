// Stand-in for Minecraft's net.minecraft.world.item.enchantment.Enchantments: the enchantments ordu names.
package net.minecraft.world.item.enchantment;

public class Enchantments {
    /** SILK_TOUCH */
    public static final Enchantment f_44985_ = new Enchantment("minecraft:silk_touch");
}
