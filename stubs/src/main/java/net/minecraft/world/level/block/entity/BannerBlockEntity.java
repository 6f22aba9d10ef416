// Stand-in for Minecraft's net.minecraft.world.level.block.entity.BannerBlockEntity: only what ordu calls, written from its calls.
package net.minecraft.world.level.block.entity;

public class BannerBlockEntity extends net.minecraft.world.level.block.entity.BlockEntity {
}
