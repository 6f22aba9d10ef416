// Stand-in for Minecraft's net.minecraft.world.level.block.ChestBlock: only what ordu calls, written from its calls.
package net.minecraft.world.level.block;

public class ChestBlock extends net.minecraft.world.level.block.AbstractChestBlock {
}
