// Stand-in for Forge's net.minecraftforge.network.PacketDistributor: only what ordu calls, written from its calls.
package net.minecraftforge.network;

public class PacketDistributor<T> {
}
