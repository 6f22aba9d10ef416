// Stand-in for Minecraft's net.minecraft.world.level.block.WallBannerBlock: only what ordu calls, written from its calls.
package net.minecraft.world.level.block;

public class WallBannerBlock extends net.minecraft.world.level.block.BaseEntityBlock {
}
