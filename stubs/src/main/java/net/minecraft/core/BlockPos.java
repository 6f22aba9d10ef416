// Stand-in for Minecraft's net.minecraft.core.BlockPos: only what ordu calls, written from its calls.
package net.minecraft.core;

public class BlockPos extends net.minecraft.core.Vec3i {
    public static class MutableBlockPos {
    }
}
