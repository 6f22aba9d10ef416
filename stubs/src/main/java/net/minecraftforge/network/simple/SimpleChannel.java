// Stand-in for Forge's net.minecraftforge.network.simple.SimpleChannel: only what ordu calls, written from its calls.
package net.minecraftforge.network.simple;

public class SimpleChannel {
}
