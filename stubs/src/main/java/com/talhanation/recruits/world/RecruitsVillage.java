// Stand-in for the Recruits mod's com.talhanation.recruits.world.RecruitsVillage: a village (centre, villagers, nobles) and, nested, the village manager.
package com.talhanation.recruits.world;

import com.talhanation.recruits.ClaimEvents;
import com.talhanation.recruits.RecruitEvents;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public class RecruitsVillage {
    /** Blocks from the centre that still belong to a village. */
    public static final int RADIUS = 48;

    private UUID id = UUID.randomUUID();
    private ResourceKey<Level> dimension;
    private BlockPos center;
    /** Villager id to the day it was recorded. */
    private final Map<UUID, Long> villagers = new LinkedHashMap<>();
    public final List<UUID> nobles = new ArrayList<>();

    public UUID getId() { return id; }
    public ResourceKey<Level> getDimension() { return dimension; }
    public BlockPos getCenter() { return center; }

    public RecruitsClaim getClaim() {
        RecruitsClaimManager m = ClaimEvents.recruitsClaimManager;
        return m == null ? null : m.getClaim(new ChunkPos(center));
    }

    /** Villagers recorded on or before the given day. */
    public int getInhabitants(long day) {
        return (int) villagers.values().stream().filter(d -> d <= day).count();
    }

    /** The villages of all levels, saved with the world. */
    public static class Manager {
        private final Map<UUID, RecruitsVillage> villages = new LinkedHashMap<>();

        public Collection<RecruitsVillage> getVillages() { return villages.values(); }
        public RecruitsVillage getVillage(UUID id) { return villages.get(id); }

        public RecruitsVillage findVillage(ResourceKey<Level> dim, BlockPos pos) {
            for (RecruitsVillage v : villages.values()) {
                if (v.dimension.equals(dim) && v.center.m_123331_(pos) <= RADIUS * RADIUS) return v;
            }
            return null;
        }

        /** A new village centred here, or null when another village already covers the spot. */
        public RecruitsVillage foundVillage(ServerLevel level, BlockPos center) {
            if (findVillage(level.m_46472_(), center) != null) return null;
            RecruitsVillage v = new RecruitsVillage();
            v.dimension = level.m_46472_();
            v.center = center;
            villages.put(v.id, v);
            return v;
        }

        /** Records the villager as an inhabitant of the village it stands in. */
        public void updateVillager(ServerLevel level, Villager villager) {
            RecruitsVillage v = findVillage(level.m_46472_(), villager.m_20183_());
            if (v != null) v.villagers.putIfAbsent(villager.m_20148_(), level.m_46468_() / 24000L);
        }

        public void save(ServerLevel level) { RecruitEvents.save(level); }

        public ListTag save() {
            ListTag l = new ListTag();
            for (RecruitsVillage v : villages.values()) {
                CompoundTag t = new CompoundTag();
                t.m_128362_("id", v.id);
                t.m_128359_("dim", v.dimension.m_135782_().toString());
                t.m_128356_("center", v.center.m_121878_());
                CompoundTag vs = new CompoundTag();
                v.villagers.forEach((k, d) -> vs.m_128356_(k.toString(), d));
                t.m_128365_("villagers", vs);
                ListTag n = new ListTag();
                for (UUID u : v.nobles) n.add(NbtUtils.m_129226_(u));
                t.m_128365_("nobles", n);
                l.add(t);
            }
            return l;
        }

        public void load(ListTag l) {
            for (int i = 0; i < l.size(); i++) {
                CompoundTag t = l.m_128728_(i);
                RecruitsVillage v = new RecruitsVillage();
                v.id = t.m_128342_("id");
                v.dimension = ResourceKey.m_135785_(Registries.f_256858_, ResourceLocation.m_135820_(t.m_128461_("dim")));
                v.center = BlockPos.m_122022_(t.m_128454_("center"));
                CompoundTag vs = t.m_128469_("villagers");
                for (String k : vs.m_128431_()) v.villagers.put(UUID.fromString(k), vs.m_128454_(k));
                ListTag n = t.m_128437_("nobles", Tag.TAG_INT_ARRAY);
                for (int j = 0; j < n.size(); j++) v.nobles.add(NbtUtils.m_129233_(n.get(j)));
                villages.put(v.id, v);
            }
        }
    }
}
