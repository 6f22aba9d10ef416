// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataAccessor: the key of one synced entity value.
package net.minecraft.network.syncher;

public class EntityDataAccessor<T> {
    private final int id;

    /** Host constructor (vanilla makes them with SynchedEntityData.defineId). */
    public EntityDataAccessor(int id) { this.id = id; }

    public int m_135015_() { return id; }
}
