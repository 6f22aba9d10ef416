// Stand-in for Minecraft's net.minecraft.world.phys.EntityHitResult: only what ordu calls, written from its calls.
package net.minecraft.world.phys;

public class EntityHitResult extends net.minecraft.world.phys.HitResult {
}
