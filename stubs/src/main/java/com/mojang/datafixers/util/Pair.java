// Stand-in for Minecraft's com.mojang.datafixers.util.Pair: only what ordu calls, written from its calls.
package com.mojang.datafixers.util;

public class Pair<F, S> {
}
