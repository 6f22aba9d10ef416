// Stand-in for Minecraft's com.mojang.math.Axis: only what ordu calls, written from its calls.
package com.mojang.math;

public interface Axis {
}
