// Stand-in for Minecraft's net.minecraft.nbt.FloatTag: a float value tag.
package net.minecraft.nbt;

public class FloatTag extends NumericTag {
    private FloatTag(float v) {
        super(TAG_FLOAT, v);
    }

    /** valueOf */
    public static FloatTag m_128566_(float v) {
        return new FloatTag(v);
    }
}
