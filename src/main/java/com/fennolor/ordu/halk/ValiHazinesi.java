/*
 * Moves coin between the faction's cash treasury kept in OrduVeri and the governor's assigned
 * chest in the main-flag claim. Every transfer path first requires the configured currency to be
 * the copper coin item and obtains the chest through sandik, which refuses a chest outside the
 * claim or not loaded. aktar serves a manual transfer by the claim owner, otomatik sweeps coin
 * above a threshold into the treasury once per transfer day per region, and bolgeButcesi tops the
 * chest up toward a region budget while leaving a reserve. sonValiAktarimTick on the main flag
 * keeps a manual and an automatic transfer from both running in one tick.
 */
package com.fennolor.ordu.halk;

import com.fennolor.ordu.Mesaj;
import com.fennolor.ordu.OrduAyar;
import com.fennolor.ordu.bayrak.Bayrak;
import com.fennolor.ordu.bayrak.BayrakYoneticisi;
import com.fennolor.ordu.bolge.Bolgeler;
import com.fennolor.ordu.bolge.ValiIsleri;
import com.fennolor.ordu.ekonomi.Para;
import com.fennolor.ordu.veri.OrduVeri;
import com.talhanation.recruits.governor.ClaimGovernorData;
import com.talhanation.recruits.governor.GovernorGarrison;
import com.talhanation.recruits.governor.GovernorManager;
import com.talhanation.recruits.world.RecruitsClaim;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Ana nakit hazine ile Vali sandığı arasındaki nakit köprüsü. Para toprak
 * sahibinin isteğiyle, otomatik aktarımla ya da bölge bütçesiyle, yüklü sandık
 * ve yeterli alanla taşınır.
 */
public final class ValiHazinesi {

    /** Aktarımlar yalnız Recruits para birimi bu bakır sikkeyse çalışır. */
    private static final ResourceLocation BAKIR = ResourceLocation.fromNamespaceAndPath(
            "lightmanscurrency", "coin_copper");

    private ValiHazinesi() {}

    /**
     * Shows the treasury balance and chest status to any caller, but the transfer suggestion
     * buttons only to the faction leader.
     */
    public static void goster(ServerPlayer oyuncu, String ulke) {
        MinecraftServer sunucu = oyuncu.m_20194_();
        Bayrak ana = BayrakYoneticisi.anaBayrak(sunucu, ulke);
        RecruitsClaim toprak = ana == null ? null : GovernorManager.getClaim(ana.toprak);
        oyuncu.m_213846_(Mesaj.baslik("Beylik Hazinesi"));
        oyuncu.m_213846_(Mesaj.alan("Ana hazine", Para.yaz(OrduVeri.al(sunucu).hazine(ulke))));
        oyuncu.m_213846_(Mesaj.alan("Vali sandığı",
                HalkPaneli.sandikMetni(sunucu.m_129783_(), toprak, BeylikHalki.valiVerisi(toprak))));
        if (GovernorManager.isFactionLeader(ulke, oyuncu.m_20148_())) {
            oyuncu.m_213846_(Mesaj.yazdir("Valiye aktar", "/ordu hazine valiye ").m_130946_(" ")
                    .m_7220_(Mesaj.yazdir("Validen al", "/ordu hazine validen ")));
        }
    }

