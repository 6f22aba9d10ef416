// Stand-in for the Recruits mod's com.talhanation.recruits.FactionEvents: the faction and diplomacy managers and a recruit's team changes.
package com.talhanation.recruits;

import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.recruits.world.RecruitsDiplomacyManager;
import com.talhanation.recruits.world.RecruitsFaction;
import com.talhanation.recruits.world.RecruitsFactionManager;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Team;

public class FactionEvents {
    public static RecruitsFactionManager recruitsFactionManager;
    public static RecruitsDiplomacyManager recruitsDiplomacyManager;

    public static void addRecruitToTeam(AbstractRecruitEntity recruit, PlayerTeam team, ServerLevel level) {
        level.m_6188_().m_6546_(recruit.m_6302_(), team);
    }

    public static void removeRecruitFromTeam(AbstractRecruitEntity recruit, Team team, ServerLevel level) {
        if (team instanceof PlayerTeam t && t == recruit.m_5647_()) level.m_6188_().m_6519_(recruit.m_6302_(), t);
    }

    /** Counts NPCs joining (positive) or leaving (negative) the faction. */
    public static void addNPCToData(ServerLevel level, String team, int n) {
        RecruitsFaction f = recruitsFactionManager == null ? null : recruitsFactionManager.getFactionByStringID(team);
        if (f != null) f.npcs += n;
    }
}
