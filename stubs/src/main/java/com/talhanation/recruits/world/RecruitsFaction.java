// Stand-in for the Recruits mod's com.talhanation.recruits.world.RecruitsFaction: a faction; its string id is its scoreboard team's name.
package com.talhanation.recruits.world;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

public class RecruitsFaction {
    private final String id;
    public String displayName;
    RecruitsPlayerInfo leader;
    final List<RecruitsPlayerInfo> members = new ArrayList<>();
    /** Recruits and other NPCs counted for this faction. */
    public int npcs;
    CompoundTag banner;

    RecruitsFaction(String id, RecruitsPlayerInfo leader) {
        this.id = id;
        this.displayName = id;
        this.leader = leader;
    }

    public String getStringID() { return id; }
    public String getTeamDisplayName() { return displayName; }
    public UUID getTeamLeaderUUID() { return leader.getUUID(); }
    public String getTeamLeaderName() { return leader.getName(); }
    public List<RecruitsPlayerInfo> getMembers() { return members; }
    public CompoundTag getBanner() { return banner; }

    CompoundTag save() {
        CompoundTag t = new CompoundTag();
        t.m_128359_("id", id);
        t.m_128359_("name", displayName);
        t.m_128365_("leader", leader.save());
        ListTag l = new ListTag();
        for (RecruitsPlayerInfo m : members) l.add(m.save());
        t.m_128365_("members", l);
        t.m_128405_("npcs", npcs);
        if (banner != null) t.m_128365_("banner", banner);
        return t;
    }

    static RecruitsFaction load(CompoundTag t) {
        RecruitsFaction f = new RecruitsFaction(t.m_128461_("id"), null);
        f.leader = RecruitsPlayerInfo.load(t.m_128469_("leader"), f);
        f.displayName = t.m_128461_("name");
        ListTag l = t.m_128437_("members", Tag.TAG_COMPOUND);
        for (int i = 0; i < l.size(); i++) f.members.add(RecruitsPlayerInfo.load(l.m_128728_(i), f));
        f.npcs = t.m_128451_("npcs");
        if (t.m_128441_("banner")) f.banner = t.m_128469_("banner");
        return f;
    }
}
