// Stand-in for Minecraft's net.minecraft.client.renderer.texture.TextureAtlasSprite: only what ordu calls, written from its calls.
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {
}
