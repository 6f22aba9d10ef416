/*
 * Handles peace, ceasefire and non-aggression documents, with one instance registered for all
 * three types. dogrula checks the terms first: war status, whether the compensation fits both
 * treasuries, and which border flag is handed over. yururlugeAl then enacts them in a fixed order:
 * flag transfer, neutral relations through tarafsiz, coin payment, closing tribute documents, and
 * prisoner release. feshet ends a document early for a 40 COIN fee. savasta and saldiriEngeli are
 * static queries for war status and for an active document that blocks attacks.
 */
package com.fennolor.ordu.diplomasi;

import com.fennolor.ordu.Birlik;
import com.fennolor.ordu.bayrak.Bayrak;
import com.fennolor.ordu.bayrak.BayrakYoneticisi;
import com.fennolor.ordu.veri.OrduVeri;
import com.talhanation.recruits.FactionEvents;
import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.recruits.world.RecruitsDiplomacyManager;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public final class BarisBelgeleri implements Antlasmalar.Uygulama {
    /**
     * The class has no fields, so one instance can serve all three types; it reads everything from
     * the Antlasma it is given.
     */
    static void kaydet() {
        BarisBelgeleri islem = new BarisBelgeleri();
        Antlasmalar.uygula(BelgeTuru.BARIS, islem);
        Antlasmalar.uygula(BelgeTuru.ATESKES, islem);
        Antlasmalar.uygula(BelgeTuru.SALDIRMAZLIK, islem);
    }

    /**
     * Either direction being ENEMY counts as war. Null names, or a side paired with itself, never
     * count as at war.
     */
    public static boolean savasta(String a, String b) {
        return a != null && b != null && !a.equals(b) && (Birlik.iliski(a, b) == RecruitsDiplomacyManager.DiplomacyStatus.ENEMY
                || Birlik.iliski(b, a) == RecruitsDiplomacyManager.DiplomacyStatus.ENEMY);
    }

    /**
     * Returns the first active document of a blocking type, for example "Barış yürürlükte.", or
     * null. TICARET, TOPRAK, FIDYE and TAKAS fall to default and never block.
     */
    public static String saldiriEngeli(OrduVeri v, String a, String b) {
        for (Antlasma belge : Antlasmalar.aktif(v, a, b)) {
            switch (belge.tur()) {
                case BARIS, ATESKES, SALDIRMAZLIK, ITTIFAK, HARAC -> {
                    return belge.etiket() + " yürürlükte.";
                }
                default -> { }
            }
        }
        return null;
    }

    /**
     * True only when the names are distinct, neither is null, and both are parties, in either
     * order.
     */
    static boolean ayniTaraflar(Antlasma belge, String a, String b) {
        return a != null && b != null && !a.equals(b) && belge.taraf(a) && belge.taraf(b);
    }

    @Override
    public String dogrula(MinecraftServer s, Antlasma b) {
        OrduVeri v = OrduVeri.al(s);
        if (b.secenek("iade") && !Antlasmalar.iadeHazir()) return "Esir iadesi kullanılamıyor.";
        // Non-aggression is the one type that can be signed between parties not at war.
        if (b.tur() != BelgeTuru.SALDIRMAZLIK && !savasta(b.a(), b.b()))
            return "Barış veya ateşkes belgesi için iki taraf savaşta olmalı.";
        // The second test rejects payments that would overflow the receiver's long treasury. For
        // example, a receiver holding Long.MAX_VALUE - 5 cannot take 10 coin.
        if (b.sayi("coin") > v.hazine(b.a()) || b.sayi("coin") > Long.MAX_VALUE - v.hazine(b.b()))
            return "Tazminat için gönderen beyliğin hazinesi hazır olmalı.";
        if (b.sayi("devredilen") > 0) {
            // The stored number is resolved to a concrete border flag of the sender. That flag is
            // then checked for transferability and for already being pledged as collateral in this
            // document.
            Bayrak bayrak = ToprakIslemi.sinir(s, b.a(), b.sayi("devredilen"));
            if (!BayrakYoneticisi.antlasmaylaDevredilebilir(bayrak, b.a()) || ToprakIslemi.teminatli(v, bayrak.kimlik, b))
                return "Devredilecek sınır bayrağı uygun değil.";
            b.veri().m_128362_("devredilen", bayrak.kimlik);
        } else b.veri().m_128473_("devredilen");
        return null;
    }

    @Override public String yururlugeAl(MinecraftServer s, Antlasma b) {
        OrduVeri v = OrduVeri.al(s);
        // The flag is looked up before any change, so a missing flag stops enactment before
        // relations or treasuries are touched.
        Bayrak devredilen = ToprakIslemi.secili(v, b, "devredilen");
        if (b.sayi("devredilen") > 0 && (devredilen == null || !ToprakIslemi.devret(s, b, devredilen, b.b(), "baris")))
            return "Sınır bayrağı devri tamamlanamadı.";
        // Relations are reset before coin moves, so a diplomacy failure leaves both treasuries
        // unchanged, though a flag transfer may already be done.
        if (!tarafsiz(s, b.a(), b.b())) return "Recruits diplomasi kaydı güncellenemedi.";
        if (b.sayi("coin") > 0 && !v.hazineAktar(b.a(), b.b(), b.sayi("coin")))
            return "Tazminat için hazineler hazır değil.";
        // harac_kalsin defaults to 1 in BelgeSartlari, so tribute documents between the parties
        // survive peace unless this term is set to 0.
        if (!b.secenek("harac_kalsin")) for (Antlasma harac : Antlasmalar.aktif(v, b.a(), b.b()))
            if (harac.tur() == BelgeTuru.HARAC) Antlasmalar.kapat(s, harac, Antlasma.Durum.TAMAMLANDI, "barış şartıyla sona erdi.", false);
        // The release task is built now but runs only at the very end, after ToprakIslemi.bitir.
        Runnable saliver = b.secenek("iade") ? Antlasmalar.esirIade(s, b.a(), b.b()) : () -> {};
        ToprakIslemi.bitir(s, b);
        s.m_129783_().m_8895_().m_78151_(); saliver.run(); return null;
    }

    @Override public String feshet(MinecraftServer s, Antlasma b, String ulke) {
        OrduVeri v = OrduVeri.al(s);
        // The fee is taken from the party ending the document. If its treasury lacks 40 COIN, the
        // document stays open.
        if (!v.hazineAl(ulke, 40L)) return "Erken fesih için hazinede 40 COIN olmalı.";
        Antlasmalar.kapat(s, b, Antlasma.Durum.FESHEDILDI, "40 COIN karşılığında feshedildi.", true); return null;
    }

    /**
     * Sets a→b and then b→a to NEUTRAL, checking each direction after writing it. It returns false
     * when the diplomacy manager is absent or either direction stays non-neutral. Only on success
     * does it drop war declarations and clear every recruit's target or attacker reference that
     * points at the other side.
     */
    public static boolean tarafsiz(MinecraftServer s, String a, String b) {
        RecruitsDiplomacyManager diplomasi = FactionEvents.recruitsDiplomacyManager;
        if (diplomasi == null) return false;
        RecruitsDiplomacyManager.DiplomacyStatus eskiA = Birlik.iliski(a, b);
        // Writes only when needed, so relations that are already neutral cause no update.
        if (eskiA != RecruitsDiplomacyManager.DiplomacyStatus.NEUTRAL)
            diplomasi.setRelation(a, b, RecruitsDiplomacyManager.DiplomacyStatus.NEUTRAL, s.m_129783_());
        if (Birlik.iliski(a, b) != RecruitsDiplomacyManager.DiplomacyStatus.NEUTRAL) return false;
        if (Birlik.iliski(b, a) != RecruitsDiplomacyManager.DiplomacyStatus.NEUTRAL)
            diplomasi.setRelation(b, a, RecruitsDiplomacyManager.DiplomacyStatus.NEUTRAL, s.m_129783_());
        if (Birlik.iliski(b, a) != RecruitsDiplomacyManager.DiplomacyStatus.NEUTRAL) {
            // Karşı yön güncellenemediyse ilk yöndeki eski ilişki (düşmanlık hariç) geri yüklenir.
            if (eskiA != RecruitsDiplomacyManager.DiplomacyStatus.ENEMY) diplomasi.setRelation(a, b, eskiA, s.m_129783_());
            return false;
        }
        OrduVeri.al(s).ilanKaldir(a, b);
        // Scans every entity in every level. Recruits on either side lose references to the former
        // enemy, so they stop fighting at once.
        for (ServerLevel dunya : s.m_129785_()) for (Entity varlik : dunya.m_8583_())
            if (varlik instanceof AbstractRecruitEntity asker) {
                String ulke = Birlik.takim(asker);
                LivingEntity hedef = asker.m_5448_();
                if (hedef != null && eslesiyor(a, b, ulke, Birlik.takim(hedef))) asker.m_6710_(null);
                LivingEntity vuran = asker.m_21188_();
                if (vuran != null && eslesiyor(a, b, ulke, Birlik.takim(vuran))) asker.m_6703_(null);
            }
        return true;
    }

    /**
     * Symmetric check: recruit team and other team must be exactly a and b, in either order.
     */
    private static boolean eslesiyor(String a, String b, String ulke, String diger) {
        return a.equals(ulke) && b.equals(diger) || b.equals(ulke) && a.equals(diger);
    }
}
