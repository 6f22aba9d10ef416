/*
 * Implements the tribute (HARAC) treaty type: the validation, activation and per-day hooks that
 * Antlasmalar calls, the player actions to offer and accept tribute, and a migration of older
 * tribute records into documents. The agreed terms (coin, sure, aralik, teminat) live in
 * sartlar(), and the running schedule (vade, asilVade, kalan, gecikme) lives in veri().
 * yururlugeAl sets the first due day and the number of installments. Each gun call at or past the
 * due day moves coin from a() to b(). The document closes when kalan reaches zero, or it is
 * breached on a second failed payment, when the collateral flag is handed over.
 */
package com.fennolor.ordu.diplomasi;

import com.fennolor.ordu.Birlik;
import com.fennolor.ordu.bayrak.Bayrak;
import com.fennolor.ordu.bayrak.BayrakYoneticisi;
import com.fennolor.ordu.ekonomi.HaracAnlasmasi;
import com.fennolor.ordu.veri.OrduVeri;
import com.talhanation.recruits.world.RecruitsFaction;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Holds no state, and the private constructor means kaydet makes the only instance, which
 * Antlasmalar uses for every tribute document.
 */
public final class HaracBelgeleri implements Antlasmalar.Uygulama {
    private HaracBelgeleri() {
    }

    static void kaydet() {
        Antlasmalar.uygula(BelgeTuru.HARAC, new HaracBelgeleri());
    }

    // Eski haraç kayıtlarını yürürlükteki haraç belgelerine dönüştürür ve eski kaydı siler.
    public static void aktar(MinecraftServer sunucu) {
        OrduVeri veri = OrduVeri.al(sunucu);
        // Loops over a copy so that haracSil can drop records while the loop runs.
        for (HaracAnlasmasi eski : List.copyOf(veri.haraclar())) {
            // A record is migrated only if it has days left, a positive daily amount and both
            // factions still exist; otherwise it is simply deleted below.
            if (eski.kalanGun > 0 && eski.gunluk > 0 && Antlasmalar.ulke(eski.alan) != null &&
                    Antlasmalar.ulke(eski.veren) != null) {
                var belge = Antlasmalar.olustur(veri, BelgeTuru.HARAC, eski.veren, eski.alan, eski.alan);
                belge.durum(Antlasma.Durum.YURURLUKTE);
                belge.veri().m_128362_("miras", eski.kimlik);
                belge.veri().m_128356_("mirasCoin", eski.gunluk);
                // The term is capped to int range, but the full long stays in mirasCoin, which gun
                // prefers when it exists.
                belge.sartlar().m_128405_("coin", (int)Math.min(Integer.MAX_VALUE, eski.gunluk));
                belge.sartlar().m_128405_("sure", eski.kalanGun);
                // With economic day 10 and kalanGun 5: baslangic 10, bitis 15, the first due day
                // is 11 and kalan is 5.
                belge.veri().m_128356_("baslangic", veri.ekonomikGun());
                belge.veri().m_128356_("bitis", veri.ekonomikGun() + eski.kalanGun);
                belge.veri().m_128356_("vade", veri.ekonomikGun() + 1);
                belge.veri().m_128356_("asilVade", veri.ekonomikGun() + 1);
                belge.veri().m_128405_("kalan", eski.kalanGun);
                // A record already in arrears starts with gecikme set, so its first failed payment
                // here is treated as the second and breaches at once.
                if (eski.borcGun > 0) belge.veri().m_128356_("gecikme", veri.ekonomikGun());
                Bayrak bayrak = eski.teminat == null ? null : veri.bayrak(eski.teminat);
                // The old collateral carries over only if it is a SINIR flag owned by eski.veren.
                if (bayrak != null && eski.veren.equals(bayrak.ulke) && bayrak.tur == Bayrak.Tur.SINIR) {
                    belge.sartlar().m_128405_("teminat", bayrak.no);
                    belge.veri().m_128362_("teminat", bayrak.kimlik);
                }
            }
            veri.haracSil(eski.kimlik);
        }
    }

