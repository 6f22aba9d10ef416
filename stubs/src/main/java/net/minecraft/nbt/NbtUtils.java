// Stand-in for Minecraft's net.minecraft.nbt.NbtUtils: UUID and BlockPos helpers.
package net.minecraft.nbt;

import net.minecraft.core.BlockPos;

import java.util.UUID;

public class NbtUtils {
    /** createUUID: an int array tag of four ints. */
    public static NumericTag m_129226_(UUID u) {
        long m = u.getMostSignificantBits(), l = u.getLeastSignificantBits();
        return new NumericTag(Tag.TAG_INT_ARRAY, new int[]{(int) (m >> 32), (int) m, (int) (l >> 32), (int) l});
    }

    /** loadUUID */
    public static UUID m_129233_(Tag t) {
        if (!(t instanceof NumericTag n && n.value instanceof int[] a && a.length == 4))
            throw new IllegalArgumentException("Expected UUID-Tag to be of type int array with 4 entries, but found " + t);
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    /** writeBlockPos */
    public static CompoundTag m_129224_(BlockPos p) {
        CompoundTag t = new CompoundTag();
        t.m_128405_("X", p.m_123341_());
        t.m_128405_("Y", p.m_123342_());
        t.m_128405_("Z", p.m_123343_());
        return t;
    }

    /** readBlockPos */
    public static BlockPos m_129239_(CompoundTag t) {
        return new BlockPos(t.m_128451_("X"), t.m_128451_("Y"), t.m_128451_("Z"));
    }
}
