// Stand-in for Minecraft's net.minecraft.world.phys.BlockHitResult: only what ordu calls, written from its calls.
package net.minecraft.world.phys;

public class BlockHitResult extends net.minecraft.world.phys.HitResult {
}
