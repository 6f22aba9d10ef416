/*
 * Runs a timed arrow volley. baslat splits the loaded troop into shooters (ranged and
 * strategic-fire capable) and guards. It aims every shooter's strategic fire at the target block
 * and lines the guards up, blocking, on the target side of the shooters. isle ends the order once
 * yas reaches the salvo length, or at once if there are no shooters. ateskes, also run by birak,
 * turns off the fire and the blocking.
 */
package com.fennolor.ordu.emir;

import com.fennolor.ordu.Birlik;
import com.fennolor.ordu.Mesaj;
import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.recruits.entities.IRangedRecruit;
import com.talhanation.recruits.entities.IStrategicFire;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

/**
 * Ok yağmuru. Atıcılar hedef noktaya stratejik ateş açar, diğer askerler
 * atıcıların hedefe dönük önünde kalkanla saf tutar; süre dolunca ateş kesilir.
 */
public class YagmurEmri extends Emir {

    /** Salvonun süresi, saniye. */
    public static final int SALVO_SN = 30;

    private final Vec3 hedef;
    /**
     * Filled once in baslat; isle and ateskes act on these ids rather than on the current troop.
     */
    private final List<UUID> okcular = new ArrayList<>();
    private final List<UUID> koruma = new ArrayList<>();

    public YagmurEmri(ServerLevel seviye, UUID grup, UUID sahip, String taburAdi,
                      List<AbstractRecruitEntity> askerler, Vec3 hedef) {
        super(seviye, grup, sahip, taburAdi, askerler);
        this.hedef = hedef;
    }

    /** Hem menzilli hem stratejik ateş yapabilen asker atıcıdır. */
    public static boolean atici(AbstractRecruitEntity a) {
        return a instanceof IRangedRecruit && a instanceof IStrategicFire;
    }

    @Override public String ad() { return "Ok Yağmuru"; }

    @Override
    public void baslat() {
        List<AbstractRecruitEntity> yuklu = yuklu();
        for (AbstractRecruitEntity a : yuklu) {
            Birlik.sifirla(a);
            (atici(a) ? okcular : koruma).add(a.m_20148_());
        }

        /* Atıcıların merkezinden hedefe doğru yatay yön; koruma bu yönde
         * atıcıların önüne dizilir. */
        List<AbstractRecruitEntity> atanlar = liste(okcular);
        // With no shooters, the whole troop's centre is used so yon is still defined, although
        // isle then ends the order on its first call.
        Vec3 merkez = Birlik.merkez(atanlar.isEmpty() ? yuklu : atanlar);
        Vec3 yon = Birlik.yatay(hedef.m_82546_(merkez));

        // Every shooter aims at the same block, the one containing hedef.
        BlockPos konum = BlockPos.m_274446_(hedef);
        for (AbstractRecruitEntity asker : atanlar) {
            asker.setFollowState(2);
            asker.setShouldRanged(true);
            IStrategicFire atis = (IStrategicFire) asker;
            atis.setStrategicFirePos(konum);
            atis.setShouldStrategicFire(true);
        }

        List<AbstractRecruitEntity> kalkan = liste(koruma);
        // The guard line is centred 6 blocks from the shooters' centre along yon, so it stands
        // between the shooters and the target.
        Birlik.sira(kalkan, merkez.m_82549_(yon.m_82490_(6)), yon, Math.max(4, kalkan.size()), 1.4, 0, rnd);
        for (AbstractRecruitEntity asker : kalkan) {
            asker.holdFormation = true;
            asker.setShouldBlock(true);
            asker.setAggroState(0);
        }
        asama("Salvo");
    }

    @Override
    public boolean isle() {
        // An empty shooter list ends the volley immediately, without the completion message.
        if (okcular.isEmpty()) return false;
        // SALVO_SN·20 = 600; the order ends on the first call where yas reaches it.
        if (yas >= SALVO_SN * 20) {
            ateskes();
            sahibe(Mesaj.basari(taburAdi + ": Ok yağmuru bitti, tabur yerinde bekliyor."));
            return false;
        }
        return true;
    }

    /** Atıcıların stratejik ateşini ve korumanın kalkanını bırakır. */
    private void ateskes() {
        // Every id in okcular passed atici in baslat, so each shooter here implements
        // IStrategicFire.
        for (AbstractRecruitEntity asker : liste(okcular)) {
            ((IStrategicFire) asker).setShouldStrategicFire(false);
        }
        for (AbstractRecruitEntity asker : liste(koruma)) {
            asker.setShouldBlock(false);
        }
    }

    @Override
    public void birak() {
        ateskes();
        // Fire and blocking are switched off before the base class release runs.
        super.birak();
    }
}
