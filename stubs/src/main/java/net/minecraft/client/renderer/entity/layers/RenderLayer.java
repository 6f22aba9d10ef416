// Stand-in for Minecraft's net.minecraft.client.renderer.entity.layers.RenderLayer: only what ordu calls, written from its calls.
package net.minecraft.client.renderer.entity.layers;

public abstract class RenderLayer<T extends net.minecraft.world.entity.Entity, M extends net.minecraft.client.model.EntityModel<T>> {
}
