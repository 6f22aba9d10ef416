// Stand-in for the Recruits mod's com.talhanation.recruits.governor.ClaimGovernorData: a claim's governor, posts, taxes and daily budget ledger.
package com.talhanation.recruits.governor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

public class ClaimGovernorData {
    private final UUID claimId;
    UUID governorId, governorOwner;
    String governorName;
    private final List<GovernorPost> posts = new ArrayList<>();
    int taxLevel = 1, budgetPerDay = 50, spent;
    /** The ledger's day (set by rollDay) and the last day the controller worked through. */
    long day = -1, workedDay = -1;
    /** Tax collected per day. */
    final Map<Long, Integer> taxes = new LinkedHashMap<>();
    /** Entity type ids of the units the governor wants but could not hire. */
    final Set<String> wanted = new TreeSet<>();
    public int lastKnownTreasury = -1;
    public final List<UUID> patrols = new ArrayList<>();
    public boolean siegeNotified, treasuryMissing, upkeepMissing;

    ClaimGovernorData(UUID claimId) { this.claimId = claimId; }

    public UUID getClaimId() { return claimId; }
    public UUID getGovernorId() { return governorId; }
    public String getGovernorName() { return governorName; }
    public UUID getGovernorOwner() { return governorOwner; }
    public boolean hasGovernor() { return governorId != null; }

    public void clearGovernor() {
        governorId = governorOwner = null;
        governorName = null;
    }

    public List<GovernorPost> getPosts() { return posts; }
    public List<GovernorPost> getPosts(GovernorPost.Type type) { return posts.stream().filter(p -> p.type == type).toList(); }

    public void addPost(GovernorPost.Type type, BlockPos pos) {
        posts.add(new GovernorPost(type, pos));
    }

    public GovernorPost getTreasury() { return posts.stream().filter(p -> p.type == GovernorPost.Type.TREASURY).findFirst().orElse(null); }
    public BlockPos getTreasuryPos() { GovernorPost p = getTreasury(); return p == null ? null : p.pos; }

    public int getTaxLevel() { return taxLevel; }
    public int getTaxToday(long day) { return taxes.getOrDefault(day, 0); }
    public void setBudgetPerDay(int b) { budgetPerDay = b; }

    /** Opens the ledger of the given day: the day's spending starts at 0. */
    public void rollDay(long day) {
        if (day == this.day) return;
        this.day = day;
        spent = 0;
    }

    /** {@code now} is the level's day time; its day opens the ledger. */
    public int getSpentToday(long now) {
        rollDay(now / 24000L);
        return spent;
    }

    public int getRemainingBudget(long now) { return Math.max(0, budgetPerDay - getSpentToday(now)); }

    void spend(int amount, long now) {
        rollDay(now / 24000L);
        spent += amount;
    }

    CompoundTag save() {
        CompoundTag t = new CompoundTag();
        t.m_128362_("claim", claimId);
        if (governorId != null) {
            t.m_128362_("governor", governorId);
            t.m_128362_("owner", governorOwner);
            t.m_128359_("name", governorName);
        }
        ListTag l = new ListTag();
        for (GovernorPost p : posts) {
            CompoundTag pt = new CompoundTag();
            pt.m_128359_("type", p.type.name());
            pt.m_128356_("pos", p.pos.m_121878_());
            if (p.getAssigned() != null) pt.m_128362_("assigned", p.getAssigned());
            l.add(pt);
        }
        t.m_128365_("posts", l);
        t.m_128405_("taxLevel", taxLevel);
        t.m_128405_("budget", budgetPerDay);
        t.m_128405_("spent", spent);
        t.m_128356_("day", day);
        t.m_128356_("workedDay", workedDay);
        CompoundTag tx = new CompoundTag();
        taxes.forEach((d, v) -> tx.m_128405_(Long.toString(d), v));
        t.m_128365_("taxes", tx);
        t.m_128405_("treasury", lastKnownTreasury);
        t.m_128379_("siegeNotified", siegeNotified);
        return t;
    }

    static ClaimGovernorData load(CompoundTag t) {
        ClaimGovernorData d = new ClaimGovernorData(t.m_128342_("claim"));
        if (t.m_128403_("governor")) {
            d.governorId = t.m_128342_("governor");
            d.governorOwner = t.m_128342_("owner");
            d.governorName = t.m_128461_("name");
        }
        ListTag l = t.m_128437_("posts", Tag.TAG_COMPOUND);
        for (int i = 0; i < l.size(); i++) {
            CompoundTag pt = l.m_128728_(i);
            GovernorPost p = new GovernorPost(GovernorPost.Type.valueOf(pt.m_128461_("type")), BlockPos.m_122022_(pt.m_128454_("pos")));
            if (pt.m_128403_("assigned")) p.setAssigned(pt.m_128342_("assigned"));
            d.posts.add(p);
        }
        d.taxLevel = t.m_128451_("taxLevel");
        d.budgetPerDay = t.m_128451_("budget");
        d.spent = t.m_128451_("spent");
        d.day = t.m_128454_("day");
        d.workedDay = t.m_128454_("workedDay");
        CompoundTag tx = t.m_128469_("taxes");
        for (String k : tx.m_128431_()) d.taxes.put(Long.parseLong(k), tx.m_128451_(k));
        d.lastKnownTreasury = t.m_128451_("treasury");
        d.siegeNotified = t.m_128471_("siegeNotified");
        return d;
    }
}
