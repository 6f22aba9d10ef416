// Stand-in for Minecraft's net.minecraft.tags.BlockTags: only what ordu calls, written from its calls.
package net.minecraft.tags;

public class BlockTags {
}
