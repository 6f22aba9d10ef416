// Stand-in for Minecraft's net.minecraft.client.renderer.texture.OverlayTexture: only what ordu calls, written from its calls.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
}
