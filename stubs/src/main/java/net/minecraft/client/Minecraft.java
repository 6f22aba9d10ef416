// Stand-in for Minecraft's net.minecraft.client.Minecraft: only what ordu calls, written from its calls.
package net.minecraft.client;

public class Minecraft {
}
