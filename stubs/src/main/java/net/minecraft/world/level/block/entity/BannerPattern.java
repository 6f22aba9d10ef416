// Stand-in for Minecraft's net.minecraft.world.level.block.entity.BannerPattern: only what ordu calls, written from its calls.
package net.minecraft.world.level.block.entity;

public class BannerPattern {
}
