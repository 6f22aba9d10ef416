// Stand-in for Minecraft's net.minecraft.world.item.BannerItem: only what ordu calls, written from its calls.
package net.minecraft.world.item;

public class BannerItem extends net.minecraft.world.item.Item {
}
