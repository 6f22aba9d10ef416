// Stand-in for Minecraft's net.minecraft.resources.ResourceKey: a registry id and an entry id.
package net.minecraft.resources;

import net.minecraft.core.Registry;

public final class ResourceKey<T> {
    private final ResourceLocation registry, location;

    /** Host: registries themselves are keyed under minecraft:root. */
    public ResourceKey(ResourceLocation registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    /** create */
    public static <T> ResourceKey<T> m_135785_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new ResourceKey<>(registry.location, location);
    }

    /** location */
    public ResourceLocation m_135782_() { return location; }

    /** Host: the id of the registry this key belongs to. */
    public ResourceLocation registry() { return registry; }

    public boolean equals(Object o) {
        return o instanceof ResourceKey<?> k && k.registry.equals(registry) && k.location.equals(location);
    }

    public int hashCode() { return 31 * registry.hashCode() + location.hashCode(); }

    public String toString() { return "ResourceKey[" + registry + " / " + location + "]"; }
}
