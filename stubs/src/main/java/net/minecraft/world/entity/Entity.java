// Stand-in for Minecraft's net.minecraft.world.entity.Entity: only what ordu calls, written from its calls.
package net.minecraft.world.entity;

public abstract class Entity {
}
