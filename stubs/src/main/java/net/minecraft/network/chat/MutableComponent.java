// Stand-in for Minecraft's net.minecraft.network.chat.MutableComponent: only what ordu calls, written from its calls.
package net.minecraft.network.chat;

public class MutableComponent implements net.minecraft.network.chat.Component {
}
