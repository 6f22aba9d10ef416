// Stand-in for Minecraft's net.minecraft.nbt.CompoundTag: a map of named tags with typed getters and setters.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    /**
     * Keys keep insertion order here for iteration, writing and toString, while Minecraft's
     * CompoundTag keeps them in a HashMap with no set order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public byte m_7060_() { return TAG_COMPOUND; }

    /** copy: a deep copy. */
    public CompoundTag m_6426_() {
        CompoundTag c = new CompoundTag();
        tags.forEach((k, v) -> c.tags.put(k, v.m_6426_()));
        return c;
    }

    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().m_7060_());
            // The key is written as an int length and UTF-8 bytes, whereas Minecraft's CompoundTag
            // writes it with writeUTF.
            StringTag.writeString(out, e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(TAG_END);
    }

    /** Host: the tag under key, or null. */
    public Tag get(String key) { return tags.get(key); }

    /** put */
    public Tag m_128365_(String key, Tag tag) { return tags.put(key, tag); }

    public void m_128405_(String key, int v) { tags.put(key, new NumericTag(TAG_INT, v)); }

    public void m_128356_(String key, long v) { tags.put(key, new NumericTag(TAG_LONG, v)); }

    public void m_128347_(String key, double v) { tags.put(key, new NumericTag(TAG_DOUBLE, v)); }

    public void m_128350_(String key, float v) { tags.put(key, FloatTag.m_128566_(v)); }

    public void m_128379_(String key, boolean v) { tags.put(key, new NumericTag(TAG_BYTE, (byte) (v ? 1 : 0))); }

    public void m_128359_(String key, String v) { tags.put(key, StringTag.m_129297_(v)); }

    public void m_128388_(String key, long[] v) { tags.put(key, new NumericTag(TAG_LONG_ARRAY, v)); }

    /** putUUID: four ints. */
    public void m_128362_(String key, UUID u) { tags.put(key, NbtUtils.m_129226_(u)); }

    /** hasUUID */
    public boolean m_128403_(String key) {
        return tags.get(key) instanceof NumericTag t && t.value instanceof int[] a && a.length == 4;
    }

    /** getUUID */
    public UUID m_128342_(String key) { return NbtUtils.m_129233_(tags.get(key)); }

    /** contains */
    public boolean m_128441_(String key) { return tags.containsKey(key); }

    /** contains(key, type id); 99 matches any number. */
    public boolean m_128425_(String key, int type) {
        Tag t = tags.get(key);
        if (t == null) return false;
        int id = t.m_7060_();
        return id == type || type == TAG_ANY_NUMERIC && id >= TAG_BYTE && id <= TAG_DOUBLE;
    }

    private Number number(String key) {
        return tags.get(key) instanceof NumericTag t && t.value instanceof Number n ? n : 0;
    }

    public int m_128451_(String key) { return number(key).intValue(); }

    public long m_128454_(String key) { return number(key).longValue(); }

    public float m_128457_(String key) { return number(key).floatValue(); }

    public double m_128459_(String key) { return number(key).doubleValue(); }

    /** getBoolean: true for any non-zero number. */
    public boolean m_128471_(String key) { return number(key).doubleValue() != 0; }

    public String m_128461_(String key) { return tags.get(key) instanceof StringTag t ? t.m_7916_() : ""; }

    public long[] m_128467_(String key) {
        return tags.get(key) instanceof NumericTag t && t.value instanceof long[] a ? a : new long[0];
    }

    /** getCompound: the stored compound, or a new empty one. */
    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    /** getList: the stored list when its elements have that type (or it is empty), else a new empty list. */
    public ListTag m_128437_(String key, int type) {
        return tags.get(key) instanceof ListTag l && (l.isEmpty() || l.elementType() == type) ? l : new ListTag();
    }

    /** getAllKeys */
    public Set<String> m_128431_() { return tags.keySet(); }

    /** remove */
    public void m_128473_(String key) { tags.remove(key); }

    /** merge: compounds merge deeply, other tags are copied over. */
    public CompoundTag m_128391_(CompoundTag other) {
        other.tags.forEach((k, v) -> {
            if (v instanceof CompoundTag c && tags.get(k) instanceof CompoundTag mine) mine.m_128391_(c);
            else tags.put(k, v.m_6426_());
        });
        return this;
    }

    public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }

    public int hashCode() { return tags.hashCode(); }

    /**
     * This gives Java map text such as {a=1}, whereas Minecraft prints SNBT, like {a:1}.
     */
    public String toString() { return tags.toString(); }
}
