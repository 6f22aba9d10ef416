// Stand-in for Minecraft's net.minecraft.client.renderer.texture.DynamicTexture: only what ordu calls, written from its calls (it keeps the image instead of uploading it).
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture extends AbstractTexture {
    public final NativeImage image;

    public DynamicTexture(NativeImage image) { this.image = image; }
}
