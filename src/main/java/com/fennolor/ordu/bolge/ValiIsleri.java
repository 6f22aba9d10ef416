/*
 * Tracks region governors in records under "valiler", keyed by governor UUID, holding loyalty,
 * experience, wage debt, missed payments and revolt, captive and dead flags. bolgeKaydi creates or
 * links the record for a region's current governor. gunIsle runs the daily cycle: it prunes old
 * mail, then for each live region it pays the wage from the faction treasury, adjusts loyalty,
 * experience and debt, checks for revolt, grants a budget and files a report to the mailbox. Level
 * tables map experience to wage and village capacity.
 */
package com.fennolor.ordu.bolge;

import com.fennolor.ordu.OrduAyar;
import com.fennolor.ordu.halk.BeylikHalki;
import com.fennolor.ordu.halk.ValiHazinesi;
import com.fennolor.ordu.veri.OrduVeri;
import com.talhanation.recruits.entities.GovernorEntity;
import com.talhanation.recruits.governor.ClaimGovernorData;
import com.talhanation.recruits.governor.GovernorManager;
import com.talhanation.recruits.world.RecruitsVillage;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

public final class ValiIsleri {
    /**
     * The level is one more than the highest index whose threshold is at or below xp, giving
     * levels 1 to 5. For example, xp 200 passes 180 at index 2, so the level is 3, the wage is 10
     * and the capacity is 5.
     */
    private static final int[] SEVIYE_XP = {0, 60, 180, 400, 750};
    private static final int[] MAAS = {6, 8, 10, 13, 16};
    private static final int[] KAPASITE = {3, 4, 5, 6, 8};
    private ValiIsleri() {}

    public static CompoundTag kayitlar(OrduVeri veri) { return Bolgeler.bolum(veri, "valiler"); }
    public static long borc(CompoundTag kayit) { return kayit.m_128454_("borc"); }

    public static int seviye(CompoundTag kayit) {
        int xp = kayit.m_128451_("xp");
        for (int i = SEVIYE_XP.length - 1; i >= 0; i--) if (xp >= SEVIYE_XP[i]) return i + 1;
        return 1;
    }

    public static int kapasite(@Nullable CompoundTag kayit) {
        return kayit == null ? KAPASITE[0] : KAPASITE[seviye(kayit) - 1];
    }

    public static int maas(CompoundTag kayit) { return MAAS[seviye(kayit) - 1]; }

    @Nullable
    public static CompoundTag kayit(OrduVeri veri, @Nullable UUID id) {
        return id != null && kayitlar(veri).m_128441_(id.toString()) ? kayitlar(veri).m_128469_(id.toString()) : null;
    }

    /**
     * Returns null when the claim has no governor. A new record starts at loyalty 75 with today as
     * its pay day, so the first wage falls on a later day. It also returns null for a record of
     * another country or a dead governor, and keeps the stored region number current.
     */
    @Nullable
    public static CompoundTag bolgeKaydi(MinecraftServer sunucu, Bolgeler.Bolge bolge) {
        ClaimGovernorData data = BeylikHalki.valiVerisi(GovernorManager.getClaim(bolge.bayrak().toprak));
        if (data == null || !data.hasGovernor()) return null;
        OrduVeri veri = OrduVeri.al(sunucu); UUID id = data.getGovernorId(); CompoundTag kayit = kayit(veri, id);
        if (kayit == null) {
            kayit = new CompoundTag(); kayit.m_128362_("id", id); kayit.m_128359_("ulke", bolge.ulke());
            kayit.m_128359_("ad", data.getGovernorName()); kayit.m_128405_("sadakat", 75); kayit.m_128356_("maasGunu", veri.ekonomikGun());
            kayitlar(veri).m_128365_(id.toString(), kayit); veri.m_77762_();
        }
        if (!bolge.ulke().equals(kayit.m_128461_("ulke")) || kayit.m_128471_("olu")) return null;
        if (kayit.m_128451_("bolge") != bolge.no()) { kayit.m_128405_("bolge", bolge.no()); veri.m_77762_(); }
        return kayit;
    }

    public static boolean durdu(@Nullable CompoundTag kayit) { return kayit != null && (kayit.m_128471_("isyan") || kayit.m_128471_("esir") || kayit.m_128471_("olu")); }