    /**
     * Returns null when the document is acceptable, or else the message to show.
     */
    @Override public String dogrula(MinecraftServer sunucu, Antlasma belge) {
        if (!BarisBelgeleri.savasta(belge.a(), belge.b()))
            return "Haraç için iki beylik savaşta olmalı.";
        if (belge.sayi("sure") < belge.sayi("aralik"))
            return "Haraç süresi en az bir ödeme aralığı kadar olmalı.";
        OrduVeri veri = OrduVeri.al(sunucu);
        // Rejects the document if another active tribute has the same a() or the same pair of
        // parties.
        for (Antlasma aktif : Antlasmalar.aktif(veri, null, null))
            if (aktif.no() != belge.no() && aktif.tur() == BelgeTuru.HARAC &&
                    (belge.a().equals(aktif.a()) || BarisBelgeleri.ayniTaraflar(aktif, belge.a(), belge.b())))
                return "Ödeyen beyliğin yürürlükte bir haraç belgesi var.";
        // A nonzero teminat is resolved to a border flag of a(), which must be transferable by
        // treaty and not already pledged. Its identity is then stored; with no collateral, any
        // stale stored identity is removed.
        if (belge.sayi("teminat") > 0) {
            Bayrak bayrak = ToprakIslemi.sinir(sunucu, belge.a(), belge.sayi("teminat"));
            if (!BayrakYoneticisi.antlasmaylaDevredilebilir(bayrak, belge.a()) || ToprakIslemi.teminatli(veri, bayrak.kimlik, belge))
                return "Teminat olarak ödeyen beyliğin uygun bir sınır bayrağını seç.";
            belge.veri().m_128362_("teminat", bayrak.kimlik);
        }
        else belge.veri().m_128473_("teminat");
        return null;
    }

    @Override public String yururlugeAl(MinecraftServer sunucu, Antlasma belge) {
        if (!BarisBelgeleri.tarafsiz(sunucu, belge.a(), belge.b()))
            return "Recruits diplomasi kaydı güncellenemedi.";
        // asilVade keeps the scheduled day separately, so a grace-day delay in vade never shifts
        // later installments.
        belge.veri().m_128356_("vade", belge.baslangic() + belge.sayi("aralik"));
        belge.veri().m_128356_("asilVade", belge.veri().m_128454_("vade"));
        // Integer division: sure 10 with aralik 3 gives 3 installments, and the extra day is
        // dropped.
        belge.veri().m_128405_("kalan", belge.sayi("sure") / belge.sayi("aralik"));
        return null;
    }

    /**
     * Does nothing before the due day; on or after it, tries one installment.
     */
    @Override public void gun(MinecraftServer sunucu, Antlasma belge, long gun) {
        long vade = belge.veri().m_128454_("vade");
        if (gun < vade) return;
        OrduVeri veri = OrduVeri.al(sunucu);
        long tutar = belge.veri().m_128441_("mirasCoin") ? belge.veri().m_128454_("mirasCoin") : belge.sayi("coin");
        if (veri.hazineAktar(belge.a(), belge.b(), tutar)) {
            belge.veri().m_128473_("gecikme");
            int kalan = belge.veri().m_128451_("kalan") - 1;
            belge.veri().m_128405_("kalan", kalan);
            // The next day is counted from the scheduled day, not the grace day. With asilVade 12,
            // aralik 3 and payment on grace day 13, the next is 15. With aralik 1 the next is 13,
            // which equals today, so the recursion below collects again.
            long temel = belge.veri().m_128441_("asilVade") ? belge.veri().m_128454_("asilVade") : vade;
            long sonraki = temel + belge.sayi("aralik");
            belge.veri().m_128356_("asilVade", sonraki);
            belge.veri().m_128356_("vade", sonraki);
            veri.m_77762_();
            Antlasmalar.bildir(sunucu, belge, tutar + " COIN ödendi. Kalan taksit " + Math.max(0, kalan) + '.', false);
            if (kalan <= 0) Antlasmalar.kapat(sunucu, belge, Antlasma.Durum.TAMAMLANDI, "tamamlandı.", false);
            // Bir sonraki taksit de bugüne düşüyorsa hemen tahsil edilir.
            else if (sonraki == gun) gun(sunucu, belge, gun);
        }
        // İlk ödenemeyen taksitte bir günlük ek süre tanınır; ikincisinde belge ihlal sayılır.
        else if (!belge.veri().m_128441_("gecikme")) {
            belge.veri().m_128356_("gecikme", gun);
            belge.veri().m_128356_("vade", gun + 1);
            veri.m_77762_();
            Antlasmalar.bildir(sunucu, belge, "ödenemedi. Son ödeme günü " + (gun + 1) + '.', true);
        }
        else {
            // The breach path tries to hand the pledged flag to b(). Then it closes the document
            // as IHLAL either way and finishes the territory step through ToprakIslemi.bitir.
            Bayrak teminat = ToprakIslemi.secili(veri, belge, "teminat");
            boolean devir = BayrakYoneticisi.antlasmaylaDevredilebilir(teminat, belge.a()) &&
                    ToprakIslemi.devret(sunucu, belge, teminat, belge.b(), "teminat");
            Antlasmalar.kapat(sunucu, belge, Antlasma.Durum.IHLAL,
                    devir ? "ihlal edildi. Teminat bayrağı devredildi." : "ihlal edildi. Teminat devri gerçekleşmedi.", true);
            ToprakIslemi.bitir(sunucu, belge);
        }
    }

