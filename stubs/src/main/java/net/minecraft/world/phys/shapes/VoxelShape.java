// Stand-in for Minecraft's net.minecraft.world.phys.shapes.VoxelShape: only what ordu calls, written from its calls.
package net.minecraft.world.phys.shapes;

public class VoxelShape {
}
