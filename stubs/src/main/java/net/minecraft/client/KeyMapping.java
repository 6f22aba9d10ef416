// Stand-in for Minecraft's net.minecraft.client.KeyMapping: only what ordu calls, written from its calls.
package net.minecraft.client;

public class KeyMapping {
}