    /**
     * Returns 1 on success and 0 with an error otherwise; checks run in the order ownership,
     * currency, chest, same-tick guard, then space or funds for the chosen direction, so no coin
     * moves until every check passes.
     */
    public static int aktar(ServerPlayer oyuncu, String ulke, int miktar, boolean valiye) {
        MinecraftServer sunucu = oyuncu.m_20194_();
        ServerLevel dunya = sunucu.m_129783_();
        Bayrak ana = BayrakYoneticisi.anaBayrak(sunucu, ulke);
        RecruitsClaim toprak = ana == null ? null : GovernorManager.getClaim(ana.toprak);
        if (toprak == null || !ulke.equals(toprak.getOwnerFactionStringID())
                || !GovernorManager.isClaimOwner(toprak, oyuncu.m_20148_())) {
            return hata(oyuncu, "Aktarım için beyliğinin ana toprağına ve Vali sandığına sahip olmalısın.",
                    "/ordu halk");
        }
        if (!bakirKullaniliyor()) {
            return hata(oyuncu, "Vali sandığı COIN kullanmalı.", "/ordu hazine");
        }
        ClaimGovernorData veri = BeylikHalki.valiVerisi(toprak);
        Container sandik = sandik(dunya, toprak, veri);
        if (sandik == null) {
            return hata(oyuncu, "Atanmış Vali sandığı yüklü olmalı. Sandığa yaklaş veya Valiyle bir sandık belirle.",
                    "/ordu halk");
        }
        long zaman = dunya.m_46467_();
        if (ana.sonValiAktarimTick == zaman) {
            // Aynı tick içinde ikinci bir aktarım yapılmaz.
            return hata(oyuncu, "Bu anda bir aktarım yapıldı. Tekrar dene.", "/ordu hazine");
        }
        OrduVeri v = OrduVeri.al(sunucu);
        if (valiye) {
            // Space is checked before the treasury is debited, so a chest without room never takes
            // money out.
            if (bosYuva(sandik) < miktar) {
                return hata(oyuncu, "Vali sandığında yeterli boş yer yok.", "/ordu hazine");
            }
            if (!v.hazineAl(ulke, miktar)) {
                return hata(oyuncu, "Ana hazinede yeterli COIN yok.", "/ordu hazine");
            }
            // The return value is treated as the amount that did not fit; on a partial fit the
            // part that went in is removed again and the full amount is refunded, e.g. 100 asked
            // with 30 left over removes 70 and returns 100 to the treasury.
            int kalan = GovernorGarrison.addCurrency(sandik, miktar);
            if (kalan > 0) {
                GovernorGarrison.removeCurrency(sandik, miktar - kalan);
                v.hazineEkle(ulke, miktar);
                return hata(oyuncu, "Sandık aktarımı tamamlanamadı.", "/ordu hazine");
            }
        } else {
            // Ana hazineye sığmayacak tutar çekilmez.
            if (miktar > Long.MAX_VALUE - v.hazine(ulke)) {
                return hata(oyuncu, "Ana hazine bu tutarı alamıyor.", "/ordu hazine");
            }
            if (GovernorGarrison.countCurrency(sandik) < miktar) {
                return hata(oyuncu, "Vali sandığında yeterli COIN yok.", "/ordu hazine");
            }
            // geriAl credits only what was actually removed, so a mismatch between the count and
            // the removal cannot add coin to the treasury.
            geriAl(v, ulke, sandik, miktar);
        }
        // Bu tick'te başka bir aktarım (otomatik dahil) yapılmasın.
        ana.sonValiAktarimTick = zaman;
        oyuncu.m_213846_(Mesaj.basari(Para.yazKisa(miktar) + " COIN "
                + (valiye ? "ana hazineden Vali sandığına" : "Vali sandığından ana hazineye") + " aktarıldı."));
        return 1;
    }

    /**
     * Sends the error with an open button for the given command and returns 0 for the caller to
     * pass on.
     */
    private static int hata(ServerPlayer oyuncu, String metin, String komut) {
        oyuncu.m_213846_(Mesaj.hata(metin).m_130946_(" ").m_7220_(Mesaj.oneri("Aç", komut)));
        return 0;
    }

    /**
     * False when Para is not ready or when the registry key of GovernorGarrison's currency item
     * differs from BAKIR.
     */
    private static boolean bakirKullaniliyor() {
        return Para.hazir() && BAKIR.equals(ForgeRegistries.ITEMS.getKey(GovernorGarrison.getCurrency()));
    }

    /**
     * Returns the treasury container only if data and position exist, the claim is known, and the
     * position lies inside it and is loaded; for a double chest the other half must pass the same
     * two checks, so a chest straddling the claim edge is refused.
     */
    @Nullable
    static Container sandik(ServerLevel dunya, @Nullable RecruitsClaim toprak,
            @Nullable ClaimGovernorData veri) {
        if (veri == null || veri.getTreasuryPos() == null) {
            return null;
        }
        BlockPos pos = veri.getTreasuryPos();
        if (toprak == null || !GovernorManager.isInClaim(toprak, pos) || !dunya.m_46749_(pos)) {
            return null;
        }
        BlockState blok = dunya.m_8055_(pos);
        if (blok.m_60734_() instanceof ChestBlock && blok.m_61143_(ChestBlock.f_51479_) != ChestType.SINGLE) {
            // Çift sandığın diğer yarısı da yüklü ve toprak içinde olmalı.
            BlockPos diger = pos.m_121945_(ChestBlock.m_51584_(blok));
            if (!dunya.m_46749_(diger) || !GovernorManager.isInClaim(toprak, diger)) {
                return null;
            }
        }
        return GovernorGarrison.getContainer(dunya, pos);
    }

    /**
     * Counts how many more currency items fit: each empty slot or same-item stack adds the
     * per-slot limit (the smaller of the item's and the container's maximum) minus its count, e.g.
     * a limit of 64 with one stack of 50 and one empty slot gives 14 + 64 = 78.
     */
    private static int bosYuva(Container sandik) {
        ItemStack bakir = new ItemStack(GovernorGarrison.getCurrency());
        int yer = 0;
        for (int i = 0; i < sandik.m_6643_(); i++) {
            ItemStack bulunan = sandik.m_8020_(i);
            if (bulunan.m_41619_() || ItemStack.m_150942_(bulunan, bakir)) {
                // Yalnız boş slotu değil, mevcut istiflerdeki gerçek boşluğu da sayarız.
                yer += Math.max(0, Math.min(bakir.m_41741_(), sandik.m_6893_()) - bulunan.m_41613_());
            }
        }
        return yer;
    }

    private static void geriAl(OrduVeri v, String ulke, Container sandik, int miktar) {
        // Yalnız sandıktan gerçekten alınan miktar hazineye eklenir.
        int alinan = GovernorGarrison.removeCurrency(sandik, miktar);
        // A zero removal changes nothing, so the treasury is not touched.
        if (alinan > 0) {
            v.hazineEkle(ulke, alinan);
        }
    }

