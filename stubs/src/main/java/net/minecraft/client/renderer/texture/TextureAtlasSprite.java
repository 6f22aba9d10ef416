// Stand-in for Minecraft's net.minecraft.client.renderer.texture.TextureAtlasSprite: only what ordu calls, written from its calls (a plain holder: the sprite fills its atlas, u and v from 0 to 1).
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlasSprite {
    public final ResourceLocation name;

    public TextureAtlasSprite(ResourceLocation name) { this.name = name; }

    /** u at d sixteenths across the sprite. */
    public float m_118367_(double d) { return (float) (d / 16); }

    public float m_118393_(double d) { return (float) (d / 16); }
}
