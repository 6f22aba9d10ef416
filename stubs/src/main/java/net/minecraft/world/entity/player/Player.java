// Stand-in for Minecraft's net.minecraft.world.entity.player.Player: only what ordu calls, written from its calls.
package net.minecraft.world.entity.player;

public abstract class Player extends net.minecraft.world.entity.LivingEntity {
}
