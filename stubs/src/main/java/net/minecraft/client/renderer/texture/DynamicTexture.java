// Stand-in for Minecraft's net.minecraft.client.renderer.texture.DynamicTexture: only what ordu calls, written from its calls (nothing is uploaded: there is no GPU here).
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture extends AbstractTexture {
    public DynamicTexture(NativeImage image) {}
}
