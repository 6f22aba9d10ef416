/*
 * Marches a battalion of recruits toward a target point stop by stop and, when the target is a
 * castle, switches to a siege once it arrives. Each isle call keeps the chunks at the centre and
 * at the current stop loaded, drops dead soldiers, recomputes the centre from the loaded soldiers,
 * checks the war rules and then hands off to yuru or kusat; returning false ends the order. The
 * counters grow by 10 per call and act as timeouts. bitir releases the soldiers to hold position.
 */
package com.fennolor.ordu.komuta;

import com.fennolor.ordu.Birlik;
import com.fennolor.ordu.Mesaj;
import com.fennolor.ordu.dunya.DunyaYeri;
import com.fennolor.ordu.emir.Emir;
import com.fennolor.ordu.savas.SavasKurallari;
import com.talhanation.recruits.entities.AbstractRecruitEntity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * Uzun yürüyüş + kuşatma. Tabur {@code hedef} noktasına duraklar halinde yürür; bir kaleye
 * varınca kuşatmaya geçer, savunanlara saldırır ve savunan kalmayınca emri bitirir.
 */
public final class SeferEmri extends Emir {

    /** Taburun merkezindeki ve sıradaki duraktaki parçaları yüklü tutan bilet. */
    private static final TicketType<ChunkPos> BILET =
            TicketType.m_9465_("ordu_sefer", Comparator.comparingLong(ChunkPos::m_45588_), 60);

    /** Ardışık iki durak arasındaki mesafe (blok). */
    private static final double DURAK = 16.0;

    private final Vec3 hedef;
    @Nullable private final Kaleler.Hedef kale;
    @Nullable private final String ulke;
    /**
     * Centre of the loaded soldiers, refreshed on every isle call that finds any loaded.
     */
    private Vec3 merkez;
    /**
     * Stop the troops are currently walking to; null until the first one is issued.
     */
    @Nullable private Vec3 durak;
    /**
     * Centre at the last progress check; it starts at the initial centre, so the first check
     * measures from the starting point.
     */
    private Vec3 sonKontrol;
    private int sayac;
    /**
     * Number of consecutive progress checks in which the centre moved less than 3; a moving check
     * resets it to 0.
     */
    private int takili;
    private int bosBekleme;
    private int sessiz;
    /**
     * Set only in yuru and only when kale is non-null, so kusat can use kale without a null check.
     */
    private boolean kusatma;

    SeferEmri(ServerLevel seviye, UUID grup, UUID sahip, String taburAdi,
              List<AbstractRecruitEntity> askerler, Vec3 hedef,
              @Nullable Kaleler.Hedef kale, @Nullable String ulke) {
        super(seviye, grup, sahip, taburAdi, askerler);
        this.hedef = hedef;
        this.kale = kale;
        this.ulke = ulke;
        this.merkez = Birlik.merkez(askerler);
        this.sonKontrol = merkez;
    }

    @Override public String ad() {
        return kale != null ? "Sefer: " + kale.ad() : "Uzun yürüyüş";
    }

    public boolean kusatmada() { return kusatma; }

    /**
     * The distance is truncated to whole blocks, so 9.9 is shown as 9.
     */
    public int kalan() { return (int) hedef.m_82546_(merkez).m_165924_(); }

    @Override
    public void baslat() {
        for (AbstractRecruitEntity a : yuklu()) {
            Birlik.sifirla(a);
            a.m_21573_().m_26573_();
            a.setAggroState(0);
        }
        asama("Yola çıktı · " + kalan() + " blok");
    }

    @Override
    public boolean isle() {
        bilet(merkez);
        if (durak != null) bilet(durak);
        // Only loaded entities that are dead are removed; an unloaded soldier lookup gives no
        // LivingEntity, so that soldier is kept.
        askerler.removeIf(id -> { Entity x = seviye.m_8791_(id);
            return x instanceof LivingEntity l && !l.m_6084_(); });
        if (askerler.isEmpty()) {
            sahibe(Birlik.uyari(taburAdi + " taburundan ayakta asker kalmadı; sefer bitti."));
            return false;
        }

        List<AbstractRecruitEntity> yuklu = yuklu();
        // When no soldier is loaded, the order waits: after 61 consecutive empty calls (600
        // exceeded) it is abandoned, and one loaded call resets the wait.
        if (yuklu.isEmpty()) {
            bosBekleme += 10;
            if (bosBekleme > 600) {
                sahibe(Birlik.uyari(taburAdi + " taburuna ulaşılamıyor; sefer bırakıldı."));
                return false;
            }
            return true;
        }
        bosBekleme = 0;
        merkez = Birlik.merkez(yuklu);

        // Savaş kuralları saldırıyı engelliyorsa sefer durur, tabur yerinde bekler.
        if (kale != null && ulke != null && kale.ulke() != null) {
            // A non-null result is the reason the attack is blocked; the order then ends and the
            // troops hold where they stand.
            String engel = SavasKurallari.saldiriEngeli(seviye.m_7654_(), ulke, kale.ulke());
            if (engel != null) {
                return bitir(yuklu, "Sefer durdu: " + engel + " Tabur bulunduğu yerde bekliyor.");
            }
        }
        return kusatma ? kusat(yuklu) : yuru(yuklu);
    }