    /**
     * Each region stores under aktarimGunu the last day it was processed and is skipped when that
     * value is equal or later, so repeated calls with the same day move nothing a second time.
     */
    public static void otomatik(MinecraftServer sunucu, long aktarimGunu) {
        // Bakır para birimi kullanılmıyorsa otomatik aktarım hiç çalışmaz.
        if (!bakirKullaniliyor()) {
            return;
        }
        ServerLevel dunya = sunucu.m_129783_();
        long zaman = dunya.m_46467_();
        OrduVeri v = OrduVeri.al(sunucu);
        for (Bolgeler.Bolge bolge : Bolgeler.liste(sunucu, null)) {
            var ayarlar = bolge.ayar();
            Bayrak ana = bolge.bayrak();
            // sonAktarim is reset to 0 for every region before any skip, so it reflects only this
            // pass's sweep.
            ayarlar.m_128405_("sonAktarim", 0);
            // Bölgede açık seçenek yoksa genel ayar geçerlidir.
            boolean acik = ayarlar.m_128441_("aktarim")
                    ? ayarlar.m_128471_("aktarim") : OrduAyar.VALI_OTOMATIK_AKTAR.get();
            // Skips a region when transfers are off, when ValiIsleri reports it stopped, when a
            // manual transfer already used this tick, or when it was already processed for this
            // day; a skipped region keeps its old aktarimGunu.
            if (!acik || ValiIsleri.durdu(ValiIsleri.bolgeKaydi(sunucu, bolge))
                    || ana.sonValiAktarimTick == zaman || ayarlar.m_128454_("aktarimGunu") >= aktarimGunu) {
                continue;
            }
            RecruitsClaim toprak = GovernorManager.getClaim(ana.toprak);
            if (toprak == null || !ana.ulke.equals(toprak.getOwnerFactionStringID())) {
                continue;
            }
            ClaimGovernorData veri = BeylikHalki.valiVerisi(toprak);
            if (veri == null || !veri.hasGovernor()) {
                continue;
            }
            Container sandik = sandik(dunya, toprak, veri);
            if (sandik == null) {
                continue;
            }
            // Vali sandığında eşiği aşan para ana hazineye taşınır.
            int fazla = GovernorGarrison.countCurrency(sandik)
                    - OrduAyar.VALI_AKTARIM_ESIGI.get();
            // E.g. a chest with 1500 and a threshold of 1000 sweeps 500; at or below the threshold
            // nothing moves, but the day is still marked as processed below.
            if (fazla > 0) {
                // Caps the amount at what the treasury can still hold; the minimum never exceeds
                // fazla, so it fits back into an int.
                int miktar = (int) Math.min(Long.MAX_VALUE - v.hazine(ana.ulke), fazla);
                geriAl(v, ana.ulke, sandik, miktar);
                ayarlar.m_128405_("sonAktarim", miktar);
                ana.sonValiAktarimTick = zaman;
            }
            // Reached only when every check above passed, whether or not any coin moved.
            ayarlar.m_128356_("aktarimGunu", aktarimGunu);
            v.m_77762_();
        }
    }

    /**
     * Bölgenin "butce" ayarı varsa Vali sandığını ana hazineden (rezerv
     * korunarak) bu tutara kadar doldurur ve sandığa eklenen miktarı döndürür.
     */
    public static int bolgeButcesi(MinecraftServer sunucu, Bolgeler.Bolge b) {
        if (!bakirKullaniliyor() || !b.ayar().m_128441_("butce")) {
            return 0;
        }
        RecruitsClaim toprak = GovernorManager.getClaim(b.bayrak().toprak);
        ClaimGovernorData veri = BeylikHalki.valiVerisi(toprak);
        Container sandik = sandik(sunucu.m_129783_(), toprak, veri);
        if (sandik == null || veri == null) {
            return 0;
        }
        var v = OrduVeri.al(sunucu);
        int minimum = b.ayar().m_128451_("butce");
        // The region budget is also written into the governor data as its per-day budget each time
        // this runs.
        veri.setBudgetPerDay(minimum);
        // eksik is negative when the chest already holds more than the budget, and it is clamped
        // to 0 below.
        int eksik = minimum - GovernorGarrison.countCurrency(sandik);
        // Üç sınır birden: eksik, sığacak yer, hazineden çekilebilecek
        // miktar (rezerv korunarak).
        long rezerv = OrduAyar.HAZINE_REZERVI.get();
        // E.g. budget 1000, chest 400, room 300, treasury 900, reserve 500: min(min(600, 300),
        // 400) gives 300 to move.
        int fon = (int) Math.min(Math.min(Math.max(0, eksik), bosYuva(sandik)),
                Math.max(0, v.hazine(b.ulke()) - rezerv));
        if (fon <= 0 || !v.hazineAl(b.ulke(), fon)) {
            return 0;
        }
        // Whatever did not fit goes back to the treasury, and the result counts only the coin
        // actually added.
        int kalan = GovernorGarrison.addCurrency(sandik, fon);
        if (kalan > 0) {
            v.hazineEkle(b.ulke(), kalan);
        }
        return fon - kalan;
    }
}
