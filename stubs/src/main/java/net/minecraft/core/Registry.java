// Stand-in for Minecraft's net.minecraft.core.Registry: only what ordu calls, written from its calls.
package net.minecraft.core;

public interface Registry<T> {
}
