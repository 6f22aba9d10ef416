/*
 * Finds and lists defence targets (world places, non-outpost banners, castles), warns a target's
 * country when a battalion marches on it, and turns nearby soldiers of that country on the
 * attackers. bul picks the nearest target to a point and wraps it in a Hedef, which hides which of
 * the three kinds it is. liste sends every target to a player's map, tagged as theirs or not.
 * yolaCikti and haberVer send warnings, queuing them in KomutaVeri for offline members. savun
 * gathers the defenders and gives them the attackers as targets.
 */
package com.fennolor.ordu.komuta;

import com.fennolor.ordu.Birlik;
import com.fennolor.ordu.Mesaj;
import com.fennolor.ordu.bayrak.Bayrak;
import com.fennolor.ordu.dunya.DunyaVeri;
import com.fennolor.ordu.dunya.DunyaYeri;
import com.fennolor.ordu.emir.Emir;
import com.fennolor.ordu.emir.EmirYoneticisi;
import com.fennolor.ordu.savas.SavasKurallari;
import com.fennolor.ordu.veri.OrduVeri;
import com.talhanation.recruits.entities.AbstractRecruitEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;

/**
 * Savunma hedefleri: dünya yerleri, bayraklar ve kaleler. Saldırı ihbarı yalnızca
 * bayraklar ve kaleler içindir; dünya yerlerinin ihbar edilecek ülkesi yoktur.
 */
public final class Kaleler {

    /**
     * Horizontal half-width of the box searched for defenders in savun; the vertical half-height
     * is fixed at 24.
     */
    static final int SAVUNMA_YARICAPI = 64;

    /** Bir hedef: dünya yeri, bayrak veya kale. Üçü de konumu ve adı sunar. */
    public record Hedef(@Nullable DunyaYeri yer, @Nullable Bayrak bayrak, @Nullable KaleKayitlari.Kale kale) {

        /**
         * Precedence is yer, then bayrak, then kale; bul always builds a Hedef with exactly one of
         * them set. A world place answers with its core if it has one, else its centre.
         */
        public BlockPos pos() {
            if (yer != null) return yer.cekirdek != null ? yer.cekirdek : yer.merkez;
            return bayrak != null ? bayrak.pos : kale.merkez;
        }

        public String ad() {
            if (yer != null) return yer.ad + " (" + yer.tur.ad + ")";
            if (bayrak != null) return SavasKurallari.ulkeAdi(bayrak.ulke) + " · " + bayrak.ad();
            return kale.ad;
        }

        /**
         * Banners have no radius of their own and always count as 16, the same value liste sends
         * for them.
         */
        public int yaricap() {
            return yer != null ? yer.tur.yaricap : kale != null ? kale.yaricap : 16;
        }

        /** Saldırı ihbarı yapılacak ülke; dünya yerlerinde yok. */
        @Nullable
        public String ulke() {
            return bayrak != null ? bayrak.ulke : kale != null ? kale.ulke : null;
        }

        /**
         * True for banners and castles, false for world places.
         */
        public boolean oyuncuHedefi() {
            return yer == null;
        }
    }

    private Kaleler() {}

    /**
     * İstenen noktaya en yakın hedef: dünya yerleri, bayraklar ve kaleler.
     * Dünya yerleri ve kaleler menzil dışında olsa da kendi yarıçapları içindeyse sayılır.
     */
    @Nullable
    static Hedef bul(MinecraftServer s, int x, int z, int menzil) {
        // Scans world places, then banners, then castles. Ties are not replaced (strict <), so on
        // equal distance the earlier kind, and within a kind the first one listed, wins.
        Hedef en = null;
        // The best candidate's distance as its own loop measured it (a world place from its centre).
        double enYakin = Double.MAX_VALUE;
        // Distances stay squared throughout, so the range is squared once here and never rooted.
        double enU = (double) menzil * menzil;
        for (DunyaYeri y : DunyaVeri.al(s).yerler()) {
            double u = uzaklik(y.merkez, x, z);
            // A world place qualifies inside the range or inside its own radius, whichever is
            // larger. With menzil 32 and radius 48, a point 40 blocks away (1600) passes against
            // 2304.
            if (u <= Math.max(enU, (double) y.tur.yaricap * y.tur.yaricap) && u < enYakin) {
                en = new Hedef(y, null, null);
                enYakin = u;
            }
        }
        for (Bayrak b : OrduVeri.al(s).bayraklar()) {
            // Outposts are never targets. Banners only qualify within menzil itself.
            if (b.tur == Bayrak.Tur.KARAKOL) continue;
            double u = uzaklik(b.pos, x, z);
            if (u <= enU && u < enYakin) {
                en = new Hedef(null, b, null);
                enYakin = u;
            }
        }
        for (KaleKayitlari.Kale k : KaleKayitlari.al(s).kaleler) {
            double u = uzaklik(k.merkez, x, z);
            if (u <= Math.max(enU, (double) k.yaricap * k.yaricap) && u < enYakin) {
                en = new Hedef(null, null, k);
                enYakin = u;
            }
        }
        return en;
    }

    /**
     * Squared distance in the x–z plane; height is ignored.
     */
    private static double uzaklik(BlockPos p, int x, int z) {
        double dx = p.m_123341_() - x;
        double dz = p.m_123343_() - z;
        return dx * dx + dz * dz;
    }

