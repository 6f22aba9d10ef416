// Stand-in for Minecraft's display entities (text and item displays): the host keeps their settings as the NBT they
// were loaded with and writes it back.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public class Display extends Entity {
    private CompoundTag data = new CompoundTag();

    public Display(EntityType<? extends Display> type, Level level) { super(type, level); }

    @Override protected void m_7380_(CompoundTag t) { for (String k : data.m_128431_()) if (!t.m_128441_(k)) t.m_128365_(k, data.get(k)); }
    @Override protected void m_7378_(CompoundTag t) { data = t.m_6426_(); }
}
