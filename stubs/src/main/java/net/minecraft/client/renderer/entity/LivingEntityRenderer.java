// Stand-in for Minecraft's net.minecraft.client.renderer.entity.LivingEntityRenderer: only what ordu calls, written from its calls.
package net.minecraft.client.renderer.entity;

public abstract class LivingEntityRenderer<T extends net.minecraft.world.entity.LivingEntity, M extends net.minecraft.client.model.EntityModel<T>> extends net.minecraft.client.renderer.entity.EntityRenderer<T> {
}
