// Stand-in for Minecraft's net.minecraft.network.FriendlyByteBuf: only what ordu calls, written from its calls.
package net.minecraft.network;

public class FriendlyByteBuf {
}
