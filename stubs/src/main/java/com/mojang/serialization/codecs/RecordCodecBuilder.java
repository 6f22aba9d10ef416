// Stand-in for Minecraft's com.mojang.serialization.codecs.RecordCodecBuilder: only what ordu calls, written from its calls.
package com.mojang.serialization.codecs;

public class RecordCodecBuilder<O, F> {
}
