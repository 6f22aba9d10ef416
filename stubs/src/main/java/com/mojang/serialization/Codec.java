// Stand-in for Minecraft's com.mojang.serialization.Codec: only what ordu calls, written from its calls.
package com.mojang.serialization;

public interface Codec<A> {
}
