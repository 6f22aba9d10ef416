// Stand-in for the Recruits mod's com.talhanation.recruits.world.RecruitsDiplomacyManager: one-way relations between factions.
package com.talhanation.recruits.world;

import com.talhanation.recruits.DiplomacyEvent;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.common.MinecraftForge;

public class RecruitsDiplomacyManager {
    public enum DiplomacyStatus { NEUTRAL, ALLY, ENEMY }

    /** Keyed "a|b": how faction a regards faction b. */
    private final Map<String, DiplomacyStatus> relations = new HashMap<>();

    public DiplomacyStatus getRelation(String a, String b) {
        return relations.getOrDefault(a + "|" + b, DiplomacyStatus.NEUTRAL);
    }

    /** Sets how a regards b, unless a listener cancels the posted RelationChanged. */
    public void setRelation(String a, String b, DiplomacyStatus status, ServerLevel level) {
        DiplomacyStatus old = getRelation(a, b);
        if (MinecraftForge.EVENT_BUS.post(new DiplomacyEvent.RelationChanged(level, a, b, old, status))) return;
        relations.put(a + "|" + b, status);
    }

    public CompoundTag save() {
        CompoundTag t = new CompoundTag();
        relations.forEach((k, v) -> t.m_128359_(k, v.name()));
        return t;
    }

    public void load(CompoundTag t) {
        for (String k : t.m_128431_()) relations.put(k, DiplomacyStatus.valueOf(t.m_128461_(k)));
    }
}