    private boolean yuru(List<AbstractRecruitEntity> yuklu) {
        double kalan = hedef.m_82546_(merkez).m_165924_();
        // Kale hedefinde varış yarıçapı en az 10 blok, kale daha büyükse kalenin yarıçapı.
        double varis = kale != null ? Math.max(10, kale.yaricap()) : 4;

        if (kalan <= varis) {
            if (kale == null) return bitir(yuklu, taburAdi + " hedefe vardı ve bekliyor.");
            kusatma = true;
            sahibe(Mesaj.uyari(taburAdi + " " + kale.ad() + " önüne vardı. Kuşatma başladı."));
            if (kale.ulke() != null) {
                Kaleler.haberVer(seviye.m_7654_(), kale.ulke(),
                        "⚔ " + kale.ad() + " kuşatılıyor! Saldıran: " + SavasKurallari.ulkeAdi(ulke) + ".");
            }
            return kusat(yuklu);
        }

        // Askerlerin en az yarısı durağa varınca bir sonraki durak verilir.
        if (durak == null || yakinda(yuklu, durak) * 2 >= yuklu.size()) {
            Vec3 yon = hedef.m_82546_(merkez).m_82542_(1, 0, 1).m_82541_();
            // Within 16 blocks of the target, the stop is the target itself, so the last step does
            // not overshoot.
            Vec3 yeni = kalan <= DURAK ? hedef : merkez.m_82549_(yon.m_82490_(DURAK));
            Vec3 zemin = zemin(yeni);
            // The stop stays unchanged until the ground under the new point is loaded; the order
            // keeps running meanwhile.
            if (zemin == null) { asama("Yolun yüklenmesi bekleniyor."); return true; }
            durak = zemin;
            dizil(yuklu, durak, yon);
        }

        // İlerleyiş belli aralıklarla merkezin katettiği mesafeyle ölçülür.
        sayac += 10;
        // A check runs every 60 calls; four stalled checks in a row (about 240 calls) end the
        // march.
        if (sayac >= 600) {
            sayac = 0;
            takili = merkez.m_82554_(sonKontrol) < 3 ? takili + 1 : 0;
            sonKontrol = merkez;
            if (takili >= 4)
                return bitir(yuklu, taburAdi + " ilerleyemiyor (yol kapalı). "
                        + BlockPos.m_274446_(merkez).m_123344_() + " çevresinde bekliyor.");
        }
        asama(takili > 0 ? "Yol tıkalı, yeni yol aranıyor" : "Yolda · " + (int) kalan + " blok");
        return true;
    }

