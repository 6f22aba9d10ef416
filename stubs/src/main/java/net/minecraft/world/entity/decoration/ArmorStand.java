// Stand-in for Minecraft's net.minecraft.world.entity.decoration.ArmorStand: a stand that wears equipment and keeps
// its arms and disabled-slot settings.
package net.minecraft.world.entity.decoration;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class ArmorStand extends LivingEntity {
    private boolean showArms;
    private int disabledSlots;

    public ArmorStand(EntityType<? extends ArmorStand> type, Level level) { super(type, level); }
    public ArmorStand(Level level, double x, double y, double z) { this(EntityType.f_20529_, level); m_6034_(x, y, z); }

    /**
     * Only arms and disabled slots are saved, unlike Minecraft's, which also writes items, pose,
     * size, marker and base plate.
     */
    @Override protected void m_7380_(CompoundTag t) {
        super.m_7380_(t);
        t.m_128379_("ShowArms", showArms);
        t.m_128405_("DisabledSlots", disabledSlots);
    }
    @Override protected void m_7378_(CompoundTag t) {
        super.m_7378_(t);
        showArms = t.m_128471_("ShowArms");
        disabledSlots = t.m_128451_("DisabledSlots");
    }
}
