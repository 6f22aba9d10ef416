// Stand-in for Minecraft's net.minecraft.world.level.border.WorldBorder: a square border centred on 0, 0.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public class WorldBorder {
    private final double size = 5.9999968E7;

    /** getSize */
    public double m_61959_() { return size; }

    /** getMinX, getMinZ, getMaxX, getMaxZ */
    public double m_61955_() { return -size / 2; }

    public double m_61956_() { return -size / 2; }

    public double m_61957_() { return size / 2; }

    public double m_61958_() { return size / 2; }

    /** isWithinBounds(x, z) */
    public boolean m_156093_(double x, double z) { return x >= m_61955_() && x < m_61957_() && z >= m_61956_() && z < m_61958_(); }

    /** isWithinBounds(BlockPos): the block's centre is inside. */
    public boolean m_61937_(BlockPos p) { return m_156093_(p.m_123341_() + 0.5, p.m_123343_() + 0.5); }
}
