// Stand-in for Minecraft's net.minecraft.nbt.CompoundTag: only what ordu calls, written from its calls.
package net.minecraft.nbt;

public class CompoundTag implements net.minecraft.nbt.Tag {
}
