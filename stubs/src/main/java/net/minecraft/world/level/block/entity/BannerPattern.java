// Stand-in for Minecraft's net.minecraft.world.level.block.entity.BannerPattern: a banner pattern (known here only by
// its holder's key, minecraft:<pattern code>).
package net.minecraft.world.level.block.entity;

public class BannerPattern {
}
