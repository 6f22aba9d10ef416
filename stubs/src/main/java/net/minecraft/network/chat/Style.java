// Stand-in for Minecraft's net.minecraft.network.chat.Style: only what ordu calls, written from its calls.
package net.minecraft.network.chat;

public class Style {
}
