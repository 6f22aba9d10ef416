// Stand-in for Minecraft's net.minecraft.nbt.Tag: only what ordu calls, written from its calls.
package net.minecraft.nbt;

public interface Tag {
}
