// Stand-in for Minecraft's net.minecraft.nbt.ListTag: only what ordu calls, written from its calls.
package net.minecraft.nbt;

public class ListTag extends java.util.AbstractList<net.minecraft.nbt.Tag> implements net.minecraft.nbt.Tag {
}
