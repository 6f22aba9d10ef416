// Stand-in for Minecraft's net.minecraft.network.chat.Component: only what ordu calls, written from its calls.
package net.minecraft.network.chat;

public interface Component extends net.minecraft.network.chat.FormattedText {
}
