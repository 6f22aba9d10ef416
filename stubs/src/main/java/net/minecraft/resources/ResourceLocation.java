// Stand-in for Minecraft's net.minecraft.resources.ResourceLocation: only what ordu calls, written from its calls.
package net.minecraft.resources;

public class ResourceLocation implements Comparable<net.minecraft.resources.ResourceLocation> {
}
