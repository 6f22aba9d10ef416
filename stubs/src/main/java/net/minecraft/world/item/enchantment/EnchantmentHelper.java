// Stand-in for Minecraft's net.minecraft.world.item.enchantment.EnchantmentHelper: only what ordu calls, written from its calls.
package net.minecraft.world.item.enchantment;

public class EnchantmentHelper {
}
