// Stand-in for Minecraft's net.minecraft.client.resources.model.Material: only what ordu calls, written from its calls.
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;

public class Material {
    private final ResourceLocation atlas, texture;

    public Material(ResourceLocation atlas, ResourceLocation texture) { this.atlas = atlas; this.texture = texture; }

    public ResourceLocation m_119193_() { return atlas; }

    public TextureAtlasSprite m_119204_() { return new TextureAtlasSprite(texture); }
}
