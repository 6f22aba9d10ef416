// Stand-in for Minecraft's net.minecraft.client.renderer.texture.TextureManager: only what ordu calls, written from its calls.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    /** Registered textures by id. */
    public final Map<ResourceLocation, AbstractTexture> textures = new HashMap<>();
    private final Map<String, Integer> counters = new HashMap<>();

    /** Registers under a fresh id minecraft:dynamic/<prefix>_<n>, n counting from 1 per prefix. */
    public ResourceLocation m_118490_(String prefix, DynamicTexture texture) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(
                "dynamic/" + prefix + "_" + counters.merge(prefix, 1, Integer::sum));
        textures.put(id, texture);
        return id;
    }

    public void m_118513_(ResourceLocation id) { textures.remove(id); }
}
