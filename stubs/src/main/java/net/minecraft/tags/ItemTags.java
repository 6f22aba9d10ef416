// Stand-in for Minecraft's net.minecraft.tags.ItemTags: only what ordu calls, written from its calls.
package net.minecraft.tags;

public class ItemTags {
}
