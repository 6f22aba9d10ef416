// Stand-in for Minecraft's net.minecraft.nbt.StringTag: a string value tag.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class StringTag implements Tag {
    private final String value;

    private StringTag(String value) {
        this.value = value;
    }

    /** valueOf */
    public static StringTag m_129297_(String s) {
        return new StringTag(s);
    }

    public byte m_7060_() { return TAG_STRING; }

    public Tag m_6426_() { return this; }

    public String m_7916_() { return value; }

    public void write(DataOutput out) throws IOException {
        writeString(out, value);
    }

    /** Host: strings as int length and UTF-8 bytes, so there is no 64 KB limit. */
    static void writeString(DataOutput out, String s) throws IOException {
        // Minecraft's StringTag writes with DataOutput.writeUTF instead, using a two-byte length
        // and modified UTF-8, so this output is not its format.
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        out.writeInt(b.length);
        out.write(b);
    }

    static String readString(DataInput in) throws IOException {
        byte[] b = new byte[in.readInt()];
        in.readFully(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    public boolean equals(Object o) { return o instanceof StringTag t && t.value.equals(value); }

    public int hashCode() { return value.hashCode(); }

    public String toString() { return '"' + value + '"'; }
}
