// Stand-in for Minecraft's net.minecraft.client.renderer.RenderBuffers: only what ordu calls, written from its calls.
package net.minecraft.client.renderer;

public class RenderBuffers {
    private final MultiBufferSource.BufferSource source = new MultiBufferSource.BufferSource();

    public MultiBufferSource.BufferSource m_110104_() { return source; }
}
