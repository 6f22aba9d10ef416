// Stand-in for Minecraft's net.minecraft.world.level.block.entity.BlockEntityType: only what ordu calls, written from its calls.
package net.minecraft.world.level.block.entity;

public class BlockEntityType<T extends net.minecraft.world.level.block.entity.BlockEntity> {
}
