// Stand-in for the Recruits mod's com.talhanation.recruits.entities.CrossBowmanEntity: a crossbowman that can shoot at a strategic position.
package com.talhanation.recruits.entities;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class CrossBowmanEntity extends AbstractRecruitEntity implements IRangedRecruit, IStrategicFire {
    private boolean strategicFire;
    private BlockPos strategicFirePos;

    public CrossBowmanEntity(EntityType<? extends CrossBowmanEntity> type, Level level) { super(type, level); }

    @Override public void setShouldStrategicFire(boolean b) { strategicFire = b; }
    @Override public void setStrategicFirePos(BlockPos p) { strategicFirePos = p; }

    @Override protected void m_7380_(CompoundTag t) {
        super.m_7380_(t);
        t.m_128379_("StrategicFire", strategicFire);
        if (strategicFirePos != null) t.m_128356_("StrategicFirePos", strategicFirePos.m_121878_());
    }

    @Override protected void m_7378_(CompoundTag t) {
        super.m_7378_(t);
        strategicFire = t.m_128471_("StrategicFire");
        strategicFirePos = t.m_128441_("StrategicFirePos") ? BlockPos.m_122022_(t.m_128454_("StrategicFirePos")) : null;
    }
}
