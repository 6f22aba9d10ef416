// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity: only what ordu calls, written from its calls.
package net.minecraft.world.entity;

public abstract class LivingEntity extends net.minecraft.world.entity.Entity {
}
