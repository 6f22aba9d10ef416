// Stand-in for Minecraft's net.minecraft.world.entity.PathfinderMob: only what ordu calls, written from its calls.
package net.minecraft.world.entity;

public abstract class PathfinderMob extends net.minecraft.world.entity.Mob {
}
