// Stand-in for Minecraft's net.minecraft.world.level.saveddata.SavedData: world data kept in a DimensionDataStorage
// and written to its file when marked dirty.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    private boolean dirty;

    /** save: writes the data into the tag and returns it. */
    public abstract CompoundTag m_7176_(CompoundTag tag);

    /** setDirty() */
    public void m_77762_() { dirty = true; }

    /** setDirty(boolean) (host: cleared once written) */
    public void m_77760_(boolean d) { dirty = d; }

    /** isDirty */
    public boolean m_77764_() { return dirty; }
}
