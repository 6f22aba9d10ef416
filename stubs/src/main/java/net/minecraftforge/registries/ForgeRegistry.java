// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistry (IForgeRegistry): a plain id <-> value registry.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** One registry of ForgeRegistries; vanilla constants and DeferredRegisters fill it through register. */
public class ForgeRegistry<V> {
    static final List<ForgeRegistry<?>> ALL = new ArrayList<>();

    private final ResourceKey<Registry<V>> key;
    private final ResourceLocation defaultKey;
    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new HashMap<>();

    /** defaultKey: what getValue gives for an unknown id and getKey for an unknown value (null: nothing). */
    ForgeRegistry(String name, String defaultKey) {
        this.key = new ResourceKey<>(new ResourceLocation("root"), new ResourceLocation(name));
        this.defaultKey = defaultKey == null ? null : new ResourceLocation(defaultKey);
        ALL.add(this);
    }

    /** Host: adds value under id (vanilla static initialisers and DeferredRegister use it). */
    public void register(ResourceLocation id, V value) {
        byId.put(id, value);
        byValue.put(value, id);
    }

    public ResourceLocation getKey(V value) {
        return byValue.getOrDefault(value, defaultKey);
    }

    public V getValue(ResourceLocation id) {
        V v = byId.get(id);
        return v != null || defaultKey == null ? v : byId.get(defaultKey);
    }

    public boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }

    public Collection<V> getValues() {
        return byId.values();
    }

    public Set<Map.Entry<ResourceKey<V>, V>> getEntries() {
        Set<Map.Entry<ResourceKey<V>, V>> set = new LinkedHashSet<>();
        byId.forEach((id, v) -> set.add(Map.entry(ResourceKey.m_135785_(key, id), v)));
        return set;
    }

    public ResourceKey<Registry<V>> getRegistryKey() {
        return key;
    }
}
