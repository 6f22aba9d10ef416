/*
 * Decides what a conquered territory's former residents do next. When a claim changes hands,
 * toprakElDegistirdi picks the former leader's settled soldiers and workers with yerlesikMi and
 * passes each to uyum; yuklendi does the same for such recruits when they are later loaded from
 * disk. uyum either hands a unit to the claim's new owner through hanedanaAl or strips its orders
 * and makes it guard the old king or retreat toward a refuge flag. The outcome is stored as text
 * in the entity's persistent data under DURUM, and konus shows it on the player's action bar when
 * the entity is sneak-clicked with an empty hand.
 */
package com.fennolor.ordu.halk;

import com.fennolor.ordu.Birlik;
import com.fennolor.ordu.Mesaj;
import com.fennolor.ordu.bayrak.Bayrak;
import com.fennolor.ordu.bayrak.BayrakYoneticisi;
import com.fennolor.ordu.bolge.Bolgeler;
import com.fennolor.ordu.esir.Esirler;
import com.talhanation.recruits.FactionEvents;
import com.talhanation.recruits.RecruitEvents;
import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.recruits.entities.VillagerNobleEntity;
import com.talhanation.recruits.governor.GovernorGarrison;
import com.talhanation.recruits.governor.GovernorManager;
import com.talhanation.recruits.world.RecruitsClaim;
import com.talhanation.recruits.world.RecruitsPlayerUnitManager;
import com.talhanation.workers.entities.AbstractWorkerEntity;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.util.LandRandomPos;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.schedule.Activity;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Team;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class FetihHalki {
    /**
     * Persistent-data key for the stance text; the three constants below are the only values uyum
     * writes under it.
     */
    private static final String DURUM = "orduFetihTutumu";
    private static final String TESLIM = "Yeni hanedana bağlı";
    private static final String KORUMA = "Eski kralı koruyor";
    private static final String CEKILME = "Çekilip sığınak arıyor";
    private FetihHalki() {}

    /**
     * True for any entity except workers, nobles and captives.
     */
    public static boolean meydaniTutar(LivingEntity varlik) {
        return !(varlik instanceof AbstractWorkerEntity) && !(varlik instanceof VillagerNobleEntity) && !Esirler.tutuklu(varlik);
    }

    /**
     * Does nothing unless the flag records a former leader. Standing sentries are included here
     * (last argument true), unlike the reload path in yuklendi.
     */
    public static void toprakElDegistirdi(ServerLevel seviye, Bayrak bayrak, RecruitsClaim toprak) {
        if (bayrak.fetihEskiLider == null) return;
        List<? extends AbstractRecruitEntity> yerliler = seviye.m_143280_(EntityTypeTest.m_156916_(AbstractRecruitEntity.class),
                asker -> GovernorManager.isInClaim(toprak, asker.m_20183_()) && yerlesikMi(asker, bayrak, toprak, true));
        for (AbstractRecruitEntity asker : yerliler) uyum(seviye, bayrak, toprak, asker);
    }

    // Eski lidere bağlı garnizon askeri/işçisi ya da (nöbetçiler sayılıyorsa) toprakta mevzi tutan eski ülke askeri
    private static boolean yerlesikMi(AbstractRecruitEntity asker, Bayrak bayrak, RecruitsClaim claim, boolean nobetciler) {
        // Dead, unowned or captive recruits are never treated as residents.
        if (!asker.m_6084_() || !asker.isOwned() || asker.getOwnerUUID() == null || Esirler.tutuklu(asker)) return false;
        boolean sahibi = asker.getOwnerUUID().equals(bayrak.fetihEskiLider);
        boolean garnizonda = claim.getUUID().equals(asker.getGarrisonClaim());
        // Workers count only when owned by the former leader and tied to this claim through either
        // their garrison claim or their governor claim.
        if (asker instanceof AbstractWorkerEntity isci) return sahibi && (garnizonda || claim.getUUID().equals(isci.getGovernorClaim()));
        // Soldiers must be able to serve, and must either be the former leader's garrison here or,
        // when sentries count, be an ungarrisoned member of the former country holding a position
        // inside the claim.
        return GovernorGarrison.canServe(asker) && (sahibi && garnizonda
                || nobetciler && asker.getGarrisonClaim() == null && bayrak.fetihEskiUlke.equals(Birlik.takim(asker))
                && asker.getShouldHoldPos() && asker.getHoldPos() != null
                && GovernorManager.isInClaim(claim, BlockPos.m_274446_(asker.getHoldPos())));
    }

    private static void uyum(ServerLevel seviye, Bayrak bayrak, RecruitsClaim claim, AbstractRecruitEntity asker) {
        if (asker instanceof AbstractWorkerEntity isci) {
            if (hanedanaAl(seviye, bayrak, claim, isci)) {
                isci.stopFleeing();
                isci.setGovernorClaim(claim.getUUID());
                isci.setFollowState(0);
                isci.getPersistentData().m_128359_(DURUM, TESLIM);
            }
            return;
        }
        ServerPlayer kral = seviye.m_7654_().m_6846_().m_11259_(bayrak.fetihEskiLider);
        // Health as a fraction of max health; at 0.35 or below both guarding and surrendering are
        // ruled out, so a badly hurt soldier always retreats.
        float saglik = asker.m_21223_() / asker.m_21233_();
        // A fixed temperament from 0 to 99 per entity, taken from its UUID hash; floorMod keeps it
        // non-negative, so a hash of -7 gives 93, and the same soldier decides the same way each
        // time.
        int tutum = Math.floorMod(asker.m_20148_().hashCode(), 100);
        // Guarding needs the old king online, alive, in this level, not spectating and not
        // captive, and within 30 blocks (900 is the squared distance). It also needs a shield, or
        // morale of at least 65 with a temperament under 60.
        boolean koruyabilir = saglik > .35f && kral != null && kral.m_6084_() && kral.m_9236_() == seviye && !kral.m_5833_()
                && !Esirler.tutuklu(kral) && asker.m_20280_(kral) <= 900
                && (Birlik.kalkanli(asker) || asker.getMorale() >= 65 && tutum < 60);
        // Morale under 50 always allows surrender. Otherwise the temperament must be below 35 when
        // morale is above 85, and below 65 at other morale levels. For example, morale 70 with
        // temperament 40 surrenders, while morale 90 with temperament 40 does not. If the transfer
        // fails, the soldier falls through to guarding or retreating.
        if (!koruyabilir && saglik > .35f && (asker.getMorale() < 50 || tutum < (asker.getMorale() > 85 ? 35 : 65))
                && hanedanaAl(seviye, bayrak, claim, asker)) {
            asker.setFollowState(2);
            asker.getPersistentData().m_128359_(DURUM, TESLIM);
            return;
        }
        emriTemizle(seviye, asker);
        // A garrison soldier that stays loyal is detached from the claim, and one unit is credited
        // back to its owner in the unit manager.
        if (asker.isGarrison()) {
            asker.setGarrisonClaim(null);
            RecruitEvents.recruitsPlayerUnitManager.addRecruits(asker.getOwnerUUID(), 1);
        }
        asker.setListen(true);
        if (koruyabilir) {
            asker.setAggroState(0);
            asker.setProtectUUID(Optional.of(kral.m_20148_()));
            asker.setFollowState(5);
            asker.getPersistentData().m_128359_(DURUM, KORUMA);
        } else {
            asker.setAggroState(3);
            asker.setFollowState(0);
            geriCekil(seviye, bayrak, asker);
            asker.getPersistentData().m_128359_(DURUM, CEKILME);
        }
    }

    private static boolean hanedanaAl(ServerLevel seviye, Bayrak bayrak, RecruitsClaim claim, AbstractRecruitEntity asker) {
        // The new owner is whoever owns the claim now. A missing owner, missing player info, or an
        // entity already owned by that player makes the method return false before anything
        // changes.
        UUID yeni = GovernorManager.getClaimOwner(claim);
        if (yeni == null || claim.getPlayerInfo() == null || yeni.equals(asker.getOwnerUUID())) return false;
        PlayerTeam takim = seviye.m_6188_().m_83489_(bayrak.ulke); RecruitsPlayerUnitManager birimler = RecruitEvents.recruitsPlayerUnitManager;
        if (takim == null || birimler == null) return false;
        boolean isci = asker instanceof AbstractWorkerEntity;
        // Only soldiers are checked against the new owner's recruit limit; workers transfer
        // regardless.
        if (!isci && !birimler.canPlayerRecruit(bayrak.ulke, yeni)) return false;
        // Orders are cleared before the team switch. The old team's NPC count drops by one only
        // when the team actually changes.
        Team eskiTakim = asker.m_5647_(); UUID eski = asker.getOwnerUUID(); emriTemizle(seviye, asker);
        if (eskiTakim != null && !eskiTakim.equals(takim)) {
            FactionEvents.removeRecruitFromTeam(asker, eskiTakim, seviye);
            FactionEvents.addNPCToData(seviye, eskiTakim.m_5758_(), -1);
        }
        // Garrison members are rehired through GovernorGarrison. Others are reassigned directly:
        // the payment timer is reset, despawn is disabled, persistence is required, and one unit
        // moves from the old owner's count to the new owner's.
        if (asker.isGarrison()) GovernorGarrison.hireIntoGarrison(seviye, asker, yeni, claim.getPlayerInfo().getName(), bayrak.ulke, claim.getUUID());
        else {
            asker.setOwnerUUID(Optional.of(yeni)); asker.setListen(true); asker.resetPaymentTimer(); asker.despawnTimer = -1; asker.m_21530_();
            if (!takim.equals(eskiTakim)) { FactionEvents.addRecruitToTeam(asker, takim, seviye); FactionEvents.addNPCToData(seviye, bayrak.ulke, 1); }
            birimler.removeRecruits(eski, 1); birimler.addRecruits(yeni, 1);
        }
        asker.setAggroState(0); return true;
    }

    private static void emriTemizle(ServerLevel seviye, AbstractRecruitEntity asker) {
        // The unit first leaves any group so the groups manager no longer lists it. Then its
        // formation, block, rest and mount flags, protect target, attack target and current path
        // are all cleared.
        if (asker.getGroup() != null && RecruitEvents.recruitsGroupsManager != null) {
            RecruitEvents.recruitsGroupsManager.removeMember(asker.getGroup(), asker.m_20148_(), seviye);
            asker.setGroupUUID(null);
        }
        asker.holdFormation = false; asker.isInFormation = false; asker.duckOnPost = false; asker.setShouldBlock(false); asker.setShouldRest(false); asker.setShouldMount(false);
        asker.setProtectUUID(Optional.empty()); asker.m_6710_(null); asker.m_21573_().m_26573_();
    }

    private static void geriCekil(ServerLevel seviye, Bayrak bayrak, AbstractRecruitEntity asker) {
        // The refuge is the former country's flag nearest to the soldier, skipping KARAKOL flags.
        Bayrak siginak = BayrakYoneticisi.ulkeBayraklari(seviye.m_7654_(), bayrak.fetihEskiUlke).stream()
                .filter(aday -> aday.tur != Bayrak.Tur.KARAKOL).min(Comparator.comparingDouble(aday -> aday.pos.m_203193_(asker.m_20182_()))).orElse(null);
        Vec3 meydan = Vec3.m_82539_(bayrak.pos);
        // With a refuge the soldier heads toward it; without one it heads straight away from the
        // conquered flag.
        Vec3 yon = Birlik.yatay(siginak == null ? asker.m_20182_().m_82546_(meydan) : Vec3.m_82539_(siginak.pos).m_82546_(asker.m_20182_()));
        // A soldier standing exactly on the flag would get a zero direction, so the +x direction
        // is used instead.
        if (yon.equals(Vec3.f_82478_)) yon = new Vec3(1, 0, 0);
        Vec3 hedef = guvenliCekilmeNoktasi(seviye, asker, yon);
        // If no safe point is found, the first fallback is a random land spot toward a point 20
        // blocks along the direction. The second, used only when no refuge exists, is a random
        // spot away from the flag. If both fail, no move order is given.
        if (hedef == null) hedef = LandRandomPos.m_148492_(asker, 20, 7, asker.m_20182_().m_82549_(yon.m_82490_(20)));
        if (hedef == null && siginak == null) hedef = LandRandomPos.m_148521_(asker, 20, 7, meydan);
        if (hedef != null) { asker.setMovePos(BlockPos.m_274446_(hedef)); asker.setShouldMovePos(true); }
    }

    // Kaçış noktası yürünebilir olmalı; suya veya çok yükseğe/alçağa çıkma.
    @Nullable
    private static Vec3 guvenliCekilmeNoktasi(ServerLevel seviye, AbstractRecruitEntity asker, Vec3 yon) {
        // Tries straight ahead first, then 45 degrees to either side, each 16 blocks out, and
        // returns the first candidate that passes.
        for (double aci : new double[]{0, Math.PI / 4, -Math.PI / 4}) {
            Vec3 dogrultu = yon.m_82524_((float) aci);
            BlockPos aday = BlockPos.m_274446_(asker.m_20182_().m_82549_(dogrultu.m_82490_(16)));
            // Unloaded positions and positions outside the world border are skipped before any
            // block lookups.
            if (!seviye.m_46749_(aday) || !seviye.m_6857_().m_61937_(aday)) continue;
            BlockPos zemin = seviye.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, aday);
            Vec3 nokta = Vec3.m_82539_(zemin);
            // Rejects a surface more than 5 blocks above or below the soldier, fluid in the block
            // under the surface, a block that is not sturdy on top, or a spot where the soldier's
            // moved bounding box would collide.
            if (Math.abs(nokta.f_82480_ - asker.m_20186_()) > 5 || !seviye.m_6425_(zemin.m_7495_()).m_76178_()
                    || !seviye.m_8055_(zemin.m_7495_()).m_60783_(seviye, zemin.m_7495_(), Direction.UP)
                    || !seviye.m_45756_(asker, asker.m_20191_().m_82383_(nokta.m_82546_(asker.m_20182_())))) continue;
            return nokta;
        }
        return null;
    }

    @SubscribeEvent
    public static void yuklendi(EntityJoinLevelEvent olay) {
        // Only overworld recruits read from disk are checked; freshly spawned ones are ignored.
        if (!(olay.getLevel() instanceof ServerLevel seviye) || seviye != seviye.m_7654_().m_129783_()
                || !(olay.getEntity() instanceof AbstractRecruitEntity asker) || !olay.loadedFromDisk()) return;
        // A worker's governor claim takes precedence over its garrison claim.
        UUID toprak = asker instanceof AbstractWorkerEntity isci && isci.getGovernorClaim() != null ? isci.getGovernorClaim() : asker.getGarrisonClaim();
        if (toprak == null) return;
        // Denetim, varlık dünyaya eklendikten sonra sunucu görevi olarak yapılır.
        seviye.m_7654_().execute(() -> {
            Bolgeler.Bolge bolge = Bolgeler.toprak(seviye.m_7654_(), toprak); RecruitsClaim claim = GovernorManager.getClaim(toprak);
            // Skips claims without a recorded former leader and entities standing outside the
            // claim. Sentries are not considered on this path (last argument false).
            if (bolge == null || bolge.bayrak().fetihEskiLider == null || claim == null || !GovernorManager.isInClaim(claim, asker.m_20183_())) return;
            if (yerlesikMi(asker, bolge.bayrak(), claim, false)) uyum(seviye, bolge.bayrak(), claim, asker);
        });
    }

    @SubscribeEvent
    public static void konus(PlayerInteractEvent.EntityInteract olay) {
        // Runs only for a main-hand sneak-click with an empty hand, in the overworld, on a living
        // entity that is not captive.
        if (!(olay.getEntity() instanceof ServerPlayer oyuncu) || olay.getHand() != InteractionHand.MAIN_HAND
                || !oyuncu.m_6144_() || !oyuncu.m_21205_().m_41619_()
                || !(olay.getTarget() instanceof LivingEntity npc)
                || oyuncu.m_284548_() != oyuncu.f_8924_.m_129783_() || Esirler.tutuklu(npc)) return;
        // Recruits show their stored stance. The text is empty when none was stored, and then the
        // handler ends without effect.
        String metin = npc.getPersistentData().m_128461_(DURUM);
        // Villagers and workers get a live description instead, but only inside a claim whose
        // region records a former country, and workers only when owned by the claim owner.
        if (npc instanceof Villager || npc instanceof AbstractWorkerEntity) {
            RecruitsClaim toprak = GovernorManager.getClaimAt(oyuncu.m_284548_(), npc.m_20183_());
            Bolgeler.Bolge bolge = toprak == null ? null : Bolgeler.toprak(oyuncu.f_8924_, toprak.getUUID());
            if (bolge == null || bolge.bayrak().fetihEskiUlke == null) return;
            if (npc instanceof AbstractWorkerEntity isci && !Objects.equals(GovernorManager.getClaimOwner(toprak), isci.getOwnerUUID())) return;
            String ugras = "Köyde günlük hayatına devam ediyor";
            if (npc.m_5803_()) ugras = "Dinleniyor";
            else if (npc instanceof AbstractWorkerEntity isci && isci.isWorking()) ugras = "İşinin başında";
            else if (npc instanceof Villager koylu) {
                // The activity checks run in order, so the first active one wins; sleeping and
                // working are checked before these.
                if (koylu.m_6274_().m_21954_(Activity.f_37984_)) ugras = "Tehlikeden uzak duruyor";
                else if (koylu.m_6274_().m_21954_(Activity.f_37980_)) ugras = "İşinin başında";
                else if (koylu.m_6274_().m_21954_(Activity.f_37983_)) ugras = "Köylülerle buluşuyor";
            }
            metin = toprak.getOwnerFaction().getTeamDisplayName() + " yönetiminde · " + ugras;
        }
        if (metin.isEmpty()) return;
        // The entity turns to face the player's eyes and the text goes to the action bar.
        // Cancelling with SUCCESS keeps the normal interaction, such as villager trading, from
        // running.
        npc.m_7618_(EntityAnchorArgument.Anchor.EYES, oyuncu.m_146892_());
        oyuncu.m_5661_(Mesaj.bilgi(metin), true);
        olay.setCancellationResult(InteractionResult.SUCCESS);
        olay.setCanceled(true);
    }
}
