// Stand-in for Minecraft's net.minecraft.network.protocol.Packet: only what ordu calls, written from its calls.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
