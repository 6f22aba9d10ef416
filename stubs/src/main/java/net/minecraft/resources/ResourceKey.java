// Stand-in for Minecraft's net.minecraft.resources.ResourceKey: only what ordu calls, written from its calls.
package net.minecraft.resources;

public class ResourceKey<T> {
}
