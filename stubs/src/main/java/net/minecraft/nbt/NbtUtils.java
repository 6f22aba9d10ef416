// Stand-in for Minecraft's net.minecraft.nbt.NbtUtils: only what ordu calls, written from its calls.
package net.minecraft.nbt;

public class NbtUtils {
}
