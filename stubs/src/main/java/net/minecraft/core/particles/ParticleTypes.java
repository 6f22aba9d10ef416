// Stand-in for Minecraft's net.minecraft.core.particles.ParticleTypes: the particles ordu sends.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public class ParticleTypes {
    /** END_ROD */
    public static final SimpleParticleType f_123810_ = new SimpleParticleType(ResourceLocation.withDefaultNamespace("end_rod"));
}
