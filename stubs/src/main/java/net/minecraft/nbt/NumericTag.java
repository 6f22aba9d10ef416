// Stand-in for Minecraft's numeric and array tags (ByteTag, ShortTag, IntTag, LongTag, DoubleTag, FloatTag's
// base, IntArrayTag, LongArrayTag): one host class holding a Number, int[] or long[] under its type id.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;

public class NumericTag implements Tag {
    final byte id;
    /** A Number for numeric kinds, an int[] or long[] for the array kinds. */
    final Object value;

    NumericTag(byte id, Object value) {
        this.id = id;
        this.value = value;
    }

    public byte m_7060_() { return id; }

    public Tag m_6426_() {
        return value instanceof int[] a ? new NumericTag(id, a.clone())
                : value instanceof long[] a ? new NumericTag(id, a.clone()) : this;
    }

    public void write(DataOutput out) throws IOException {
        switch (id) {
            case TAG_BYTE -> out.writeByte(((Number) value).byteValue());
            case TAG_SHORT -> out.writeShort(((Number) value).shortValue());
            case TAG_INT -> out.writeInt(((Number) value).intValue());
            case TAG_LONG -> out.writeLong(((Number) value).longValue());
            case TAG_FLOAT -> out.writeFloat(((Number) value).floatValue());
            case TAG_DOUBLE -> out.writeDouble(((Number) value).doubleValue());
            case TAG_INT_ARRAY -> {
                int[] a = (int[]) value;
                out.writeInt(a.length);
                for (int v : a) out.writeInt(v);
            }
            default -> {
                long[] a = (long[]) value;
                out.writeInt(a.length);
                for (long v : a) out.writeLong(v);
            }
        }
    }

    public boolean equals(Object o) {
        return o instanceof NumericTag t && t.id == id && Objects.deepEquals(t.value, value);
    }

    public int hashCode() { return Arrays.deepHashCode(new Object[]{value}) * 31 + id; }

    public String toString() {
        return value instanceof int[] a ? Arrays.toString(a) : value instanceof long[] a ? Arrays.toString(a) : value.toString();
    }
}
