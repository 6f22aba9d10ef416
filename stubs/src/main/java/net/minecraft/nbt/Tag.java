// Stand-in for Minecraft's net.minecraft.nbt.Tag: the tag interface, its type ids, and the host's binary form.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte TAG_END = 0, TAG_BYTE = 1, TAG_SHORT = 2, TAG_INT = 3, TAG_LONG = 4, TAG_FLOAT = 5, TAG_DOUBLE = 6,
            TAG_BYTE_ARRAY = 7, TAG_STRING = 8, TAG_LIST = 9, TAG_COMPOUND = 10, TAG_INT_ARRAY = 11,
            TAG_LONG_ARRAY = 12, TAG_ANY_NUMERIC = 99;

    /** getId */
    byte m_7060_();

    /** copy */
    Tag m_6426_();

    /** getAsString */
    default String m_7916_() {
        return toString();
    }

    /** Host: writes the payload (the type id is written by the container). */
    void write(DataOutput out) throws IOException;

    /** Host: reads a payload of the given type; game: its strings are the game's (DataInput's modified UTF-8). */
    static Tag read(byte id, DataInput in, boolean game) throws IOException {
        switch (id) {
            case TAG_COMPOUND: {
                CompoundTag t = new CompoundTag();
                for (byte k; (k = in.readByte()) != TAG_END; ) t.m_128365_(game ? in.readUTF() : StringTag.readString(in), read(k, in, game));
                return t;
            }
            case TAG_LIST: {
                byte k = in.readByte();
                ListTag l = new ListTag();
                for (int i = in.readInt(); i > 0; i--) l.add(read(k, in, game));
                return l;
            }
            case TAG_STRING: return StringTag.m_129297_(game ? in.readUTF() : StringTag.readString(in));
            case TAG_BYTE: return new NumericTag(id, in.readByte());
            case TAG_SHORT: return new NumericTag(id, in.readShort());
            case TAG_INT: return new NumericTag(id, in.readInt());
            case TAG_LONG: return new NumericTag(id, in.readLong());
            case TAG_FLOAT: return FloatTag.m_128566_(in.readFloat());
            case TAG_DOUBLE: return new NumericTag(id, in.readDouble());
            case TAG_INT_ARRAY: {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                return new NumericTag(id, a);
            }
            case TAG_LONG_ARRAY: {
                long[] a = new long[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readLong();
                return new NumericTag(id, a);
            }
            default: throw new IOException("unknown tag type " + id);
        }
    }
}
