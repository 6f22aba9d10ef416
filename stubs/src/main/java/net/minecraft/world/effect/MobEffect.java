// Stand-in for Minecraft's net.minecraft.world.effect.MobEffect: only what ordu calls, written from its calls.
package net.minecraft.world.effect;

public class MobEffect {
}
