/*
 * Marches a troop to a target while keeping its shape. The constructor records each soldier's
 * horizontal offset from the troop centre, and baslat saves speed and aggro before forcing aggro
 * 3. Each isle call first checks that every soldier stands at its offset from the current centre.
 * Only then does the centre move up to ADIM toward the target; otherwise the slots stay put and
 * the call counts as a wait. All soldiers are slowed to the slowest mount's pace, and birak or
 * elleBirak hand each soldier to HareketTakibi for clean-up.
 */
package com.fennolor.ordu.emir;

import com.fennolor.ordu.Birlik;
import com.fennolor.ordu.Mesaj;
import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.recruits.util.FormationUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

/**
 * Saf yürüyüşü. Tabur emir verildiğindeki dizilişini koruyarak adım adım
 * hedefe yürür; saf dağıldığında önce toparlanmasını bekler.
 */
public final class YuruyusEmri extends Emir {
    /** Her ilerlemede saf merkezinin yürüdüğü yatay mesafe. */
    private static final double ADIM = 2.5;
    /** İlerleme, tüm çekirdeğin saf konumuna fiilen ulaşmasıyla kabul edilir. */
    private static final double TOLERANS = 0.85;

    /**
     * Horizontal offsets (y zeroed) from the starting centre, in insertion order; they stay fixed
     * for the whole march.
     */
    private final Map<UUID, Vec3> saf = new LinkedHashMap<>();
    private final Vec3 hedef;
    /**
     * The owner's yaw when the order was given; soldiers hold it while marching and are turned to
     * it on arrival.
     */
    private final float aci;
    /**
     * Advances only after a call where the whole line was in place.
     */
    private Vec3 merkez;
    /**
     * Shared wait counter for every reason bekle is given; it is reset only by an accepted step.
     */
    private int bekleme;
    private boolean vardik;

    public YuruyusEmri(ServerPlayer oyuncu, UUID grup, String ad, List<AbstractRecruitEntity> liste, Vec3 hedef) {
        super(oyuncu.m_284548_(), grup, oyuncu.m_20148_(), ad, liste);
        this.merkez = Birlik.merkez(liste);
        this.hedef = hedef;
        this.aci = oyuncu.m_146908_();
        for (AbstractRecruitEntity asker : liste) {
            saf.put(asker.m_20148_(), asker.m_20182_().m_82546_(merkez).m_82542_(1, 0, 1));
        }
    }

    @Override public String ad() { return "Saf yürüyüşü"; }

    @Override
    public void baslat() {
        for (AbstractRecruitEntity asker : yuklu()) {
            Birlik.sifirla(asker);
            asker.m_21573_().m_26573_();
            asker.setFollowState(2);
            asker.getPersistentData().m_128362_("ordu_yuruyus_grup", grup);
            // The original speed stored here is read back in isle as the cap on each soldier's
            // march speed.
            asker.getPersistentData().m_128350_("ordu_yuruyus_hiz", asker.moveSpeed);
            asker.getPersistentData().m_128405_("ordu_yuruyus_aggro", asker.getState());
            asker.setAggroState(3);
        }
    }

    @Override
    public boolean isle() {
        var sahipOyuncu = seviye.m_7654_().m_6846_().m_11259_(sahip);
        // The march ends if the owner is offline, in another level, or dead.
        if (sahipOyuncu == null || sahipOyuncu.m_284548_() != seviye || !sahipOyuncu.m_6084_()) return false;
        // Only soldiers that are loaded and dead are dropped; unloaded ones stay in the list and
        // make the troop wait below.
        askerler.removeIf(id -> seviye.m_8791_(id) instanceof LivingEntity l && !l.m_6084_());

        List<AbstractRecruitEntity> liste = yuklu();
        if (askerler.isEmpty()) return false;
        if (liste.size() != askerler.size()) {
            return bekle("Bazı askerler yüklenene kadar tabur bekliyor.");
        }

        Vec3 yon = hedef.m_82546_(merkez);
        double uzaklik = yon.m_165924_();
        // For example, with the target 10 blocks away horizontally, the centre moves 2.5/10 = 0.25
        // of the way, which is 2.5 blocks. Within 2.5 blocks it jumps straight to hedef, so the
        // next ready call sees a distance of 0.
        Vec3 yeniMerkez = uzaklik <= ADIM ? hedef : merkez.m_165921_(hedef, ADIM / uzaklik);
        Map<AbstractRecruitEntity, Vec3> yerler = new LinkedHashMap<>();
        boolean hazir = true;
        double motor = Double.POSITIVE_INFINITY;
        for (AbstractRecruitEntity asker : liste) {
            Vec3 uzak = saf.get(asker.m_20148_());
            Vec3 mevcut = duzelt(merkez.m_82549_(uzak));
            if (mevcut == null) return bekle("Safın bulunduğu bölgenin yüklenmesi bekleniyor.");
            // The troop is ready only when every soldier is within TOLERANS horizontally and 1.2
            // vertically of its slot around the current centre.
            hazir &= mesafe(asker, mevcut) <= TOLERANS;
            // motor is the slowest effective speed in the troop: the mount's or the soldier's
            // movement attribute times the saved speed.
            motor = Math.min(motor, motorHizi(asker) * asker.getPersistentData().m_128457_("ordu_yuruyus_hiz"));
        }
        /* Saf toplanmışsa yerler bir adım ilerideki merkeze, değilse mevcut
         * merkeze göre hesaplanır. */
        for (AbstractRecruitEntity asker : liste) {
            Vec3 yer = duzelt((hazir ? yeniMerkez : merkez).m_82549_(saf.get(asker.m_20148_())));
            if (yer == null) return bekle("Yolun yüklenmesi bekleniyor.");
            yerler.put(asker, yer);
        }
        // Arrival needs the line in place with the centre already on hedef, both horizontally and
        // vertically.
        if (hazir && uzaklik < 0.001 && Math.abs(yon.f_82480_) < 0.01) {
            vardik = true;
            sahibe(Mesaj.basari(taburAdi + " hedefe ulaştı."));
            return false;
        }
        for (var giris : yerler.entrySet()) {
            AbstractRecruitEntity asker = giris.getKey();
            // Each soldier is scaled to the slowest pace. For example, with a slowest pace of 0.1,
            // a rider on a 0.3 mount with saved speed 1.0 gets min(1.0, 0.1/0.3) ≈ 0.333.
            asker.moveSpeed = (float) Math.min(asker.getPersistentData().m_128457_("ordu_yuruyus_hiz"), motor / motorHizi(asker));
            asker.setHoldPos(giris.getValue());
            asker.setFollowState(3);
            asker.isInFormation = true;
            asker.holdFormation = true;
            asker.ownerRot = aci;
        }
        // Slots were set around the unchanged centre, so stragglers catch up before any step is
        // taken.
        if (!hazir) return bekle("Saf toparlanıyor.");

        merkez = yeniMerkez;
        bekleme = 0;
        asama("Yürüyüş sürüyor.");
        return true;
    }

