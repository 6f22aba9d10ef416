// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource: only what ordu calls, written from its calls.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
