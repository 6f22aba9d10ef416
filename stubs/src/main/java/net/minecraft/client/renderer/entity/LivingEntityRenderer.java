// Stand-in for Minecraft's net.minecraft.client.renderer.entity.LivingEntityRenderer: only what ordu calls, written from its calls (it draws only its layers).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;

public class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {
    private final M model;
    public final List<RenderLayer<T, M>> layers = new ArrayList<>();

    public LivingEntityRenderer(M model) { this.model = model; }

    @Override
    public M m_7200_() { return model; }

    public final boolean m_115326_(RenderLayer<T, M> layer) { return layers.add(layer); }

    /** Host: renders each layer with the entity's age in ticks, no limb swing and the head straight. */
    public void render(T entity, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        for (RenderLayer<T, M> layer : layers) {
            layer.m_6494_(pose, buffers, light, entity, 0F, 0F, partialTick, entity.f_19797_ + partialTick,
                    0F, 0F);
        }
    }
}
