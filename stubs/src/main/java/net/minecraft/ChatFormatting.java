// Stand-in for Minecraft's net.minecraft.ChatFormatting: only what ordu calls, written from its calls.
package net.minecraft;

public enum ChatFormatting {
}
