// Stand-in for Minecraft's net.minecraft.client.renderer.LightTexture: only what ordu calls, written from its calls.
package net.minecraft.client.renderer;

public class LightTexture {
}
