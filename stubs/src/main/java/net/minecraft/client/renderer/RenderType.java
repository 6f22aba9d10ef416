// Stand-in for Minecraft's net.minecraft.client.renderer.RenderType: only what ordu calls, written from its calls (a plain holder: its kind and texture; equal ones share a buffer).
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public record RenderType(String kind, ResourceLocation texture) {
    public static RenderType m_110458_(ResourceLocation texture) { return new RenderType("m_110458_", texture); }

    public static RenderType m_110473_(ResourceLocation texture) { return new RenderType("m_110473_", texture); }
}
