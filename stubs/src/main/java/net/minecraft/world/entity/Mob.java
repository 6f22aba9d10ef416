// Stand-in for Minecraft's net.minecraft.world.entity.Mob: only what ordu calls, written from its calls.
package net.minecraft.world.entity;

public abstract class Mob extends net.minecraft.world.entity.LivingEntity {
}
