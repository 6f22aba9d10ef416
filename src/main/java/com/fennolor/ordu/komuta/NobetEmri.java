/*
 * Runs a battalion's guard order for one castle, with a patrol mode and a defend mode. Each isle
 * call first drops dead soldiers. It then looks for enemies around the castle, and while any are
 * present all soldiers are set on them. Otherwise it walks the patrol: git spreads the soldiers
 * around the current point from nokta, and the counters sure and bekleme decide when sira advances
 * to the next standing banner. Releasing the order removes the group from the castle's guard
 * registry.
 */
package com.fennolor.ordu.komuta;

import com.fennolor.ordu.Birlik;
import com.fennolor.ordu.Mesaj;
import com.fennolor.ordu.emir.Emir;
import com.talhanation.recruits.entities.AbstractRecruitEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.BannerBlock;
import net.minecraft.world.phys.Vec3;

/**
 * Nöbet: tabur kalenin ayakta kalan bayrakları arasında sırayla devriye gezer;
 * hiçbiri ayakta değilse kale merkezinde bekler. Kale çevresinde düşman görülürse
 * savunmaya geçer, düşman kalmayınca devriyeye döner.
 */
final class NobetEmri extends Emir {

    /** Askerlerin yarısı noktaya varınca bu kadar beklenir, sonra sıradaki bayrağa geçilir. */
    private static final int BEKLE = 100;
    /** Noktaya varılamasa da bu kadar süre sonra sıradaki bayrağa geçilir. */
    private static final int VAZGEC = 600;

    private final KaleKayitlari.Kale kale;
    /**
     * Patrol index into the current list of standing banners. It only grows and is wrapped by
     * floorMod in nokta.
     */
    private int sira;
    /**
     * Both timers count up by 10 per isle call and are reset by git. sure always rises, while
     * bekleme rises only while at least half the soldiers are at the point.
     */
    private int sure;
    private int bekleme;
    /**
     * Makes the owner's warning fire once per attack, not on every call while enemies remain.
     */
    private boolean savunma;

    NobetEmri(ServerLevel l, UUID grup, UUID sahip, String ad, List<AbstractRecruitEntity> liste,
              KaleKayitlari.Kale kale) {
        super(l, grup, sahip, ad, liste);
        this.kale = kale;
    }

    @Override
    public String ad() {
        return "Nöbet: " + kale.ad;
    }

    @Override
    public void baslat() {
        // Soldiers are reset before any move orders, so nothing from an earlier order carries
        // over.
        for (AbstractRecruitEntity a : yuklu()) {
            Birlik.sifirla(a);
            a.setAggroState(0);
        }
        git(yuklu());
    }

    @Override
    public boolean isle() {
        askerler.removeIf(id -> {
            Entity ent = seviye.m_8791_(id);
            // Only soldiers that are loaded and dead are removed. Unloaded ones stay in the order.
            return ent instanceof LivingEntity e && !e.m_6084_();
        });
        if (askerler.isEmpty()) return false;
        List<AbstractRecruitEntity> liste = yuklu();
        // Soldiers exist but none are loaded, so the order is kept without doing anything this
        // call.
        if (liste.isEmpty()) return true;

        Vec3 m = Vec3.m_82539_(kale.merkez);
        // The enemy search uses the first loaded soldier and reaches 16 blocks beyond the castle
        // radius.
        List<LivingEntity> dusman = Birlik.dusmanlar(liste.get(0), m, kale.yaricap + 16, true);
        if (!dusman.isEmpty()) {
            if (!savunma) {
                savunma = true;
                sahibe(Mesaj.uyari(kale.ad + " saldırı altında! " + taburAdi + " kaleyi savunuyor."));
            }
            Birlik.hedefVer(liste, dusman);
            asama("Kaleyi savunuyor · " + dusman.size() + " düşman");
            return true;
        }
        if (savunma) {
            savunma = false;
            // Resets both timers and sends everyone back to the current patrol point.
            git(liste); // savaş bitti, yerlerine
        }

        Vec3 nokta = nokta();
        int varan = 0;
        // A squared distance under 16 means within 4 blocks. With 5 soldiers, 3 arrivals give 6 ≥
        // 5, which counts as half.
        for (AbstractRecruitEntity a : liste) if (a.m_20182_().m_82557_(nokta) < 16) varan++;
        sure += 10;
        if (varan * 2 >= liste.size()) bekleme += 10;
        // Half present for 10 calls reaches 100. Without that, 60 calls reach 600 and the patrol
        // moves on anyway.
        if (bekleme >= BEKLE || sure >= VAZGEC) { // varamadılarsa da sıradakine geç
            sira++;
            git(liste);
        }
        asama("Devriye · " + kale.durum());
        return true;
    }

    /** Şu anki bekleyiş noktası: döngüsel sırayla bir ayakta bayrak, o da yoksa kale merkezi. */
    private Vec3 nokta() {
        List<BlockPos> ayakta = new ArrayList<>();
        for (BlockPos b : kale.bayraklar) {
            // A banner whose position isn't loaded counts as standing, since its block can't be
            // checked.
            if (!seviye.m_46805_(b) || seviye.m_8055_(b).m_60734_() instanceof BannerBlock)
                ayakta.add(b);
        }
        if (ayakta.isEmpty()) return Vec3.m_82539_(kale.merkez);
        // The standing list is rebuilt on every call, so a banner falling can change which banner
        // the same sira selects.
        return Vec3.m_82539_(ayakta.get(Math.floorMod(sira, ayakta.size())));
    }

    private void git(List<AbstractRecruitEntity> liste) {
        sure = 0;
        bekleme = 0;
        Vec3 n = nokta();
        for (int i = 0; i < liste.size(); i++) {
            AbstractRecruitEntity a = liste.get(i);
            // Soldiers are laid out in a spiral: soldier 0 stands on the point, and soldier i
            // stands at angle 2.4·i radians and radius 1.5 + 0.3·i. For example, soldier 5 is 3.0
            // blocks out.
            double aci = i * 2.4;
            double r = i == 0 ? 0 : 1.5 + i * 0.3;
            a.setShouldMovePos(false);
            a.setHoldPos(n.m_82520_(Math.cos(aci) * r, 0, Math.sin(aci) * r));
            a.setFollowState(3);
        }
    }

    @Override
    public void birak() {
        super.birak();
        KaleKayitlari.nobettenCik(seviye.m_7654_(), grup);
    }

    @Override
    public void elleBirak() {
        // Leaves the guard registry like birak does, but without calling super.birak.
        KaleKayitlari.nobettenCik(seviye.m_7654_(), grup);
    }
}
