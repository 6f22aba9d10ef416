// Stand-in for Minecraft's net.minecraft.world.entity.item.PrimedTnt: lit TNT. When its fuse (80 ticks) has burnt down it
// is gone and explodes where it lies, with radius 4.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class PrimedTnt extends Entity {
    private int fuse = 80;

    public PrimedTnt(EntityType<? extends PrimedTnt> type, Level level) { super(type, level); }

    @Override public void tick() {
        super.tick();
        if (--fuse > 0) return;
        m_146870_();
        m_9236_().explode(this, m_20185_(), m_20186_() + 0.0625, m_20189_(), 4F);
    }

    @Override protected void m_7380_(CompoundTag t) { t.m_128405_("Fuse", fuse); }
    @Override protected void m_7378_(CompoundTag t) { fuse = t.m_128451_("Fuse"); }
}
