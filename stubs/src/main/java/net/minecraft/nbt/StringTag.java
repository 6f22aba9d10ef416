// Stand-in for Minecraft's net.minecraft.nbt.StringTag: only what ordu calls, written from its calls.
package net.minecraft.nbt;

public class StringTag implements net.minecraft.nbt.Tag {
}
