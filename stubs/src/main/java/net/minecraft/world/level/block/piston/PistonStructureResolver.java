// Stand-in for Minecraft's net.minecraft.world.level.block.piston.PistonStructureResolver: only what ordu calls, written from its calls.
package net.minecraft.world.level.block.piston;

public class PistonStructureResolver {
}
