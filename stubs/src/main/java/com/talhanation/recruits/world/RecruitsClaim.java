// Stand-in for the Recruits mod's com.talhanation.recruits.world.RecruitsClaim: claimed chunks owned by a faction, with siege state.
package com.talhanation.recruits.world;

import com.talhanation.recruits.FactionEvents;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

/**
 * Holds a claim's name, owning faction, centre and chunks, player info, build permissions and
 * siege state, and writes all but isRemoved to NBT. Chunks are stored as packed longs and split
 * back into x from the low 32 bits and z from the high 32. Factions are stored by string id and
 * resolved through FactionEvents' manager on load, so unresolved attacker or defender ids are
 * dropped and an unresolved owner becomes null. In siegeDamage, a lead of 3 at 50 percent gives
 * round(4.5) = 5.
 */
public class RecruitsClaim {
    /** Health a siege wears down; at 0 the attackers take the claim. */
    public static final int MAX_HEALTH = 60;

    private UUID uuid = UUID.randomUUID();
    private String name;
    private RecruitsFaction owner;
    private ChunkPos center;
    private final List<ChunkPos> chunks = new ArrayList<>();
    private RecruitsPlayerInfo player;
    private boolean breaking, placing;
    private int health = MAX_HEALTH;
    /** Extra siege damage in percent. */
    private float siegeSpeed;
    public final List<RecruitsFaction> attackingParties = new ArrayList<>();
    public final List<RecruitsFaction> defendingParties = new ArrayList<>();
    public boolean isAdmin, isRemoved, isUnderSiege;

    public RecruitsClaim(String name, RecruitsFaction owner) {
        this.name = name;
        this.owner = owner;
    }

    public UUID getUUID() { return uuid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public RecruitsFaction getOwnerFaction() { return owner; }
    public void setOwnerFaction(RecruitsFaction f) { owner = f; }
    public String getOwnerFactionStringID() { return owner == null ? null : owner.getStringID(); }
    public ChunkPos getCenter() { return center; }
    public void setCenter(ChunkPos c) { center = c; }
    public void addChunk(ChunkPos c) { if (!chunks.contains(c)) chunks.add(c); }
    public List<ChunkPos> getClaimedChunks() { return chunks; }
    public boolean containsChunk(ChunkPos c) { return chunks.contains(c); }
    public RecruitsPlayerInfo getPlayerInfo() { return player; }
    public void setPlayer(RecruitsPlayerInfo p) { player = p; }
    public boolean isBlockBreakingAllowed() { return breaking; }
    public void setBlockBreakingAllowed(boolean b) { breaking = b; }
    public boolean isBlockPlacementAllowed() { return placing; }
    public void setBlockPlacementAllowed(boolean b) { placing = b; }
    public void resetHealth() { health = MAX_HEALTH; }
    public void setSiegeSpeedPercent(float p) { siegeSpeed = p; }
    public void setUnderSiege(boolean b, ServerLevel level) { isUnderSiege = b; }

    /** A siege step's damage for this many more attackers than defenders, raised by the siege speed. */
    public int siegeDamage(int lead) { return Math.round(lead * (100 + siegeSpeed) / 100f); }

    /** Wears the claim down; returns the health left. */
    public int damage(int d) { return health -= d; }

    public CompoundTag toNBT() {
        CompoundTag t = new CompoundTag();
        t.m_128362_("id", uuid);
        t.m_128359_("name", name);
        if (owner != null) t.m_128359_("owner", owner.getStringID());
        if (center != null) t.m_128356_("center", center.m_45588_());
        long[] cs = new long[chunks.size()];
        for (int i = 0; i < cs.length; i++) cs[i] = chunks.get(i).m_45588_();
        t.m_128388_("chunks", cs);
        if (player != null) t.m_128365_("player", player.save());
        t.m_128379_("breaking", breaking);
        t.m_128379_("placing", placing);
        t.m_128405_("health", health);
        t.m_128350_("siegeSpeed", siegeSpeed);
        ListTag a = new ListTag(), d = new ListTag();
        for (RecruitsFaction f : attackingParties) a.add(StringTag.m_129297_(f.getStringID()));
        for (RecruitsFaction f : defendingParties) d.add(StringTag.m_129297_(f.getStringID()));
        t.m_128365_("attackers", a);
        t.m_128365_("defenders", d);
        t.m_128379_("admin", isAdmin);
        t.m_128379_("siege", isUnderSiege);
        return t;
    }

    /** Factions are looked up by id in the faction manager. */
    public static RecruitsClaim fromNBT(CompoundTag t) {
        RecruitsClaim c = new RecruitsClaim(t.m_128461_("name"), faction(t.m_128461_("owner")));
        c.uuid = t.m_128342_("id");
        if (t.m_128441_("center")) c.center = chunk(t.m_128454_("center"));
        for (long l : t.m_128467_("chunks")) c.chunks.add(chunk(l));
        if (t.m_128441_("player")) c.player = RecruitsPlayerInfo.load(t.m_128469_("player"), c.owner);
        c.breaking = t.m_128471_("breaking");
        c.placing = t.m_128471_("placing");
        c.health = t.m_128451_("health");
        c.siegeSpeed = t.m_128457_("siegeSpeed");
        parties(t.m_128437_("attackers", Tag.TAG_STRING), c.attackingParties);
        parties(t.m_128437_("defenders", Tag.TAG_STRING), c.defendingParties);
        c.isAdmin = t.m_128471_("admin");
        c.isUnderSiege = t.m_128471_("siege");
        return c;
    }

    private static ChunkPos chunk(long l) { return new ChunkPos((int) l, (int) (l >> 32)); }

    private static void parties(ListTag l, List<RecruitsFaction> into) {
        for (int i = 0; i < l.size(); i++) {
            RecruitsFaction f = faction(l.m_128778_(i));
            if (f != null) into.add(f);
        }
    }

    private static RecruitsFaction faction(String id) {
        RecruitsFactionManager m = FactionEvents.recruitsFactionManager;
        return m == null ? null : m.getFactionByStringID(id);
    }
}
