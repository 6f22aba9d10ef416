// Stand-in for Minecraft's net.minecraft.world.effect.MobEffectInstance: only what ordu calls, written from its calls.
package net.minecraft.world.effect;

public class MobEffectInstance {
}
