// Stand-in for Minecraft's net.minecraft.core.RegistryAccess: the registries by their key.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

import java.util.HashMap;
import java.util.Map;

public class RegistryAccess {
    private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

    /** registryOrThrow: the registry of that key (made empty when first asked). */
    @SuppressWarnings("unchecked")
    public <T> Registry<T> m_175515_(ResourceKey<? extends Registry<? extends T>> k) {
        return (Registry<T>) registries.computeIfAbsent(k, x -> new Registry<>());
    }
}
