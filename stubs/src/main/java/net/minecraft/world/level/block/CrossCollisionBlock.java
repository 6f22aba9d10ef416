// Stand-in for Minecraft's net.minecraft.world.level.block.CrossCollisionBlock: only what ordu calls, written from its calls.
package net.minecraft.world.level.block;

public class CrossCollisionBlock extends net.minecraft.world.level.block.Block {
}
