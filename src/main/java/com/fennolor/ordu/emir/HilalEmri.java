/*
 * Runs the crescent manoeuvre as a four-phase state machine advanced by isle on each
 * EmirYoneticisi pass, which come ten ticks apart. baslat splits the loaded recruits into a centre
 * and two wings and sends them to the YAKLAS positions. isle then moves to KACIS when the centre
 * meets enemies or time runs out. From there it goes to HUCUM once enough wing soldiers reach
 * their points, or to TOPLAN if too few do, and it ends after the charge goes quiet or TOPLAN has
 * waited. Every position is built from hedef and the horizontal direction yon, with Birlik.sira
 * laying out lines and talim scaling spread and timing through sapma and yavaslik.
 */
package com.fennolor.ordu.emir;

import com.fennolor.ordu.Birlik;
import com.fennolor.ordu.Mesaj;
import com.talhanation.recruits.entities.AbstractRecruitEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Hilal: merkez düşmana yaklaşıp sahte kaçışla geri çekilirken atlı ve okçu kanatlar
 * düşmanın arkasına dolanır, ardından tüm tabur hücum eder. Aşamalar bir durum
 * makinesiyle yürütülür.
 */
public class HilalEmri extends Emir {
    /**
     * Passed to sapma for line spread and to yavaslik for phase time limits.
     */
    private final int talim;
    /**
     * Kept as UUIDs and resolved through liste each time they are used.
     */
    private final List<UUID> merkez = new ArrayList<>();
    private final List<UUID> solKanat = new ArrayList<>();
    private final List<UUID> sagKanat = new ArrayList<>();
    private Asama durum = Asama.YAKLAS;
    /**
     * The value of yas when the current phase began. gecen = yas - asamaBasi counts ticks spent in
     * the phase.
     */
    private int asamaBasi;
    /**
     * Grows by 10 on each HUCUM pass that finds no enemies. Past 200, meaning 21 quiet passes in a
     * row, the order ends.
     */
    private int sakinSure;
    /**
     * solHedef and sagHedef are set only in kacis. hedef may be moved during YAKLAS.
     */
    private Vec3 hedef, yon, solHedef, sagHedef;

    public HilalEmri(ServerLevel seviye, UUID grup, UUID sahip, String taburAdi,
                     List<AbstractRecruitEntity> liste, Vec3 hedef, int talim) {
        super(seviye, grup, sahip, taburAdi, liste);
        this.hedef = hedef;
        this.talim = talim;
    }

    @Override
    public String ad() { return "Hilal"; }

    @Override
    public void baslat() {
        List<AbstractRecruitEntity> hepsi = yuklu();
        Vec3 m = Birlik.merkez(hepsi);
        // The horizontal direction from the group's centre to the target. All later offsets are
        // measured along it and along sol().
        yon = Birlik.yatay(hedef.m_82546_(m));
        List<AbstractRecruitEntity> kanat = new ArrayList<>(), orta = new ArrayList<>();
        // Mounted recruits and archers go to the wings, everyone else to the centre.
        for (AbstractRecruitEntity a : hepsi) {
            (Birlik.atli(a) || Birlik.okcu(a) ? kanat : orta).add(a);
        }
        // Yeterli atlı/okçu ya da merkez yoksa kanatlar yanal konuma göre ayrılır.
        if (kanat.size() < 2 || orta.isEmpty()) {
            kanat.clear();
            orta.clear();
            List<AbstractRecruitEntity> s = new ArrayList<>(hepsi);
            Birlik.yanalSirala(s, m, yon);
            int k = Math.max(1, (int) Math.round(s.size() * 0.30));
            for (int i = 0; i < s.size(); i++) {
                if (i >= k && i < s.size() - k) orta.add(s.get(i));
                else kanat.add(s.get(i));
            }
            if (orta.isEmpty() && !kanat.isEmpty()) orta.add(kanat.remove(kanat.size() / 2));
        }
        Birlik.yanalSirala(kanat, m, yon);
        // solKanat takes the first half of the lateral order and gets the extra one: 5 wing
        // soldiers give yari 3, split 3 and 2.
        int yari = (kanat.size() + 1) / 2;
        for (int i = 0; i < kanat.size(); i++) (i < yari ? solKanat : sagKanat).add(kanat.get(i).m_20148_());
        for (AbstractRecruitEntity a : orta) merkez.add(a.m_20148_());
        for (AbstractRecruitEntity a : hepsi) Birlik.sifirla(a);
        yaklas();
    }

