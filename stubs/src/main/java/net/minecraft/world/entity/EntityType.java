// Stand-in for Minecraft's net.minecraft.world.entity.EntityType: only what ordu calls, written from its calls.
package net.minecraft.world.entity;

public class EntityType<T extends net.minecraft.world.entity.Entity> {
}
