// Stand-in for Minecraft's net.minecraft.network.chat.HoverEvent: only what ordu calls, written from its calls.
package net.minecraft.network.chat;

public class HoverEvent {
}
