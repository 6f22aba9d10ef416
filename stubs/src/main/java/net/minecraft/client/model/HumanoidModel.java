// Stand-in for Minecraft's net.minecraft.client.model.HumanoidModel: only what ordu calls, written from its calls.
package net.minecraft.client.model;

public class HumanoidModel<T extends net.minecraft.world.entity.LivingEntity> extends net.minecraft.client.model.EntityModel<T> {
}
