// Stand-in for the Recruits mod's com.talhanation.recruits.world.RecruitsPlayerInfo: a player's id and name (as a claim owner or faction member).
package com.talhanation.recruits.world;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;

public class RecruitsPlayerInfo {
    private final UUID uuid;
    private final String name;

    public RecruitsPlayerInfo(UUID uuid, String name, RecruitsFaction faction) {
        this.uuid = uuid;
        this.name = name;
    }

    public UUID getUUID() { return uuid; }
    public String getName() { return name; }

    CompoundTag save() {
        CompoundTag t = new CompoundTag();
        t.m_128362_("id", uuid);
        t.m_128359_("name", name);
        return t;
    }

    static RecruitsPlayerInfo load(CompoundTag t, RecruitsFaction f) {
        return new RecruitsPlayerInfo(t.m_128342_("id"), t.m_128461_("name"), f);
    }
}
