// Stand-in for Minecraft's net.minecraft.core.Registry: values by key, handed out as holders.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

import java.util.HashMap;
import java.util.Map;

public class Registry<T> {
    /** Host: the registered values. */
    public final Map<ResourceKey<T>, T> values = new HashMap<>();

    /** getHolderOrThrow: the holder of that key (its value is null when nothing was registered under it). */
    public Holder.Reference<T> m_246971_(ResourceKey<T> k) { return new Holder.Reference<>(k, values.get(k)); }
}
