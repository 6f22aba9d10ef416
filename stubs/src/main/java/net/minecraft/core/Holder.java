// Stand-in for Minecraft's net.minecraft.core.Holder: a value with its registry key (null for a direct holder).
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

import java.util.Optional;

public interface Holder<T> {
    /** unwrapKey */
    Optional<ResourceKey<T>> m_203543_();

    /** is(key) */
    default boolean m_203565_(ResourceKey<T> k) { return m_203543_().filter(k::equals).isPresent(); }

    /** is(tag): the key's id is listed in the tag. */
    default boolean m_203656_(TagKey<T> t) { return m_203543_().filter(k -> t.contains(k.m_135782_())).isPresent(); }

    /** A holder of a value and its key (key null: a direct holder). */
    record Reference<T>(ResourceKey<T> key, T value) implements Holder<T> {
        public Optional<ResourceKey<T>> m_203543_() { return Optional.ofNullable(key); }
    }
}
