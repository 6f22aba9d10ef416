// Stand-in for the Recruits mod's com.talhanation.recruits.world.RecruitsClaimManager: the claims by id and by chunk, and the active sieges.
package com.talhanation.recruits.world;

import com.talhanation.recruits.FactionEvents;
import com.talhanation.recruits.RecruitEvents;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.scores.PlayerTeam;

public class RecruitsClaimManager {
    private final Map<UUID, RecruitsClaim> claims = new LinkedHashMap<>();
    private final Map<ChunkPos, RecruitsClaim> byChunk = new HashMap<>();
    private final Set<UUID> sieges = new HashSet<>();

    public RecruitsClaim getClaim(UUID id) { return id == null ? null : claims.get(id); }
    public RecruitsClaim getClaim(ChunkPos c) { return byChunk.get(c); }
    public RecruitsClaim getClaim(int x, int z) { return byChunk.get(new ChunkPos(x, z)); }
    public Collection<RecruitsClaim> getAllClaims() { return claims.values(); }

    /** Stores the claim under its id in place of any older one; chunks of other claims stay theirs. */
    public void addOrUpdateClaim(ServerLevel level, RecruitsClaim c) {
        RecruitsClaim old = claims.put(c.getUUID(), c);
        if (old != null) old.getClaimedChunks().forEach(ch -> byChunk.remove(ch, old));
        c.getClaimedChunks().removeIf(ch -> byChunk.putIfAbsent(ch, c) != null && byChunk.get(ch) != c);
    }

    public void removeClaim(ServerLevel level, UUID id) {
        RecruitsClaim c = claims.remove(id);
        if (c == null) return;
        c.isRemoved = true;
        c.getClaimedChunks().forEach(ch -> byChunk.remove(ch, c));
        sieges.remove(id);
    }

    public void save(ServerLevel level) { RecruitEvents.save(level); }

    public boolean isActiveSiege(RecruitsClaim c) { return sieges.contains(c.getUUID()); }
    public void addActiveSiege(RecruitsClaim c) { sieges.add(c.getUUID()); }
    public void removeActiveSiege(RecruitsClaim c) { sieges.remove(c.getUUID()); }

    /** Nothing to send: the host's one client shares the server's claim objects. */
    public void broadcastClaimUpdateToAll(ServerLevel level, RecruitsClaim c) {}

    /**
     * Host: claims the chunk the player stands in for the player's faction, joining it to a
     * neighbouring claim of that faction or starting a new one. Null when the chunk is taken or the
     * player has no faction.
     */
    public RecruitsClaim claimChunk(ServerPlayer p) {
        ChunkPos ch = p.m_146902_();
        PlayerTeam team = p.m_5647_();
        RecruitsFaction f = team == null ? null : FactionEvents.recruitsFactionManager.getFactionByStringID(team.m_5758_());
        if (f == null || getClaim(ch) != null) return null;
        RecruitsClaim c = null;
        for (int[] d : new int[][] {{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
            RecruitsClaim n = getClaim(ch.f_45578_ + d[0], ch.f_45579_ + d[1]);
            if (n != null && n.getOwnerFaction() == f) c = n;
        }
        if (c == null) {
            c = new RecruitsClaim(f.getTeamDisplayName(), f);
            c.setCenter(ch);
            c.setPlayer(new RecruitsPlayerInfo(p.m_20148_(), p.m_6302_(), f));
        }
        c.addChunk(ch);
        addOrUpdateClaim(p.m_284548_(), c);
        return c;
    }

    public ListTag save() {
        ListTag l = new ListTag();
        for (RecruitsClaim c : claims.values()) l.add(c.toNBT());
        return l;
    }

    public void load(ListTag l) {
        for (int i = 0; i < l.size(); i++) {
            RecruitsClaim c = RecruitsClaim.fromNBT(l.m_128728_(i));
            addOrUpdateClaim(null, c);
            if (c.isUnderSiege) sieges.add(c.getUUID());
        }
    }
}
