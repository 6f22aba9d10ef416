// Stand-in for the Recruits mod's com.talhanation.recruits.world.RecruitsFactionManager: the factions by string id, each with its scoreboard team.
package com.talhanation.recruits.world;

import com.talhanation.recruits.FactionEvent;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.BannerItem;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.MinecraftForge;

public class RecruitsFactionManager {
    private final Map<String, RecruitsFaction> factions = new LinkedHashMap<>();

    public Collection<RecruitsFaction> getFactions() { return factions.values(); }

    public RecruitsFaction getFactionByStringID(String id) { return factions.get(id); }

    /**
     * Host: the player joins the faction {@code id} and its team, leaving any other faction first; a
     * missing faction is created with the player as its leader and the banner in the player's hand, if any (as
     * Recruits' faction screen takes one).
     */
    public RecruitsFaction join(ServerPlayer p, String id) {
        ServerLevel level = p.m_284548_();
        for (RecruitsFaction f : factions.values().toArray(new RecruitsFaction[0])) {
            if (!f.members.removeIf(m -> m.getUUID().equals(p.m_20148_())) || f.getStringID().equals(id)) continue;
            if (f.members.isEmpty()) disband(level, f);
            else if (f.getTeamLeaderUUID().equals(p.m_20148_())) f.leader = f.members.get(0);
        }
        Scoreboard board = level.m_6188_();
        PlayerTeam team = board.m_83489_(id);
        if (team == null) team = board.m_83492_(id);
        RecruitsFaction f = factions.computeIfAbsent(id, k -> new RecruitsFaction(k, new RecruitsPlayerInfo(p.m_20148_(), p.m_6302_(), null)));
        if (f.members.isEmpty() && p.m_21205_().m_41720_() instanceof BannerItem) f.banner = p.m_21205_().m_41739_(new CompoundTag());
        f.members.add(new RecruitsPlayerInfo(p.m_20148_(), p.m_6302_(), f));
        board.m_6546_(p.m_6302_(), team);
        return f;
    }

    /** Removes the faction and its team, and posts FactionEvent.Disbanded. */
    private void disband(ServerLevel level, RecruitsFaction f) {
        factions.remove(f.getStringID());
        PlayerTeam team = level.m_6188_().m_83489_(f.getStringID());
        if (team != null) level.m_6188_().m_83475_(team);
        MinecraftForge.EVENT_BUS.post(new FactionEvent.Disbanded(level, f));
    }

    public ListTag save() {
        ListTag l = new ListTag();
        for (RecruitsFaction f : factions.values()) l.add(f.save());
        return l;
    }

    public void load(ListTag l) {
        for (int i = 0; i < l.size(); i++) {
            RecruitsFaction f = RecruitsFaction.load(l.m_128728_(i));
            factions.put(f.getStringID(), f);
        }
    }
}
