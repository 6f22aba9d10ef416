// Stand-in for the Recruits mod's com.talhanation.recruits.entities.CommanderEntity: a recruit leading a patrol group.
package com.talhanation.recruits.entities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class CommanderEntity extends AbstractRecruitEntity {
    public CommanderEntity(EntityType<? extends CommanderEntity> type, Level level) { super(type, level); }
}
