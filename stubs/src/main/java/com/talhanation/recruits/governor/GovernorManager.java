// Stand-in for the Recruits mod's com.talhanation.recruits.governor.GovernorManager: governor data per claim and the claim/faction lookups governors use.
package com.talhanation.recruits.governor;

import com.talhanation.recruits.ClaimEvents;
import com.talhanation.recruits.FactionEvents;
import com.talhanation.recruits.VillageEvents;
import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.recruits.world.RecruitsClaim;
import com.talhanation.recruits.world.RecruitsFaction;
import com.talhanation.recruits.world.RecruitsVillage;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.entity.EntityTypeTest;

/**
 * Keeps one ClaimGovernorData per claim id in a map held by the last instance constructed, which
 * the static get() and getWantedUnits reach. The claim, faction and village lookups go through the
 * ClaimEvents, FactionEvents and VillageEvents managers and give null, false or an empty list
 * while that manager is null. save writes each entry's tag, and load puts them back under their
 * claim ids, replacing entries with the same id.
 */
public class GovernorManager {
    private static GovernorManager current;
    private final Map<UUID, ClaimGovernorData> data = new HashMap<>();

    /** The manager made last (at server start) is the current one. */
    public GovernorManager() { current = this; }

    public static GovernorManager get() { return current; }

    public ClaimGovernorData getData(UUID claim) { return data.get(claim); }

    public ClaimGovernorData getOrCreate(UUID claim) {
        return data.computeIfAbsent(claim, ClaimGovernorData::new);
    }

    public static RecruitsClaim getClaim(UUID id) {
        return ClaimEvents.recruitsClaimManager == null ? null : ClaimEvents.recruitsClaimManager.getClaim(id);
    }

    public static RecruitsClaim getClaimAt(ServerLevel level, BlockPos pos) {
        return ClaimEvents.recruitsClaimManager == null ? null : ClaimEvents.recruitsClaimManager.getClaim(new ChunkPos(pos));
    }

    public static UUID getClaimOwner(RecruitsClaim c) { return c.getPlayerInfo() == null ? null : c.getPlayerInfo().getUUID(); }

    public static boolean isClaimOwner(RecruitsClaim c, UUID player) { return player != null && player.equals(getClaimOwner(c)); }

    public static boolean isFactionLeader(String faction, UUID player) {
        RecruitsFaction f = FactionEvents.recruitsFactionManager == null ? null : FactionEvents.recruitsFactionManager.getFactionByStringID(faction);
        return f != null && f.getTeamLeaderUUID().equals(player);
    }

    public static boolean isFactionMember(String faction, UUID player) {
        RecruitsFaction f = FactionEvents.recruitsFactionManager == null ? null : FactionEvents.recruitsFactionManager.getFactionByStringID(faction);
        return f != null && f.getMembers().stream().anyMatch(m -> m.getUUID().equals(player));
    }

    public static boolean isInClaim(RecruitsClaim c, BlockPos pos) { return c.containsChunk(new ChunkPos(pos)); }

    /** One garrison soldier per claimed chunk. */
    public static int getGarrisonCap(RecruitsClaim c) { return c.getClaimedChunks().size(); }

    public static List<RecruitsVillage> getVillages(RecruitsClaim c) {
        return VillageEvents.villageManager == null ? List.of()
                : VillageEvents.villageManager.getVillages().stream().filter(v -> v.getClaim() == c).toList();
    }

    /** Today's inhabitants of the claim's villages. */
    public static int getInhabitants(ServerLevel level, RecruitsClaim c) {
        long day = level.m_46468_() / 24000L;
        return getVillages(c).stream().mapToInt(v -> v.getInhabitants(day)).sum();
    }

    /** The owner's loaded recruits garrisoned in the claim. */
    static List<? extends AbstractRecruitEntity> garrison(ServerLevel level, RecruitsClaim c, UUID owner) {
        return level.m_143280_(EntityTypeTest.m_156916_(AbstractRecruitEntity.class),
                r -> r.m_6084_() && c.getUUID().equals(r.getGarrisonClaim()) && Objects.equals(owner, r.getOwnerUUID()));
    }

    public static int countGarrison(ServerLevel level, RecruitsClaim c, UUID owner) { return garrison(level, c, owner).size(); }

    public static Set<String> getWantedUnits(RecruitsClaim c) {
        ClaimGovernorData d = current == null || c == null ? null : current.getData(c.getUUID());
        return d == null ? Set.of() : d.wanted;
    }

    public static void notifyPlayer(ServerLevel level, UUID player, Component message) {
        ServerPlayer p = player == null ? null : level.m_7654_().m_6846_().m_11259_(player);
        if (p != null) p.m_213846_(message);
    }

    public ListTag save() {
        ListTag l = new ListTag();
        for (ClaimGovernorData d : data.values()) l.add(d.save());
        return l;
    }

    public void load(ListTag l) {
        for (int i = 0; i < l.size(); i++) {
            ClaimGovernorData d = ClaimGovernorData.load(l.m_128728_(i));
            data.put(d.getClaimId(), d);
        }
    }
}
