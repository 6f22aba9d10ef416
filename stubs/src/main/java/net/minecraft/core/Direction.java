// Stand-in for Minecraft's net.minecraft.core.Direction: only what ordu calls, written from its calls.
package net.minecraft.core;

public enum Direction {
}
