// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer: only what ordu calls, written from its calls.
package net.minecraft.client.player;

public class LocalPlayer extends net.minecraft.client.player.AbstractClientPlayer {
}
