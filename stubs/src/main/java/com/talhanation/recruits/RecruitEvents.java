// Stand-in for the Recruits mod's com.talhanation.recruits.RecruitEvents: group/unit managers, Recruits' server side and data, hiring, promoting.
package com.talhanation.recruits;

import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.recruits.entities.GovernorEntity;
import com.talhanation.recruits.entities.VillagerNobleEntity;
import com.talhanation.recruits.governor.GovernorManager;
import com.talhanation.recruits.governor.GovernorOffice;
import com.talhanation.recruits.init.ModEntityTypes;
import com.talhanation.recruits.world.*;
import com.talhanation.workers.world.VillagerPriceTable;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class RecruitEvents {
    public static RecruitsGroupsManager recruitsGroupsManager;
    public static RecruitsPlayerUnitManager recruitsPlayerUnitManager;
    private static final ClaimEvents CLAIMS = new ClaimEvents();

    /** Host: loads Recruits and Workers (their entity types and server listeners); the mod loader calls it once. */
    public static void register() {
        net.minecraftforge.eventbus.EventBus bus = new net.minecraftforge.eventbus.EventBus();
        ModEntityTypes.register(bus);
        com.talhanation.workers.init.ModEntityTypes.register(bus);
        bus.runRegistrations();
        MinecraftForge.EVENT_BUS.register(RecruitEvents.class);
        MinecraftForge.EVENT_BUS.register(ClaimEvents.class);
    }

    /** Before the mods' own listeners: every manager is (re)made from the world's saved Recruits data. */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onServerStarted(ServerStartedEvent e) {
        ServerLevel level = e.getServer().m_129783_();
        level.m_8895_().m_164861_(Data::new, () -> new Data(new CompoundTag()), "recruits");
        VillagerPriceTable.build(level);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent e) {
        ServerLevel level = e.getServer().m_129783_();
        if (e.phase == TickEvent.Phase.END && level.m_46467_() % 20 == 0) CLAIMS.tickDetection(level);
    }

    /** Writes the world's data now (Recruits' data is always written). */
    public static void save(ServerLevel level) { level.m_7654_().m_129783_().m_8895_().m_78151_(); }

    /**
     * Host: the player hires {@code n} recruits of a kind ("bowman", "recruits:governor", "workers:farmer"...)
     * into their group of that name (made if missing), beside them, following them, in their team.
     */
    public static List<AbstractRecruitEntity> hire(ServerPlayer p, String kind, int n, String groupName) {
        ServerLevel level = p.m_284548_();
        RecruitsGroup g = recruitsGroupsManager.getPlayerGroups(p).stream()
                .filter(x -> !x.removed && x.getName().equals(groupName)).findFirst().orElse(null);
        if (g == null) recruitsGroupsManager.addOrUpdateGroup(level, p, g = new RecruitsGroup(groupName, p, 0));
        var type = ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.m_135820_(kind.contains(":") ? kind : "recruits:" + kind));
        PlayerTeam team = p.m_5647_();
        List<AbstractRecruitEntity> hired = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            AbstractRecruitEntity r = (AbstractRecruitEntity) type.m_20615_(level);
            r.m_7678_(p.m_20185_() + i % 4 - 1.5, p.m_20186_(), p.m_20189_() + 2 + i / 4, p.m_146908_(), 0);
            AbstractRecruitEntity.applySpawnValues(r);
            r.setOwnerUUID(Optional.of(p.m_20148_()));
            r.setOwnerName(p.m_6302_());
            r.setIsOwned(true);
            r.setGroupUUID(g.getUUID());
            r.setFollowState(1);
            r.m_21530_();
            level.m_7967_(r);
            if (team != null) {
                FactionEvents.addRecruitToTeam(r, team, level);
                FactionEvents.addNPCToData(level, team.m_5758_(), 1);
            }
            recruitsGroupsManager.addMember(g.getUUID(), r.m_20148_(), level);
            recruitsPlayerUnitManager.addRecruits(p.m_20148_(), 1);
            RecruitsVillage v = r instanceof VillagerNobleEntity ? VillageEvents.villageManager.findVillage(level.m_46472_(), r.m_20183_()) : null;
            if (v != null) v.nobles.add(r.m_20148_());
            hired.add(r);
        }
        recruitsGroupsManager.broadCastGroupsToPlayer(p);
        return hired;
    }

    /**
     * Host: Recruits' promote screen on the player's recruit: if GovernorOffice.canPromote allows it, the recruit becomes a
     * governor in its place (same data, same UUID) and is appointed to the claim it stands in, if any.
     */
    public static void promote(ServerPlayer p, AbstractRecruitEntity r) {
        if (!GovernorOffice.canPromote(r, p)) return;
        GovernorEntity g = ModEntityTypes.GOVERNOR.get().m_20615_(r.m_9236_());
        g.m_20258_(r.m_20240_(new CompoundTag()));
        r.m_146870_();
        r.m_9236_().m_7967_(g);
        RecruitsClaim c = GovernorManager.getClaimAt((ServerLevel) g.m_9236_(), g.m_20183_());
        if (c != null) GovernorOffice.appoint(g, c, p);
    }

    /** All Recruits data of a world, always saved with it; making it (re)makes the managers. */
    private static class Data extends SavedData {
        Data(CompoundTag t) {
            (FactionEvents.recruitsFactionManager = new RecruitsFactionManager()).load(t.m_128437_("factions", Tag.TAG_COMPOUND));
            (FactionEvents.recruitsDiplomacyManager = new RecruitsDiplomacyManager()).load(t.m_128469_("relations"));
            (ClaimEvents.recruitsClaimManager = new RecruitsClaimManager()).load(t.m_128437_("claims", Tag.TAG_COMPOUND));
            (recruitsGroupsManager = new RecruitsGroupsManager()).load(t.m_128437_("groups", Tag.TAG_COMPOUND));
            (recruitsPlayerUnitManager = new RecruitsPlayerUnitManager()).load(t.m_128469_("units"));
            new GovernorManager().load(t.m_128437_("governors", Tag.TAG_COMPOUND));
            (VillageEvents.villageManager = new RecruitsVillage.Manager()).load(t.m_128437_("villages", Tag.TAG_COMPOUND));
        }

        @Override public boolean m_77764_() { return true; }

        @Override public CompoundTag m_7176_(CompoundTag t) {
            t.m_128365_("factions", FactionEvents.recruitsFactionManager.save());
            t.m_128365_("relations", FactionEvents.recruitsDiplomacyManager.save());
            t.m_128365_("claims", ClaimEvents.recruitsClaimManager.save());
            t.m_128365_("groups", recruitsGroupsManager.save());
            t.m_128365_("units", recruitsPlayerUnitManager.save());
            t.m_128365_("governors", GovernorManager.get().save());
            t.m_128365_("villages", VillageEvents.villageManager.save());
            return t;
        }
    }
}
