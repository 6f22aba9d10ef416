// Stand-in for Minecraft's net.minecraft.client.renderer.entity.RenderLayerParent: only what ordu calls, written from its calls.
package net.minecraft.client.renderer.entity;

public interface RenderLayerParent<T extends net.minecraft.world.entity.Entity, M extends net.minecraft.client.model.EntityModel<T>> {
    M m_7200_();
}
