// Stand-in for Minecraft's net.minecraft.core.particles.ParticleTypes: only what ordu calls, written from its calls.
package net.minecraft.core.particles;

public class ParticleTypes {
}
