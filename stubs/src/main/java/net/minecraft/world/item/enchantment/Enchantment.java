// Stand-in for Minecraft's net.minecraft.world.item.enchantment.Enchantment: an enchantment known by its id.
package net.minecraft.world.item.enchantment;

public class Enchantment {
    public final String id;

    public Enchantment(String id) { this.id = id; }
}
