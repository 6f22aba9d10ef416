// Stand-in for the Recruits mod's com.talhanation.recruits.world.RecruitsPatrolSpawn: spawning a patrol's commander with its group.
package com.talhanation.recruits.world;

import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.recruits.entities.CommanderEntity;
import com.talhanation.recruits.init.ModEntityTypes;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

public class RecruitsPatrolSpawn {
    /** Puts a named commander at the position, in the level; the group's recruits protect it. */
    public static CommanderEntity createCommanderWithGroup(BlockPos pos, ServerLevel level, String name, List<AbstractRecruitEntity> group) {
        CommanderEntity c = ModEntityTypes.COMMANDER.get().m_20615_(level);
        c.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0, 0);
        c.m_6593_(Component.m_237113_(name));
        AbstractRecruitEntity.applySpawnValues(c);
        c.m_21530_();
        c.setFollowState(2);
        level.m_7967_(c);
        for (AbstractRecruitEntity r : group) {
            r.setProtectUUID(Optional.of(c.m_20148_()));
            r.setFollowState(5);
        }
        return c;
    }
}
