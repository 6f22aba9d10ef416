// Stand-in for Minecraft's net.minecraft.nbt.ListTag: a list of tags of one type.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    public byte m_7060_() { return TAG_LIST; }

    /** Host: the type id of the elements (0 when empty). */
    public byte elementType() { return list.isEmpty() ? TAG_END : list.get(0).m_7060_(); }

    public ListTag m_6426_() {
        ListTag l = new ListTag();
        for (Tag t : list) l.list.add(t.m_6426_());
        return l;
    }

    public void write(DataOutput out) throws IOException {
        out.writeByte(elementType());
        out.writeInt(list.size());
        for (Tag t : list) t.write(out);
    }

    /** getCompound(i): the compound at i, or a new empty one. */
    public CompoundTag m_128728_(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** getString(i): the string at i, or "". */
    public String m_128778_(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof StringTag s ? s.m_7916_() : "";
    }

    /** Host: the number at i as an int, or 0. */
    public int intAt(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof NumericTag t && t.value instanceof Number n ? n.intValue() : 0;
    }

    public Tag get(int i) { return list.get(i); }

    public int size() { return list.size(); }

    public Tag set(int i, Tag t) { check(t); return list.set(i, t); }

    public void add(int i, Tag t) { check(t); list.add(i, t); }

    public Tag remove(int i) { return list.remove(i); }

    private void check(Tag t) {
        if (!list.isEmpty() && t.m_7060_() != elementType())
            throw new UnsupportedOperationException("Trying to add tag of type " + t.m_7060_() + " to list of " + elementType());
    }
}
