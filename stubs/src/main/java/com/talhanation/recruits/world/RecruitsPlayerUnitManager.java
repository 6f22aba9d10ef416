// Stand-in for the Recruits mod's com.talhanation.recruits.world.RecruitsPlayerUnitManager: how many recruits each player has, against a limit.
package com.talhanation.recruits.world;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;

public class RecruitsPlayerUnitManager {
    /** Most recruits one player may own. */
    public static int maxRecruits = 100;

    private final Map<UUID, Integer> units = new HashMap<>();

    private int getRecruitCount(UUID player) { return units.getOrDefault(player, 0); }

    /** The team is where Recruits would look up a per-faction limit; one limit serves all here. */
    public boolean canPlayerRecruit(String team, UUID player) { return getRecruitCount(player) < maxRecruits; }

    public void addRecruits(UUID player, int n) {
        units.merge(player, n, Integer::sum);
    }

    public void removeRecruits(UUID player, int n) {
        units.put(player, Math.max(0, getRecruitCount(player) - n));
    }

    public CompoundTag save() {
        CompoundTag t = new CompoundTag();
        units.forEach((k, v) -> t.m_128405_(k.toString(), v));
        return t;
    }

    public void load(CompoundTag t) {
        for (String k : t.m_128431_()) units.put(UUID.fromString(k), t.m_128451_(k));
    }
}