    /** Harita için gönderilecek liste: dünya yerleri, karakol olmayan bayraklar, kaleler. */
    static CompoundTag liste(ServerPlayer p) {
        // biz is null for a player with no team. Each "bizim" check below then comes out false.
        MinecraftServer s = p.f_8924_;
        String biz = Birlik.takim(p);
        ListTag l = new ListTag();

        for (DunyaYeri y : DunyaVeri.al(s).yerler()) {
            CompoundTag t = new CompoundTag();
            t.m_128405_("x", y.merkez.m_123341_());
            t.m_128405_("z", y.merkez.m_123343_());
            t.m_128359_("ad", y.ad);
            t.m_128359_("tur", y.tur.name().toLowerCase(Locale.ROOT));
            t.m_128359_("durum", y.durum.ad);
            t.m_128405_("r", y.tur.yaricap);
            // World places store their owner by country display name, so the team id is converted
            // before comparing.
            t.m_128379_("bizim", biz != null && SavasKurallari.ulkeAdi(biz).equals(y.sahip));
            l.add(t);
        }
        for (Bayrak b : OrduVeri.al(s).bayraklar()) {
            if (b.tur == Bayrak.Tur.KARAKOL) continue;
            CompoundTag t = new CompoundTag();
            t.m_128405_("x", b.pos.m_123341_());
            t.m_128405_("z", b.pos.m_123343_());
            t.m_128359_("ad", SavasKurallari.ulkeAdi(b.ulke));
            t.m_128359_("tur", b.tur == Bayrak.Tur.ANA ? "ana" : "sinir");
            t.m_128359_("durum", b.ad());
            t.m_128405_("r", 16);
            // Banners store the raw team id, so it is compared directly.
            t.m_128379_("bizim", b.ulke.equals(biz));
            l.add(t);
        }
        for (KaleKayitlari.Kale k : KaleKayitlari.al(s).kaleler) {
            CompoundTag t = new CompoundTag();
            t.m_128405_("x", k.merkez.m_123341_());
            t.m_128405_("z", k.merkez.m_123343_());
            t.m_128359_("ad", k.ad);
            t.m_128359_("tur", "kale");
            t.m_128359_("durum", k.durum());
            t.m_128405_("r", k.yaricap);
            // A castle counts as the player's own if they personally own it or if it belongs to
            // their country.
            t.m_128379_("bizim", p.m_20148_().equals(k.sahip) || (k.ulke != null && k.ulke.equals(biz)));
            l.add(t);
        }
        CompoundTag kok = new CompoundTag();
        kok.m_128365_("yerler", l);
        return kok;
    }

    /** Bir tabur bu hedefe doğru yollandı: hedefin ülkesine ihbar. */
    static void yolaCikti(MinecraftServer s, Hedef h, String saldiran, String tabur, int mesafe) {
        // World places have no country, so marching on one warns nobody.
        if (h.ulke() == null) return;
        haberVer(s, h.ulke(), "⚔ " + SavasKurallari.ulkeAdi(saldiran) + " ülkesinin " + tabur + " taburu " + h.ad() + " üstüne yürüyor (yaklaşık " + mesafe + " blok uzakta).");
    }

    /**
     * Bir ülkenin çevrim içi üyelerine ihbar; çevrimdışı olanlar kuyruğa düşer.
     */
    static void haberVer(MinecraftServer s, String ulke, String metin) {
        // The country id doubles as the scoreboard team name. With no such team, the warning is
        // dropped.
        PlayerTeam takim = s.m_129896_().m_83489_(ulke);
        if (takim == null) return;
        Component c = Mesaj.uyari(metin);
        for (String ad : takim.m_6809_()) {
            ServerPlayer o = s.m_6846_().m_11255_(ad);
            // An offline member's copy is queued under their name and shown at their next login.
            if (o != null) o.m_213846_(c);
            else KomutaVeri.al(s).ekle(ad, metin);
        }
    }

    /**
     * Hedefe saldıranları savunanlara hedef olarak ver. Savunanlar: dünya yerinin
     * muhafızları veya hedefin çevresindeki, o ülkenin takımından askerler. Nöbet dışında
     * başka bir emirle meşgul olan taburların askerleri katılmaz. Savunan sayısını döndürür.
     */
    static int savun(ServerLevel l, Hedef h, List<LivingEntity> saldiranlar) {
        // Returns before any entity lookup or search when there is nobody to fight.
        if (saldiranlar.isEmpty()) return 0;
        List<AbstractRecruitEntity> savunanlar = new ArrayList<>();
        if (h.yer != null) {
            for (UUID id : h.yer.muhafizlar) {
                Entity e = l.m_8791_(id);
                // Guards that are dead, or not loaded in this level, are skipped.
                if (e instanceof AbstractRecruitEntity a && a.m_6084_()) savunanlar.add(a);
            }
        } else if (h.ulke() != null) {
            Vec3 m = Vec3.m_82512_(h.pos());
            for (AbstractRecruitEntity a : l.m_45976_(AbstractRecruitEntity.class,
                    new AABB(m, m).m_82377_(SAVUNMA_YARICAPI, 24, SAVUNMA_YARICAPI))) {
                // A soldier is excluded only if its group has an active order that is not a guard
                // order. Soldiers without a group, or whose group has no active order, still
                // defend.
                if (a.m_6084_() && h.ulke().equals(Birlik.takim(a))
                        && !a.getGroupUUID().map(g -> {
                            Emir emir = EmirYoneticisi.aktif(g);
                            return emir != null && !KaleKayitlari.nobetEmri(emir);
                        }).orElse(false))
                    savunanlar.add(a);
            }
        }
        // If the target has neither a world place nor a country, the list is empty and 0 is
        // returned.
        Birlik.hedefVer(savunanlar, saldiranlar);
        return savunanlar.size();
    }
}
