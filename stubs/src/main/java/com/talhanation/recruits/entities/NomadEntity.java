// Stand-in for the Recruits mod's com.talhanation.recruits.entities.NomadEntity: a mounted archer.
package com.talhanation.recruits.entities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class NomadEntity extends AbstractRecruitEntity implements IRangedRecruit {
    public NomadEntity(EntityType<? extends NomadEntity> type, Level level) { super(type, level); }
}
