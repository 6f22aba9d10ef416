// Stand-in for Minecraft's net.minecraft.network.protocol.Packet: a packet sent to a connection (the host's
// packets are plain holders of their data).
package net.minecraft.network.protocol;

public interface Packet<T> {
}
