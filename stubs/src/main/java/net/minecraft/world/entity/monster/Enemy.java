// Stand-in for Minecraft's net.minecraft.world.entity.monster.Enemy: only what ordu calls, written from its calls.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
