// Stand-in for Minecraft's net.minecraft.world.level.block.AbstractChestBlock: only what ordu calls, written from its calls.
package net.minecraft.world.level.block;

public class AbstractChestBlock extends net.minecraft.world.level.block.BaseEntityBlock {
}
