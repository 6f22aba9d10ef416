// Stand-in for Minecraft's net.minecraft.world.effect.MobEffects: only what ordu calls, written from its calls.
package net.minecraft.world.effect;

public class MobEffects {
}
