// Stand-in for Mojang's com.mojang.serialization.Codec: only what ordu calls, plus the host's decoding
// from JSON (Forge's loot modifier JSON is read through it).
package com.mojang.serialization;

import com.google.gson.JsonElement;

@FunctionalInterface
public interface Codec<A> {
    /** Host: decodes a value from JSON. */
    A parse(JsonElement json);
}