    private Vec3 duzelt(Vec3 nokta) {
        BlockPos pos = BlockPos.m_274446_(nokta);
        // Returns null when any of the three level checks on the block fails; callers then wait
        // instead of placing a slot there.
        if (!seviye.m_46805_(pos) || !seviye.m_6857_().m_61937_(pos) || seviye.m_151570_(pos)) return null;
        BlockPos zemin = FormationUtils.getPositionOrSurface(seviye, pos);
        /* Altı boşsa en çok üç blok aşağıda zemin aranır. */
        if (zemin.equals(pos) && seviye.m_8055_(pos.m_7495_()).m_60812_(seviye, pos.m_7495_()).m_83281_()) {
            // The first solid block found 1 to 3 blocks down becomes the floor; if none is found,
            // the original height is kept.
            for (int dusme = 1; dusme <= 3; dusme++) {
                BlockPos alcak = pos.m_6625_(dusme);
                if (!seviye.m_8055_(alcak).m_60812_(seviye, alcak).m_83281_()) { zemin = alcak.m_7494_(); break; }
            }
        }
        // Only y is adjusted; x and z stay exactly at the slot.
        return new Vec3(nokta.f_82479_, zemin.m_123342_(), nokta.f_82481_);
    }

    private static double mesafe(AbstractRecruitEntity asker, Vec3 hedef) {
        // Being more than 1.2 blocks off vertically counts as infinitely far, so that soldier
        // never counts as in place.
        if (Math.abs(asker.m_20186_() - hedef.f_82480_) > 1.2) return Double.POSITIVE_INFINITY;
        return asker.m_20182_().m_82546_(hedef).m_165924_();
    }

    private static double motorHizi(AbstractRecruitEntity asker) {
        LivingEntity motor = asker.m_20202_() instanceof LivingEntity binek ? binek : asker;
        // Floored at 0.01, so the division in isle never divides by zero.
        return Math.max(0.01, motor.m_21133_(Attributes.f_22279_));
    }

    private boolean bekle(String neden) {
        asama(neden);
        bekleme += 10;
        // Since each wait adds 10, the 24th consecutive wait reaches 240 and stops the march with
        // a warning.
        if (bekleme < 240) return true;
        sahibe(Birlik.uyari(taburAdi + " durdu. Saf toparlanamadı: " + neden));
        return false;
    }

    @Override
    public void birak() {
        // The arrival facing is applied only when the march actually reached its target.
        temizle(vardik);
    }

    @Override
    public void elleBirak() {
        temizle(false);
    }

    private void temizle(boolean hedefte) {
        // Iterates the original offsets, so soldiers dropped from askerler as dead are still
        // cleaned up if they are loaded.
        for (UUID id : saf.keySet()) {
            if (seviye.m_8791_(id) instanceof AbstractRecruitEntity asker) {
                // The last argument is true when Birlik.hala reports that the soldier no longer
                // belongs to this owner and group.
                HareketTakibi.yuruyusuTemizle(asker, grup, hedefte, !Birlik.hala(asker, sahip, grup));
                if (hedefte) {
                    asker.ownerRot = aci;
                    asker.m_146922_(aci);
                    asker.m_5618_(aci);
                    asker.m_5616_(aci);
                }
            }
        }
    }
}
