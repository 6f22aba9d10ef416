// Stand-in for Minecraft's net.minecraft.world.entity.projectile.ProjectileUtil: only what ordu calls, written from its calls.
package net.minecraft.world.entity.projectile;

public class ProjectileUtil {
}
