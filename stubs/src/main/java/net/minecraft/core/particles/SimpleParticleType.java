// Stand-in for Minecraft's net.minecraft.core.particles.SimpleParticleType: a particle id.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public record SimpleParticleType(ResourceLocation id) {
}
