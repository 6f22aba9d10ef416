// Stand-in for Minecraft's net.minecraft.world.level.ChunkPos: a 16x16 column position and its packed long form.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public class ChunkPos {
    /** x, z */
    public final int f_45578_, f_45579_;

    public ChunkPos(int x, int z) {
        f_45578_ = x;
        f_45579_ = z;
    }

    public ChunkPos(BlockPos p) { this(p.m_123341_() >> 4, p.m_123343_() >> 4); }

    /** asLong(x, z) */
    public static long m_45589_(int x, int z) { return x & 0xFFFFFFFFL | (z & 0xFFFFFFFFL) << 32; }

    /** asLong(BlockPos) */
    public static long m_151388_(BlockPos p) { return m_45589_(p.m_123341_() >> 4, p.m_123343_() >> 4); }

    /** toLong */
    public long m_45588_() { return m_45589_(f_45578_, f_45579_); }

    /** getMiddleBlockX */
    public int m_151390_() { return (f_45578_ << 4) + 8; }

    /** getMiddleBlockZ */
    public int m_151393_() { return (f_45579_ << 4) + 8; }

    public boolean equals(Object o) { return o instanceof ChunkPos c && c.f_45578_ == f_45578_ && c.f_45579_ == f_45579_; }

    /**
     * Hash values differ from Minecraft's, which mixes x and z with its own formula.
     */
    public int hashCode() { return Long.hashCode(m_45588_()); }

    public String toString() { return "[" + f_45578_ + ", " + f_45579_ + "]"; }
}
