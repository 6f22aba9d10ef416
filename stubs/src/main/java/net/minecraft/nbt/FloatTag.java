// Stand-in for Minecraft's net.minecraft.nbt.FloatTag: only what ordu calls, written from its calls.
package net.minecraft.nbt;

public class FloatTag {
}
