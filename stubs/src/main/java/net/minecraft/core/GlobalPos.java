// Stand-in for Minecraft's net.minecraft.core.GlobalPos: only what ordu calls, written from its calls.
package net.minecraft.core;

public class GlobalPos {
}
