// Stand-in for Minecraft's net.minecraft.world.entity.decoration.ArmorStand: only what ordu calls, written from its calls.
package net.minecraft.world.entity.decoration;

public class ArmorStand extends net.minecraft.world.entity.LivingEntity {
}
