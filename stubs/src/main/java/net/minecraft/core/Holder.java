// Stand-in for Minecraft's net.minecraft.core.Holder: only what ordu calls, written from its calls.
package net.minecraft.core;

public interface Holder<T> {
}
