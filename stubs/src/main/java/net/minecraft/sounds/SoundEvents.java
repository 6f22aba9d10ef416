// Stand-in for Minecraft's net.minecraft.sounds.SoundEvents: the sounds ordu plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    /** EXPERIENCE_ORB_PICKUP */
    public static final SoundEvent f_11871_ = new SoundEvent(ResourceLocation.withDefaultNamespace("entity.experience_orb.pickup"));
}
