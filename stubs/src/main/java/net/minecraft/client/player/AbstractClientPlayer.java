// Stand-in for Minecraft's net.minecraft.client.player.AbstractClientPlayer: only what ordu calls, written from its calls.
package net.minecraft.client.player;

public class AbstractClientPlayer extends net.minecraft.world.entity.player.Player {
}
