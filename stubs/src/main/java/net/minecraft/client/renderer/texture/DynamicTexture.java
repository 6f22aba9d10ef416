// Stand-in for Minecraft's net.minecraft.client.renderer.texture.DynamicTexture: only what ordu calls, written from its calls.
package net.minecraft.client.renderer.texture;

public class DynamicTexture extends net.minecraft.client.renderer.texture.AbstractTexture {
}
