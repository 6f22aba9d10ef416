/*
 * Event handlers that keep march and ship state in recruits' persistent data consistent with the
 * orders in EmirYoneticisi. The keys here are shared with YuruyusEmri and GemiEmri. kontrol
 * periodically checks each tagged recruit and clears its tags when the matching order is gone, is
 * of another type, no longer lists the recruit, or fails Birlik.hala. A player's logout or death
 * ends that player's march and ship orders, while a recruit's death only drops it from its group's
 * order. With GEMI_OTOMATIK on, a player mounting a boat triggers a deferred
 * OrduKomutlari.gemiOtomatik call.
 */
package com.fennolor.ordu.emir;

import com.fennolor.ordu.Birlik;
import com.fennolor.ordu.OrduAyar;
import com.fennolor.ordu.OrduKomutlari;
import com.talhanation.recruits.entities.AbstractRecruitEntity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraftforge.event.entity.EntityMountEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Toplu hareket yaşam döngüsü: sahibi çıktığında veya öldüğünde emirleri bırakır,
 * emri geçersizleşen askerlerin yürüyüş ve gemi verilerini temizler.
 */
public final class HareketTakibi {

    /**
     * YURUYUS and GEMI_GRUP hold group UUIDs and GEMI holds the boat UUID. HIZ and AGGRO hold the
     * pre-march speed and aggro state that yuruyusuTemizle restores.
     */
    static final String YURUYUS = "ordu_yuruyus_grup";
    static final String HIZ = "ordu_yuruyus_hiz";
    static final String AGGRO = "ordu_yuruyus_aggro";
    static final String GEMI = "ordu_gemi";
    static final String GEMI_GRUP = "ordu_gemi_grup";

    private HareketTakibi() {}

    /**
     * LOWEST priority makes this run after the other handlers. A cancelled mount event does not
     * reach it by default.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void binme(EntityMountEvent e) {
        if (!e.isMounting()
                || !(e.getEntityMounting() instanceof ServerPlayer p)
                || !(e.getEntityBeingMounted() instanceof Boat gemi)
                || !OrduAyar.GEMI_OTOMATIK.get()) return;
        // Binme tamamlandıktan sonra çalışması için sunucu kuyruğuna ertelenir.
        p.f_8924_.m_6937_(new TickTask(p.f_8924_.m_129921_(), () -> {
            // Re-checked when the task runs, since the player may no longer be on that boat by
            // then.
            if (p.m_20202_() != gemi || GemiEmri.batmis(gemi)) return;
            OrduKomutlari.gemiOtomatik(p, gemi);
        }));
    }

    @SubscribeEvent
    public static void cikis(PlayerEvent.PlayerLoggedOutEvent e) {
        if (e.getEntity() instanceof ServerPlayer p)
            EmirYoneticisi.hareketleriBitir(p.m_20148_());
    }

    /** Oyuncu öldüğünde yalnız hareketler bırakılır; kamp kurduğu yerde yaşamaya devam eder. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void olum(LivingDeathEvent e) {
        if (e.getEntity() instanceof ServerPlayer p) {
            EmirYoneticisi.hareketleriBitir(p.m_20148_());
        } else if (e.getEntity() instanceof AbstractRecruitEntity a
                && a.m_9236_() instanceof ServerLevel) {
            // The order is found through the recruit's current group. Only march and ship orders
            // drop the dead recruit's id from askerKimlikleri.
            Emir emir = EmirYoneticisi.aktif(a.getGroup());
            if (emir instanceof YuruyusEmri || emir instanceof GemiEmri)
                emir.askerKimlikleri().remove(a.m_20148_());
        }
    }

    @SubscribeEvent
    public static void kontrol(LivingEvent.LivingTickEvent e) {
        if (!(e.getEntity() instanceof AbstractRecruitEntity a)
                || !(a.m_9236_() instanceof ServerLevel)
                || (a.f_19797_ + a.m_19879_()) % 20 != 0) return;
        CompoundTag veri = a.getPersistentData();

        if (veri.m_128403_(YURUYUS)) {
            UUID grup = veri.m_128342_(YURUYUS);
            Emir emir = EmirYoneticisi.aktif(grup);
            if (!(emir instanceof YuruyusEmri) || !emir.icerir(a.m_20148_())
                    || !Birlik.hala(a, emir.sahip, grup)) {
                // elle is true when the recruit has moved to another group, so its new formation
                // and follow state are left alone.
                yuruyusuTemizle(a, grup, false, !grup.equals(a.getGroup()));
            }
        }

        if (veri.m_128403_(GEMI_GRUP)) {
            UUID grup = veri.m_128342_(GEMI_GRUP);
            Emir emir = EmirYoneticisi.aktif(grup);
            if (!(emir instanceof GemiEmri) || !emir.icerir(a.m_20148_())
                    || !Birlik.hala(a, emir.sahip, grup)) {
                // Following is restored only when the owner is a ServerPlayer and the recruit is
                // still in the tagged group.
                gemiyiTemizle(a, a.getOwner() instanceof ServerPlayer && grup.equals(a.getGroup()));
            }
        }
    }

    /** Yürüyüş öncesi hız ve saldırganlık durumunu geri yükler, yürüyüş verisini siler. */
    static void yuruyusuTemizle(AbstractRecruitEntity a, UUID grup, boolean hedefte, boolean elle) {
        CompoundTag veri = a.getPersistentData();
        // Clearing for an older group cannot erase a newer march tag, because the stored group
        // must match.
        if (!veri.m_128403_(YURUYUS) || !grup.equals(veri.m_128342_(YURUYUS))) return;
        a.moveSpeed = veri.m_128457_(HIZ);
        a.setAggroState(veri.m_128451_(AGGRO));
        veri.m_128473_(YURUYUS);
        veri.m_128473_(HIZ);
        veri.m_128473_(AGGRO);
        // Recruits that reached the target, or were cleared by hand, keep their formation and
        // navigation. Others are stopped and set to follow state 2.
        if (!hedefte && !elle) {
            a.isInFormation = false;
            a.holdFormation = false;
            a.m_21573_().m_26573_();
            a.setFollowState(2);
        }
    }

    static void gemiyiTemizle(AbstractRecruitEntity a, boolean takip) {
        CompoundTag veri = a.getPersistentData();
        // The recruit is unmounted only if it is riding the boat whose UUID was tagged, so a
        // recruit on another vehicle stays mounted.
        if (veri.m_128403_(GEMI) && a.m_20202_() != null
                && veri.m_128342_(GEMI).equals(a.m_20202_().m_20148_())) a.m_8127_();
        // The tags are removed whether or not an unmount happened.
        veri.m_128473_(GEMI);
        veri.m_128473_(GEMI_GRUP);
        if (takip) a.setFollowState(1);
    }
}
