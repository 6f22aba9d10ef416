package com.fennolor.ordu.emir;

import com.fennolor.ordu.Birlik;
import com.talhanation.recruits.entities.AbstractRecruitEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

/**
 * Kalkan duvarı — önde kalkan hattı, ardında piyade, geride okçular, kanatlarda atlılar çizgiyi tutar.
 * İlk kalkan hattının en az %40'ı düşünce geri kademeye geçilir: piyade ön hatta katılır,
 * okçular daha geriye çekilir.
 */
public class DuvarEmri extends Emir {

    private final int talim;
    private final Vec3 cizgi;
    private final Vec3 yon;
    private final List<UUID> onHat = new ArrayList<>();
    private final List<UUID> piyade = new ArrayList<>();
    private final List<UUID> okcular = new ArrayList<>();
    private final List<UUID> atlilar = new ArrayList<>();
    /**
     * Size of the front line at start. The fallback threshold is measured against this, not
     * against the current size.
     */
    private int ilkKalkan;
    private boolean geriKademe;

    public DuvarEmri(ServerLevel seviye, UUID grup, UUID sahip, String taburAdi,
                     List<AbstractRecruitEntity> askerler, Vec3 cizgi, Vec3 yon, int talim) {
        super(seviye, grup, sahip, taburAdi, askerler);
        this.cizgi = cizgi;
        this.yon = Birlik.yatay(yon);
        this.talim = talim;
    }

    @Override public String ad() { return "Kalkan Duvarı"; }

    @Override
    public void baslat() {
        for (AbstractRecruitEntity a : yuklu()) {
            Birlik.sifirla(a);
            // The order decides the role of a soldier who fits several: mounted first, then
            // archer, then shield.
            if (Birlik.atli(a)) atlilar.add(a.m_20148_());
            else if (Birlik.okcu(a)) okcular.add(a.m_20148_());
            else if (Birlik.kalkanli(a)) onHat.add(a.m_20148_());
            else piyade.add(a.m_20148_());
        }
        // Kalkanlı eri yoksa ön hat yine de kurulsun.
        if (onHat.isEmpty()) { onHat.addAll(piyade); piyade.clear(); }
        // Taken after any infantry has been moved into an empty front line.
        ilkKalkan = onHat.size();
        diz();
        asama(geriKademe ? "Geri kademe" : "Saf tutuyor");
    }

    /** Çizgiyi kur: önde kalkan hattı, ardında piyade, geride ok hattı, yanlarda atlılar. */
    private void diz() {
        // Example: talim 1 gives sapma 1.6, halved to 0.8.
        double sap = sapma(talim) * 0.5; // yarım sapma — sıkı saf
        // Ön hat — kalkan kaldırır.
        List<AbstractRecruitEntity> on = Birlik.yukluAskerler(seviye, onHat);
        // At least 5 wide so a small front still spans a line. Infantry and archers use the same
        // width.
        int genislik = Math.max(5, on.size());
        Birlik.sira(on, cizgi, yon, genislik, 1.2, sap, rnd);
        for (AbstractRecruitEntity a : on) { a.holdFormation = true; a.setShouldBlock(true); a.setAggroState(0); }

        // Piyade (kalkansız) — kalkanların ardında.
        List<AbstractRecruitEntity> pi = Birlik.yukluAskerler(seviye, piyade);
        // Rows behind the line: infantry 2.2 blocks, archers 6 (or 14 in fallback), riders 3.
        Birlik.sira(pi, cizgi.m_82546_(yon.m_82490_(2.2)), yon, genislik, 1.4, sap, rnd);
        for (AbstractRecruitEntity a : pi) { a.holdFormation = true; a.setAggroState(0); }

        // Okçular — arkada; geri kademede daha da geriye çekilir.
        List<AbstractRecruitEntity> ok = Birlik.yukluAskerler(seviye, okcular);
        double geri = geriKademe ? 14 : 6;
        Birlik.sira(ok, cizgi.m_82546_(yon.m_82490_(geri)), yon, Math.max(4, genislik), 1.8, sap, rnd);
        for (AbstractRecruitEntity a : ok) { a.holdFormation = true; a.setShouldRanged(true); a.setAggroState(0); }

        // Atlılar — kanatları koruyacak şekilde yanlarda.
        List<AbstractRecruitEntity> at = Birlik.yukluAskerler(seviye, atlilar);
        Vec3 sol = Birlik.sol(yon);
        // Flanks start just past half the front. A width of 10 gives 10 × 1.2 / 2 + 4 = 10 blocks
        // to each side.
        double kenar = genislik * 1.2 / 2 + 4;
        // The first half, rounded up, goes on the sol side: 5 riders → 3 and 2.
        int yari = (at.size() + 1) / 2;
        Birlik.sira(at.subList(0, yari), cizgi.m_82546_(yon.m_82490_(3)).m_82549_(sol.m_82490_(kenar)),
                yon, 2, 2.2, sap, rnd);
        Birlik.sira(at.subList(yari, at.size()), cizgi.m_82546_(yon.m_82490_(3)).m_82546_(sol.m_82490_(kenar)),
                yon, 2, 2.2, sap, rnd);
        for (AbstractRecruitEntity a : at) a.setAggroState(0);
    }

    @Override
    public boolean isle() {
        if (yuklu().isEmpty()) return false;
        // Ön hat sürekli blok tutar.
        List<AbstractRecruitEntity> on = liste(onHat);
        for (AbstractRecruitEntity a : on) a.setShouldBlock(true);

        if (!seviye.m_46749_(BlockPos.m_274446_(cizgi))) return true; // çizgi yüklü değil — bekle

        // İlk kalkan hattının en az %40'ı düştüyse geri kademe: piyade ön hatta katılır.
        if (!geriKademe && ilkKalkan > 0 && on.size() <= ilkKalkan * 0.6) {
            // Example: 10 starting shields → fallback when 6 or fewer remain. The flag makes this
            // happen at most once.
            geriKademe = true;
            onHat.removeIf(id -> seviye.m_8791_(id) == null); // bulunamayanları sil
            onHat.addAll(piyade);
            piyade.clear();
            // Re-laid with the merged front and the archers pulled back to 14.
            diz();
            asama("Ön hat bozuldu, geri kademe");
        }
        return true;
    }

    @Override
    public void birak() {
        // Aggro is reset as well as the base reset.
        for (AbstractRecruitEntity a : yuklu()) {
            Birlik.sifirla(a);
            a.setAggroState(0);
        }
    }
}
