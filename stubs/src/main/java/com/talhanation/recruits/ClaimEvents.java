// Stand-in for the Recruits mod's com.talhanation.recruits.ClaimEvents: the claim manager, claim protection and siege detection.
package com.talhanation.recruits;

import com.talhanation.recruits.world.RecruitsClaim;
import com.talhanation.recruits.world.RecruitsClaimManager;
import com.talhanation.recruits.world.RecruitsDiplomacyManager.DiplomacyStatus;
import com.talhanation.recruits.world.RecruitsFaction;
import com.talhanation.recruits.world.RecruitsPlayerInfo;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class ClaimEvents {
    public static RecruitsClaimManager recruitsClaimManager;

    /**
     * For each claim with players in it: more attackers than defenders start a siege (SiegeEvent.Start,
     * cancellable) or wear the claim down (SiegeEvent.Tick); at no health the first attacking faction
     * takes it (Success); no attackers left ends it (End).
     */
    public void tickDetection(ServerLevel level) {
        RecruitsClaimManager m = recruitsClaimManager;
        if (m == null) return;
        for (RecruitsClaim c : List.copyOf(m.getAllClaims())) {
            List<LivingEntity> players = new ArrayList<>();
            for (ServerPlayer p : level.m_6907_()) {
                if (p.m_6084_() && !p.m_5833_() && c.containsChunk(p.m_146902_())) players.add(p);
            }
            List<LivingEntity> attackers = new ArrayList<>(), defenders = new ArrayList<>();
            if (!players.isEmpty()) classifyEntities(players, c, attackers, defenders);
            if (attackers.isEmpty()) {
                if (c.isUnderSiege) endSiege(level, m, c);
                continue;
            }
            if (!c.isUnderSiege) {
                c.attackingParties.clear();
                c.defendingParties.clear();
                parties(attackers, c.attackingParties);
                parties(defenders, c.defendingParties);
                if (MinecraftForge.EVENT_BUS.post(new SiegeEvent.Start(level, c))) continue;
                c.setUnderSiege(true, level);
                m.addActiveSiege(c);
                m.save(level);
                continue;
            }
            SiegeEvent.Tick tick = new SiegeEvent.Tick(level, c, c.siegeDamage(Math.max(0, attackers.size() - defenders.size())));
            MinecraftForge.EVENT_BUS.post(tick);
            if (c.damage(tick.getDamage()) > 0 || c.attackingParties.isEmpty()) continue;
            RecruitsFaction winner = c.attackingParties.get(0);
            c.setOwnerFaction(winner);
            c.setPlayer(new RecruitsPlayerInfo(winner.getTeamLeaderUUID(), winner.getTeamLeaderName(), winner));
            MinecraftForge.EVENT_BUS.post(new SiegeEvent.Success(level, c));
            endSiege(level, m, c);
        }
    }

    /** Sorts the players into the owner's side (its team and allies) and its enemies. */
    private void classifyEntities(List<LivingEntity> players, RecruitsClaim claim, List<LivingEntity> attackers, List<LivingEntity> defenders) {
        String owner = claim.getOwnerFactionStringID();
        for (LivingEntity e : players) {
            PlayerTeam t = e.m_5647_();
            if (t == null || owner == null) continue;
            DiplomacyStatus s = t.m_5758_().equals(owner) ? DiplomacyStatus.ALLY : FactionEvents.recruitsDiplomacyManager.getRelation(t.m_5758_(), owner);
            if (s == DiplomacyStatus.ALLY) defenders.add(e);
            else if (s == DiplomacyStatus.ENEMY) attackers.add(e);
        }
    }

    /** Claim protection: only the owner's faction breaks blocks in a claim, unless the claim allows it. */
    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent e) {
        if (denied(e.getPlayer(), e.getPos(), false)) e.setCanceled(true);
    }

    /** ... and places them. */
    @SubscribeEvent
    public static void onPlace(BlockEvent.EntityPlaceEvent e) {
        if (denied(e.getEntity(), e.getPos(), true)) e.setCanceled(true);
    }

    private static boolean denied(Entity actor, BlockPos pos, boolean place) {
        RecruitsClaim c = recruitsClaimManager == null ? null : recruitsClaimManager.getClaim(new ChunkPos(pos));
        if (c == null || (place ? c.isBlockPlacementAllowed() : c.isBlockBreakingAllowed())) return false;
        PlayerTeam t = actor == null ? null : actor.m_5647_();
        return t == null || !t.m_5758_().equals(c.getOwnerFactionStringID());
    }

    private static void parties(List<LivingEntity> side, List<RecruitsFaction> into) {
        for (LivingEntity e : side) {
            RecruitsFaction f = FactionEvents.recruitsFactionManager.getFactionByStringID(e.m_5647_().m_5758_());
            if (f != null && !into.contains(f)) into.add(f);
        }
    }

    private static void endSiege(ServerLevel level, RecruitsClaimManager m, RecruitsClaim c) {
        c.setUnderSiege(false, level);
        c.resetHealth();
        c.attackingParties.clear();
        c.defendingParties.clear();
        m.removeActiveSiege(c);
        m.save(level);
        MinecraftForge.EVENT_BUS.post(new SiegeEvent.End(level, c));
    }
}