    /**
     * Looks up the record by entity id, falling back to the governed claim's region. Death resets
     * the region link to 0. Only a state turning true sends an urgent letter, and any state other
     * than death is announced as capture.
     */
    public static void durumDuyur(MinecraftServer sunucu, GovernorEntity vali, String durum, boolean deger) {
        OrduVeri veri = OrduVeri.al(sunucu); Bolgeler.Bolge bolge = Bolgeler.toprak(sunucu, vali.getGovernedClaim());
        CompoundTag kayit = kayit(veri, vali.m_20148_()); if (kayit == null && bolge != null) kayit = bolgeKaydi(sunucu, bolge);
        if (kayit == null) return; kayit.m_128379_(durum, deger);
        if (deger) {
            if (durum.equals("olu")) kayit.m_128405_("bolge", 0);
            KralPostasi.bildir(sunucu, kayit.m_128461_("ulke"), vali.m_7755_().getString() + (durum.equals("olu") ? " hayatını kaybetti." : " esir alındı."), "/ordu vali", true);
        }
        veri.m_77762_();
    }

    public static boolean durdu(GovernorEntity vali) { return vali.m_9236_() instanceof ServerLevel dunya && durdu(kayit(OrduVeri.al(dunya.m_7654_()), vali.m_20148_())); }

    public static boolean yonetilen(GovernorEntity vali) {
        return vali.m_9236_() instanceof ServerLevel dunya && (kayit(OrduVeri.al(dunya.m_7654_()), vali.m_20148_()) != null || Bolgeler.toprak(dunya.m_7654_(), vali.getGovernedClaim()) != null);
    }

    public static void gunIsle(MinecraftServer sunucu, long gun) {
        OrduVeri veri = OrduVeri.al(sunucu); KralPostasi.temizle(sunucu, gun);
        for (Bolgeler.Bolge bolge : Bolgeler.liste(sunucu, null)) {
            // The pay-day check makes a second run on the same day a no-op for that region, and
            // captive or dead governors are not paid.
            CompoundTag kayit = bolgeKaydi(sunucu, bolge); if (kayit == null || kayit.m_128471_("olu") || kayit.m_128471_("esir") || kayit.m_128454_("maasGunu") >= gun) continue;
            kayit.m_128356_("maasGunu", gun); int maas = maas(kayit); boolean odendi = veri.hazineAl(bolge.ulke(), maas); int memnuniyet = kayit.m_128451_("sadakat");
            if (odendi) {
                // Payment adds 3 loyalty up to 100 and resets missed payments. Experience grows
                // only outside revolt and stops at 750, the top threshold. Debt is not reduced
                // here.
                kayit.m_128405_("sadakat", Math.min(100, memnuniyet + 3)); kayit.m_128405_("gecikme", 0);
                if (!kayit.m_128471_("isyan")) kayit.m_128405_("xp", Math.min(750, kayit.m_128451_("xp") + 3));
            } else {
                // Saves the loyalty from before the first unpaid day only, so it is not
                // overwritten while debt keeps growing.
                if (borc(kayit) == 0) kayit.m_128405_("borcOncesi", memnuniyet);
                // Capping before the addition keeps the debt from overflowing. Each unpaid day
                // costs 12 loyalty: 75 becomes 63, then 51, and so on down to 0.
                kayit.m_128356_("borc", Math.min(Long.MAX_VALUE - maas, borc(kayit)) + maas); kayit.m_128405_("gecikme", kayit.m_128451_("gecikme") + 1);
                kayit.m_128405_("sadakat", Math.max(0, memnuniyet - 12));
                KralPostasi.bildir(sunucu, bolge.ulke(), bolge.ad() + " Valisinin maaşı ödenemedi.", "/ordu vali bilgi " + bolge.no(), true);
            }
            // The budget is granted only to a governor who is not stopped and has at least 40
            // loyalty; otherwise the report shows 0.
            isyan(sunucu, bolge, kayit, gun); int fon = !durdu(kayit) && kayit.m_128451_("sadakat") >= 40 ? ValiHazinesi.bolgeButcesi(sunucu, bolge) : 0;
            rapor(sunucu, bolge, kayit, gun, odendi ? maas : 0, fon); veri.m_77762_();
        }
    }

