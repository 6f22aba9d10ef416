// Stand-in for Minecraft's net.minecraft.client.model.HumanoidModel: only what ordu calls, written from its calls.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;

public class HumanoidModel<T extends net.minecraft.world.entity.LivingEntity> extends EntityModel<T> {
    /** The body part. */
    public final ModelPart f_102810_ = new ModelPart();
}