    private Vec3 sol() { return Birlik.sol(yon); }

    private void yaklas() {
        durum = Asama.YAKLAS; asamaBasi = yas; asama("Yaklaşıyor");
        double sap = sapma(talim);
        List<AbstractRecruitEntity> m = liste(merkez);
        for (AbstractRecruitEntity a : m) a.setAggroState(0);
        Birlik.sira(m, hedef.m_82546_(yon.m_82490_(14.0)), yon, Math.max(4, m.size()), 1.8, sap, rnd);
        Vec3 sl = hedef.m_82546_(yon.m_82490_(6.0)).m_82549_(sol().m_82490_(22.0));
        Vec3 sg = hedef.m_82546_(yon.m_82490_(6.0)).m_82546_(sol().m_82490_(22.0));
        kanatGonder(liste(solKanat), sl, sap);
        kanatGonder(liste(sagKanat), sg, sap);
    }

    private void kanatGonder(List<AbstractRecruitEntity> l, Vec3 nokta, double sap) {
        for (AbstractRecruitEntity a : l) a.setAggroState(3);
        Birlik.sira(l, nokta, yon, 3, 2.2, sap, rnd);
    }

    private void kacis() {
        durum = Asama.KACIS; asamaBasi = yas; asama("Sahte kaçış");
        double sap = sapma(talim);
        List<AbstractRecruitEntity> m = liste(merkez);
        for (AbstractRecruitEntity a : m) {
            a.clearTarget();
            a.setAggroState(3);
        }
        // The centre falls back to 32 blocks short of hedef. The wings go 10 blocks past it and 14
        // to each side, facing back toward hedef, which closes the crescent.
        Birlik.sira(m, hedef.m_82546_(yon.m_82490_(32.0)), yon, Math.max(4, m.size()), 1.8, sap, rnd);
        solHedef = hedef.m_82549_(yon.m_82490_(10.0)).m_82549_(sol().m_82490_(14.0));
        sagHedef = hedef.m_82549_(yon.m_82490_(10.0)).m_82546_(sol().m_82490_(14.0));
        Birlik.sira(liste(solKanat), solHedef, Birlik.yatay(hedef.m_82546_(solHedef)), 3, 2.2, sap, rnd);
        Birlik.sira(liste(sagKanat), sagHedef, Birlik.yatay(hedef.m_82546_(sagHedef)), 3, 2.2, sap, rnd);
    }

    private void hucum() {
        durum = Asama.HUCUM; asamaBasi = yas; sakinSure = 0; asama("Hücum!");
        for (AbstractRecruitEntity a : yuklu()) {
            a.setAggroState(0);
            a.isInFormation = false;
        }
        hedefDagit();
    }

    private void toplan() {
        durum = Asama.TOPLAN; asamaBasi = yas; asama("Kanatlar yetişemedi, tabur toplanıyor");
        List<AbstractRecruitEntity> l = yuklu();
        for (AbstractRecruitEntity a : l) {
            a.clearTarget();
            a.setAggroState(0);
        }
        List<AbstractRecruitEntity> m = liste(merkez);
        Vec3 nokta = Birlik.merkez(m.isEmpty() ? l : m);
        // The line is centred on the centre group, or on everyone if the centre is gone. Width is
        // max(4, ceil(sqrt n)), so 20 recruits give 5, and there is no spread.
        Birlik.sira(l, nokta, yon, Math.max(4, (int) Math.ceil(Math.sqrt(l.size()))), 1.8, 0.0, rnd);
    }