    /**
     * The player's faction asks the target faction for tribute; the caller's team is the receiver
     * and the target is the payer.
     */
    public static int iste(ServerPlayer oyuncu, String hedef, int coin, int gun) {
        String alanId = Birlik.takim(oyuncu);
        RecruitsFaction verenUlke = Antlasmalar.ulke(hedef);
        if (!Antlasmalar.lider(oyuncu, alanId)) return Antlasmalar.hata(oyuncu, "Haraç teklifini beylik lideri gönderebilir.");
        if (!Antlasmalar.insanUlkesi(verenUlke) || alanId.equals(verenUlke.getStringID()))
            return Antlasmalar.hata(oyuncu, "Başka bir oyuncu beyliği seç.");
        if (coin > 500 || gun > 30) return Antlasmalar.hata(oyuncu, "Haraç 1–500 COIN ve 1–30 gün aralığında olmalı.");
        String verenId = verenUlke.getStringID();
        if (!BarisBelgeleri.savasta(alanId, verenId)) return Antlasmalar.hata(oyuncu, "Haraç için iki beylik savaşta olmalı.");
        OrduVeri veri = OrduVeri.al(oyuncu.f_8924_);
        // Any earlier tribute between the two that is still an offer, signed or active blocks a
        // new one.
        if (Antlasmalar.hepsi(veri).stream().anyMatch(mevcut ->
                mevcut.tur() == BelgeTuru.HARAC && mevcut.taraf(alanId) && mevcut.taraf(verenId) &&
                        (mevcut.teklif() || mevcut.aktif() || mevcut.durum() == Antlasma.Durum.IMZALI)))
            return Antlasmalar.hata(oyuncu, "Bu iki beylik için mevcut haraç belgesi var.");
        // The document is created before it is sent, so a failed send must mark it withdrawn.
        var belge = Antlasmalar.olustur(veri, BelgeTuru.HARAC, verenId, alanId, alanId);
        belge.sartlar().m_128405_("coin", coin);
        belge.sartlar().m_128405_("sure", gun);
        if (Antlasmalar.gonder(oyuncu, belge) == 0) { belge.durum(Antlasma.Durum.GERI_CEKILDI); return 0; }
        // The player gets a paper item bound to the document, and the proposer then signs revision
        // 1.
        ItemStack kagit = new ItemStack(AntlasmaBelgesi.BELGE.get());
        AntlasmaBelgesi.bagla(kagit, belge);
        oyuncu.m_150109_().m_36054_(kagit);
        return Antlasmalar.imzala(oyuncu, belge, 1);
    }

    /**
     * Run by the payer's leader: hedef names the faction that will receive.
     */
    public static int kabul(ServerPlayer oyuncu, String hedef) {
        String veren = Birlik.takim(oyuncu);
        RecruitsFaction alici = Antlasmalar.ulke(hedef);
        if (alici == null || !Antlasmalar.lider(oyuncu, veren))
            return Antlasmalar.hata(oyuncu, "Haraç teklifini beylik lideri kabul edebilir.");
        var liste = Antlasmalar.hepsi(OrduVeri.al(oyuncu.f_8924_));
        // En yeni teklif önce bulunur.
        for (int i = liste.size() - 1; i >= 0; i--) {
            var belge = liste.get(i);
            if (belge.tur() == BelgeTuru.HARAC && belge.a().equals(veren) && belge.b().equals(alici.getStringID()) &&
                    (belge.teklif() || belge.durum() == Antlasma.Durum.IMZALI))
                return Antlasmalar.imzala(oyuncu, belge, belge.veri().m_128451_("revizyon"));
        }
        return Antlasmalar.hata(oyuncu, "Bu beylikten geçerli haraç teklifi yok.");
    }
}
