// Stand-in for Minecraft's net.minecraft.tags.TagKey: a tag id whose member ids the host reads, when first
// asked on each server, from every data/<ns>/tags/<dir>/<path>.json of the class path and the world's datapacks
// (#tag entries expanded).
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.ModLoader;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class TagKey<T> {
    private final ResourceKey<? extends Registry<T>> registry;
    private final ResourceLocation location;
    private Set<ResourceLocation> ids;
    private MinecraftServer loadedFor;

    private TagKey(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    /** create */
    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    /** Host: whether the entry with that registry id is in the tag. */
    public boolean contains(ResourceLocation id) { return ids().contains(id); }

    /** Host: the ids in the tag (read again for each server, whose datapacks add to it). */
    public Set<ResourceLocation> ids() {
        if (ids == null || loadedFor != MinecraftServer.current()) {
            ids = Collections.unmodifiableSet(load(location, new HashSet<>()));
            loadedFor = MinecraftServer.current();
        }
        return ids;
    }

    private Set<ResourceLocation> load(ResourceLocation tag, Set<ResourceLocation> seen) {
        Set<ResourceLocation> out = new HashSet<>();
        if (!seen.add(tag)) return out;
        String dir = registry.m_135782_().m_135815_();
        if (dir.equals("item") || dir.equals("block")) dir += "s";
        try {
            for (Path f : ModLoader.resources("data/" + tag.m_135827_() + "/tags/" + dir + "/" + tag.m_135815_() + ".json")) {
                JsonObject o = JsonParser.parseString(Files.readString(f)).getAsJsonObject();
                if (o.has("replace") && o.get("replace").getAsBoolean()) out.clear();
                for (JsonElement e : o.getAsJsonArray("values")) {
                    String v = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
                    if (v.startsWith("#")) out.addAll(load(new ResourceLocation(v.substring(1)), seen));
                    else out.add(new ResourceLocation(v));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out;
    }

    public boolean equals(Object o) {
        return o instanceof TagKey<?> t && t.registry.equals(registry) && t.location.equals(location);
    }

    public int hashCode() { return 31 * registry.hashCode() + location.hashCode(); }

    public String toString() { return "TagKey[" + registry.m_135782_() + " / " + location + "]"; }
}
