// Stand-in for Minecraft's net.minecraft.world.level.block.BaseEntityBlock: only what ordu calls, written from its calls.
package net.minecraft.world.level.block;

public abstract class BaseEntityBlock extends net.minecraft.world.level.block.Block {
}