    private boolean kusat(List<AbstractRecruitEntity> yuklu) {
        Vec3 kaleNokta = Vec3.m_82539_(kale.pos());
        boolean oyuncuKalesi = kale.oyuncuHedefi();

        // The enemy search is centred on the castle, with a radius 12 beyond the castle's radius,
        // using the first loaded soldier as reference.
        List<LivingEntity> dusman = Birlik.dusmanlar(yuklu.get(0), kaleNokta,
                kale.yaricap() + 12, oyuncuKalesi);
        // A world place's guards are recruits, not monsters: its living guards are its defenders too.
        if (kale.yer() != null) for (UUID id : kale.yer().muhafizlar)
            if (seviye.m_8791_(id) instanceof LivingEntity m && m.m_6084_() && !dusman.contains(m)) dusman.add(m);

        if (!dusman.isEmpty()) {
            sessiz = 0;
            Birlik.hedefVer(yuklu, dusman);
            // A copy of the list is passed, so the loaded list used here stays separate from
            // whatever savun receives.
            Kaleler.savun(seviye, kale, new ArrayList<>(yuklu));
            asama("Kuşatıyor · " + dusman.size() + " savunan");
            return true;
        }

        DunyaYeri yer = kale.yer();
        // While the place is still waiting, sessiz is not advanced, so this wait has no timeout.
        if (yer != null && yer.durum == DunyaYeri.Durum.BEKLIYOR) {
            asama("Kale önünde · muhafızlar henüz ortada yok");
            return true;
        }
        if (yer != null && yer.durum != DunyaYeri.Durum.AKTIF) {
            return bitir(yuklu, kale.ad() + " savunmasız kaldı. Kaleyi almak için sancağın dibinde dur.");
        }

        // sessiz counts quiet calls: on the first one the troops line up before the castle, and
        // after 40 in a row the order ends; any defender sighting resets it.
        sessiz += 10;
        // Savunan görünmeyen ilk turda tabur kalenin önüne dizilir.
        if (sessiz == 10) {
            dizil(yuklu, kaleNokta, kaleNokta.m_82546_(merkez).m_82542_(1, 0, 1).m_82541_());
        }
        if (sessiz >= 400) {
            return bitir(yuklu, oyuncuKalesi
                    ? kale.ad() + " çevresinde savunan kalmadı. Tabur bayrağın önünde nöbette; toprak kuşatması sürüyor."
                    : kale.ad() + " önünde düşman görünmüyor. Tabur kalenin önünde bekliyor.");
        }
        asama("Kale önünde, savunan görünmüyor");
        return true;
    }

    /** Birliği noktanın arkasına, yöne bakan dörderli sıralar halinde dizer */
    private void dizil(List<AbstractRecruitEntity> yuklu, Vec3 nokta, Vec3 yon) {
        // A near-zero direction, as when the centre sits on the point, falls back to (0,0,1) so
        // the rows still get an orientation.
        if (yon.m_82556_() < 1.0e-4) yon = new Vec3(0, 0, 1);
        Vec3 sol = Birlik.sol(yon);
        float aci = Birlik.yonAci(yon);
        for (int i = 0; i < yuklu.size(); i++) {
            AbstractRecruitEntity a = yuklu.get(i);
            // Columns sit at -2.7, -0.9, 0.9 and 2.7 along the left vector; integer i/4 puts
            // soldier 5 in row 1, 2.2 behind the point.
            Vec3 konum = nokta
                    .m_82549_(sol.m_82490_((i % 4 - 1.5) * 1.8))
                    .m_82549_(yon.m_82490_(-(i / 4) * 2.2));
            Vec3 zeminNokta = zemin(konum);
            a.setShouldMovePos(false);
            // If the ground at the slot is not loaded, the soldier holds at the formation point
            // itself.
            a.setHoldPos(zeminNokta != null ? zeminNokta : nokta);
            a.ownerRot = aci;
            a.setFollowState(3);
        }
    }

    private static int yakinda(List<AbstractRecruitEntity> askerler, Vec3 nokta) {
        int sayi = 0;
        for (AbstractRecruitEntity a : askerler)
            if (a.m_20182_().m_82557_(nokta) < 64) sayi++;
        return sayi;
    }

    /** Bir yer için zemin yüzeyi — yüklenmemişse null */
    @Nullable
    private Vec3 zemin(Vec3 nokta) {
        BlockPos bp = BlockPos.m_274446_(nokta);
        // An unloaded position returns null so that callers wait or fall back instead of reading
        // its height.
        if (!seviye.m_46805_(bp)) return null;
        int y = seviye.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, bp.m_123341_(), bp.m_123343_());
        return new Vec3(nokta.f_82479_, y, nokta.f_82481_);
    }

    private void bilet(Vec3 p) {
        ChunkPos parca = new ChunkPos(BlockPos.m_274446_(p));
        // The chunk is both the ticket key and its value, at level 2; isle renews it on every call
        // so the loaded area follows the troops.
        seviye.m_7726_().m_8387_(BILET, parca, 2, parca);
    }

    private boolean bitir(List<AbstractRecruitEntity> yuklu, String metin) {
        sahibe(Mesaj.bilgi(metin));
        for (AbstractRecruitEntity a : yuklu) {
            a.isInFormation = false;
            a.holdFormation = false;
            // Soldiers that already have a target keep it; the others hold at their current
            // position.
            if (a.m_5448_() == null) a.setHoldPos(a.m_20182_());
            a.setFollowState(3);
        }
        return false;
    }
}