    private boolean hedefDagit() {
        List<AbstractRecruitEntity> l = yuklu();
        if (l.isEmpty()) return false;
        // Enemies are searched within 28 of hedef, starting from the first loaded recruit. Finding
        // none returns false, which HUCUM counts as quiet time.
        List<LivingEntity> d = Birlik.dusmanlar(l.get(0), hedef, 28.0, true);
        if (d.isEmpty()) return false;
        Birlik.hedefVer(l, d);
        return true;
    }

    /** Saniyeyi talime göre yavaşlatılmış tick süresine çevirir. */
    private int sure(int saniye) { return (int) (saniye * 20 * yavaslik(talim)); }

    @Override
    public boolean isle() {
        // The order ends in any phase once none of its recruits is loaded.
        if (yuklu().isEmpty()) return false;
        int gecen = yas - asamaBasi;
        switch (durum) {
            case YAKLAS -> {
                List<AbstractRecruitEntity> m = liste(merkez);
                // Without a centre there is no feint, so the charge starts at once.
                if (m.isEmpty()) { hucum(); return true; }
                Vec3 mm = Birlik.merkez(m);
                List<LivingEntity> d = Birlik.dusmanlar(m.get(0), mm, 12.0, true);
                // Enemies within 12 of the centre's middle move hedef onto them first, so the
                // KACIS wing points surround them.
                if (!d.isEmpty()) { hedef = Birlik.merkez(d); kacis(); }
                else if (gecen > sure(45)) kacis();
            }
            case KACIS -> {
                int toplam = 0, varan = 0;
                for (AbstractRecruitEntity a : liste(solKanat)) {
                    toplam++;
                    if (a.m_20182_().m_82554_(solHedef) < 6.0) varan++;
                }
                for (AbstractRecruitEntity a : liste(sagKanat)) {
                    toplam++;
                    if (a.m_20182_().m_82554_(sagHedef) < 6.0) varan++;
                }
                // At least 70% of the wings must have arrived within 6 blocks: 10 wing soldiers
                // need 7. No wings counts as enough, but the charge still waits until more than 40
                // ticks have passed.
                boolean yeterli = toplam == 0 || varan >= Math.ceil(toplam * .7);
                if (yeterli && gecen > 40) hucum();
                else if (gecen > sure(40)) {
                    // On timeout, fewer than half arrived leads to TOPLAN, and half or more leads
                    // to a charge. Of 10 wing soldiers, 4 arrived means TOPLAN and 5 means a
                    // charge.
                    if (varan == 0 || varan * 2 < toplam) toplan();
                    else hucum();
                }
            }
            case HUCUM -> {
                if (hedefDagit()) sakinSure = 0;
                else sakinSure += 10;
                // The charge ends after more than 200 quiet ticks or more than 2400 ticks in the
                // phase.
                if (sakinSure > 200 || gecen > 2400) {
                    sahibe(Mesaj.basari(taburAdi + ": Hilal tamamlandı, tabur bulunduğu yerde bekliyor."));
                    for (AbstractRecruitEntity a : yuklu()) {
                        a.setAggroState(0);
                        a.setFollowState(2);
                    }
                    // EmirYoneticisi drops a finished HilalEmri without calling birak, so aggro
                    // and follow state are reset here.
                    return false;
                }
            }
            // TOPLAN ends 200 ticks after it starts, leaving the tabur where it regrouped.
            case TOPLAN -> { if (gecen > 200) return false; }
        }
        return true;
    }

    @Override
    public void birak() {
        // Reached when EmirYoneticisi replaces or ends this order. It resets each loaded recruit
        // and sets aggro back to 0.
        for (AbstractRecruitEntity a : yuklu()) {
            Birlik.sifirla(a);
            a.setAggroState(0);
        }
    }

    private enum Asama { YAKLAS, KACIS, HUCUM, TOPLAN }
}