    /**
     * Applies only when revolts are enabled and the governor is not already revolting. With
     * loyalty under 20 and debt owed, the first day sets an ultimatum, and the revolt starts once
     * it is two days old, for example at day 12 for an ultimatum from day 10. If either condition
     * lifts, the ultimatum is cleared.
     */
    private static void isyan(MinecraftServer sunucu, Bolgeler.Bolge bolge, CompoundTag kayit, long gun) {
        if (!OrduAyar.VALI_ISYAN.get() || kayit.m_128471_("isyan")) return;
        if (kayit.m_128451_("sadakat") < 20 && borc(kayit) != 0) {
            if (!kayit.m_128441_("ultimatom")) {
                kayit.m_128356_("ultimatom", gun);
                KralPostasi.bildir(sunucu, bolge.ulke(), bolge.ad() + " Valisi iki ekonomik gün içinde maaş borcunun kapanmasını istiyor.", "/ordu vali bilgi " + bolge.no(), true);
            } else if (kayit.m_128454_("ultimatom") <= gun - 2) {
                kayit.m_128379_("isyan", true);
                if (sunucu.m_129783_().m_8791_(kayit.m_128342_("id")) instanceof GovernorEntity vali) {
                    vali.controller.reset();
                    vali.setRuling(false);
                    vali.m_21573_().m_26573_();
                }
                KralPostasi.bildir(sunucu, bolge.ulke(), bolge.ad() + " Valisi isyan etti. Bölge yönetimi durdu.", "/ordu vali bilgi " + bolge.no(), true);
            }
        } else kayit.m_128473_("ultimatom");
    }

    /**
     * Ends a revolt only when debt is zero and loyalty is at least 40.
     */
    public static void kriziCoz(CompoundTag kayit) { if (borc(kayit) == 0 && kayit.m_128451_("sadakat") >= 40) { kayit.m_128379_("isyan", false); kayit.m_128473_("ultimatom"); } }

    private static void rapor(MinecraftServer sunucu, Bolgeler.Bolge bolge, CompoundTag kayit, long gun, int maas, int butce) {
        CompoundTag raporlar = Bolgeler.bolum(OrduVeri.al(sunucu), "raporlar"); String key = Integer.toString(bolge.no()); ListTag liste = raporlar.m_128437_(key, Tag.TAG_COMPOUND);
        CompoundTag rapor = new CompoundTag(); rapor.m_128356_("gun", gun); rapor.m_128359_("vali", kayit.m_128461_("ad")); rapor.m_128405_("maas", maas);
        rapor.m_128405_("butce", butce); rapor.m_128405_("aktarim", bolge.ayar().m_128451_("sonAktarim")); rapor.m_128405_("sadakat", kayit.m_128451_("sadakat"));
        rapor.m_128356_("borc", borc(kayit)); rapor.m_128379_("isyan", kayit.m_128471_("isyan"));
        List<RecruitsVillage> koyler = Bolgeler.koyler(sunucu, bolge); rapor.m_128405_("yerleske", koyler.size());
        rapor.m_128405_("nufus", koyler.stream().mapToInt(koy -> koy.getInhabitants(sunucu.m_129783_().m_46468_() / 24000L)).sum());
        var claim = GovernorManager.getClaim(bolge.bayrak().toprak); var data = BeylikHalki.valiVerisi(claim);
        if (data != null) { rapor.m_128405_("valiSandigi", data.lastKnownTreasury); rapor.m_128405_("doluGorev", (int) data.getPosts().stream().filter(gorev -> gorev.getAssigned() != null).count()); rapor.m_128379_("kusatma", claim.isUnderSiege); }
        // Keeps the latest 90 reports per region by dropping the oldest. Days divisible by 7 point
        // to the weekly report command.
        liste.add(rapor); while (liste.size() > 90) liste.remove(0); raporlar.m_128365_(key, liste);
        String komut = gun % 7 == 0 ? "/ordu rapor haftalik " : "/ordu rapor gunluk ";
        KralPostasi.bildir(sunucu, bolge.ulke(), bolge.ad() + (gun % 7 == 0 ? " haftalık raporu hazır." : " günlük raporu hazır."), komut + bolge.no(), false);
    }
}
