// Stand-in for Minecraft's net.minecraft.util.RandomSource: random numbers over a java.util.Random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /** Host: the generator behind it. */
    Random random();

    /** create */
    static RandomSource m_216327_() {
        Random r = new Random();
        return () -> r;
    }

    /** nextInt(bound) */
    default int m_188503_(int bound) { return random().nextInt(bound); }

    default boolean m_188499_() { return random().nextBoolean(); }

    default float m_188501_() { return random().nextFloat(); }

    default double m_188500_() { return random().nextDouble(); }
}
