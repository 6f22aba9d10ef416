// Stand-in for Minecraft's net.minecraft.network.FriendlyByteBuf: a growable byte array written at the end
// and read from the front, with the encodings ordu's packets use (no netty).
package net.minecraft.network;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.item.ItemStack;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

public class FriendlyByteBuf {
    private byte[] bytes = new byte[64];
    private int writer, reader;

    /** Host: the bytes written and not read yet. */
    public int readableBytes() { return writer - reader; }

    public FriendlyByteBuf writeByte(int b) {
        if (writer == bytes.length) bytes = Arrays.copyOf(bytes, bytes.length * 2);
        bytes[writer++] = (byte) b;
        return this;
    }

    public byte readByte() {
        if (reader >= writer) throw new IndexOutOfBoundsException("read past the end of the buffer (" + writer + " bytes)");
        return bytes[reader++];
    }

    public FriendlyByteBuf writeBoolean(boolean b) { return writeByte(b ? 1 : 0); }

    public boolean readBoolean() { return readByte() != 0; }

    public FriendlyByteBuf writeInt(int v) {
        for (int s = 24; s >= 0; s -= 8) writeByte(v >> s);
        return this;
    }

    public int readInt() {
        int v = 0;
        for (int i = 0; i < 4; i++) v = v << 8 | readByte() & 0xFF;
        return v;
    }

    public FriendlyByteBuf writeLong(long v) { return writeInt((int) (v >> 32)).writeInt((int) v); }

    public long readLong() { return (long) readInt() << 32 | readInt() & 0xFFFFFFFFL; }

    /** writeVarLong: 7 bits a byte, high bit set while more follow. */
    public FriendlyByteBuf m_130103_(long v) {
        while ((v & ~0x7FL) != 0) {
            writeByte((int) (v & 0x7F) | 0x80);
            v >>>= 7;
        }
        return writeByte((int) v);
    }

    /** readVarLong */
    public long m_130258_() {
        long v = 0;
        for (int s = 0; ; s += 7) {
            if (s >= 70) throw new IllegalStateException("VarLong too big");
            byte b = readByte();
            v |= (long) (b & 0x7F) << s;
            if ((b & 0x80) == 0) return v;
        }
    }

    /** writeVarInt */
    public FriendlyByteBuf m_130130_(int v) { return m_130103_(v & 0xFFFFFFFFL); }

    /** readVarInt */
    public int m_130242_() {
        // Reads up to ten bytes and rejects only a value above 32 bits, whereas Minecraft's
        // readVarInt throws as soon as a VarInt runs past five bytes.
        long v = m_130258_();
        if (v >>> 32 != 0) throw new IllegalStateException("VarInt too big");
        return (int) v;
    }

    /** writeByteArray: length, then the bytes. */
    public FriendlyByteBuf m_130087_(byte[] b) {
        m_130130_(b.length);
        for (byte x : b) writeByte(x);
        return this;
    }

    /** readByteArray(max) */
    public byte[] m_130101_(int max) {
        int n = m_130242_();
        if (n < 0 || n > max) throw new IllegalStateException("ByteArray with size " + n + " is bigger than allowed " + max);
        if (n > readableBytes()) throw new IndexOutOfBoundsException("ByteArray of " + n + " bytes past the end of the buffer");
        reader += n;
        return Arrays.copyOfRange(bytes, reader - n, reader);
    }

    /** writeUtf(s, max chars) */
    public FriendlyByteBuf m_130072_(String s, int max) {
        if (s.length() > max) throw new IllegalStateException("String too big (was " + s.length() + " characters, max " + max + ")");
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        if (b.length > max * 3) throw new IllegalStateException("String too big (was " + b.length + " bytes encoded, max " + max * 3 + ")");
        return m_130087_(b);
    }

    /** readUtf(max chars) */
    public String m_130136_(int max) {
        String s = new String(m_130101_(max * 4), StandardCharsets.UTF_8);
        if (s.length() > max) throw new IllegalStateException("The received string length is longer than maximum allowed (" + s.length() + " > " + max + ")");
        return s;
    }

    /** writeUUID */
    public FriendlyByteBuf m_130077_(UUID u) { return writeLong(u.getMostSignificantBits()).writeLong(u.getLeastSignificantBits()); }

    /** readUUID */
    public UUID m_130259_() { return new UUID(readLong(), readLong()); }

    /** writeEnum: its ordinal. */
    public FriendlyByteBuf m_130068_(Enum<?> e) { return m_130130_(e.ordinal()); }

    /** readEnum */
    public <T extends Enum<T>> T m_130066_(Class<T> c) { return c.getEnumConstants()[m_130242_()]; }

    /** writeNbt: null allowed. */
    public FriendlyByteBuf m_130079_(CompoundTag t) {
        // Null is written as an empty length-prefixed array, and a tag as its bytes behind a
        // VarInt length; Minecraft writes the tag bytes with no length prefix and null as a single
        // end-tag byte.
        if (t == null) return m_130087_(new byte[0]);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        try {
            NbtIo.write(t, new DataOutputStream(o));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return m_130087_(o.toByteArray());
    }

    /** readNbt */
    public CompoundTag m_130260_() {
        byte[] b = m_130101_(Integer.MAX_VALUE);
        try {
            return b.length == 0 ? null : NbtIo.read(new DataInputStream(new ByteArrayInputStream(b)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** writeItem: empty flag, then the stack as saved NBT (registry id, count, tag). */
    public FriendlyByteBuf m_130055_(ItemStack s) {
        writeBoolean(!s.m_41619_());
        // Minecraft sends a non-empty stack as the item's registry id, a count byte and its tag,
        // not as the whole saved NBT, so these bytes do not match its format.
        return s.m_41619_() ? this : m_130079_(s.m_41739_(new CompoundTag()));
    }

    /** readItem */
    public ItemStack m_130267_() { return readBoolean() ? ItemStack.m_41712_(m_130260_()) : ItemStack.f_41583_; }
}
