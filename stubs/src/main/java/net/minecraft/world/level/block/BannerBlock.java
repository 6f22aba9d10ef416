// Stand-in for Minecraft's net.minecraft.world.level.block.BannerBlock: only what ordu calls, written from its calls.
package net.minecraft.world.level.block;

public class BannerBlock extends net.minecraft.world.level.block.BaseEntityBlock {
}
