// Stand-in for Minecraft's net.minecraft.world.phys.HitResult: only what ordu calls, written from its calls.
package net.minecraft.world.phys;

public abstract class HitResult {
}
