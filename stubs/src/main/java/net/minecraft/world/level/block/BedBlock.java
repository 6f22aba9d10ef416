// Stand-in for Minecraft's net.minecraft.world.level.block.BedBlock: only what ordu calls, written from its calls.
package net.minecraft.world.level.block;

public class BedBlock extends net.minecraft.world.level.block.Block {
}
