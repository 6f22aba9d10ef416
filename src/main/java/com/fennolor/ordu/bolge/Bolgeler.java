/*
 * Keeps each faction's numbered regions in the shared data under "bolgeler" and ties villages to
 * them. A region record points at a flag by id, and it counts as live only while that flag exists,
 * is not an outpost, matches the stored country, and its claim is still owned by that country.
 * yenile runs on server start and at each 1200-tick multiple: it creates a main region for each
 * qualifying main flag, then binds each village to the nearest fitting region that has spare
 * capacity, storing village-to-region links under "yerleskeler". bagla allows manual binding at
 * most once per village per economic day. Capacity comes from the governor record kept by
 * ValiIsleri.
 */
package com.fennolor.ordu.bolge;

import com.fennolor.ordu.OrduAyar;
import com.fennolor.ordu.bayrak.Bayrak;
import com.fennolor.ordu.halk.BeylikHalki;
import com.fennolor.ordu.veri.OrduVeri;
import com.talhanation.recruits.VillageEvents;
import com.talhanation.recruits.governor.ClaimGovernorData;
import com.talhanation.recruits.governor.GovernorManager;
import com.talhanation.recruits.world.RecruitsVillage;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class Bolgeler {
    public record Bolge(int no, Bayrak bayrak, CompoundTag ayar) {
        public String ad() { return ayar.m_128461_("ad"); }
        public int yaricap() { return ayar.m_128451_("yaricap"); }
        public String ulke() { return bayrak.ulke; }
    }

    private Bolgeler() {}

    /**
     * Returns true for the faction leader, or for a player whose name matches a configured founder
     * in any letter case; a null country always returns false, even for founders.
     */
    public static boolean lider(ServerPlayer oyuncu, String ulke) {
        return ulke != null && (GovernorManager.isFactionLeader(ulke, oyuncu.m_20148_())
                || OrduAyar.KURUCULAR.get().stream().anyMatch(kurucu -> kurucu.equalsIgnoreCase(oyuncu.m_6302_())));
    }

    /**
     * Hands back the named sub-compound of the shared data, first storing an empty one if it is
     * missing, so callers never need to check for absence.
     */
    public static CompoundTag bolum(OrduVeri veri, String ad) {
        if (!veri.tac().m_128425_(ad, Tag.TAG_COMPOUND)) veri.tac().m_128365_(ad, new CompoundTag());
        return veri.tac().m_128469_(ad);
    }

    private static CompoundTag kayitlar(OrduVeri veri) { return bolum(veri, "bolgeler"); }

    /**
     * Returns null rather than deleting the record when it is missing, closed, its flag is gone or
     * is an outpost, its stored country differs from the flag's, or the claim now has another
     * owner. A region therefore drops out while its claim is lost and returns if the claim comes
     * back.
     */
    @Nullable
    public static Bolge bul(MinecraftServer sunucu, int no) {
        OrduVeri veri = OrduVeri.al(sunucu);
        CompoundTag kayit = kayitlar(veri).m_128469_(Integer.toString(no));
        if (!kayit.m_128403_("bayrak") || kayit.m_128471_("kapali")) return null;
        Bayrak bayrak = veri.bayrak(kayit.m_128342_("bayrak"));
        if (bayrak == null || bayrak.tur == Bayrak.Tur.KARAKOL || !kayit.m_128461_("ulke").equals(bayrak.ulke)) return null;
        var claim = GovernorManager.getClaim(bayrak.toprak);
        return claim != null && bayrak.ulke.equals(claim.getOwnerFactionStringID()) ? new Bolge(no, bayrak, kayit) : null;
    }

    /**
     * Keys are the decimal region numbers written by kaydet; any other key would make parseInt
     * throw. The result is sorted by number so callers see a fixed order.
     */
    public static List<Bolge> liste(MinecraftServer sunucu, @Nullable String ulke) {
        List<Bolge> sonuc = new ArrayList<>();
        for (String sira : kayitlar(OrduVeri.al(sunucu)).m_128431_()) {
            Bolge bolge = bul(sunucu, Integer.parseInt(sira));
            if (bolge != null && (ulke == null || ulke.equals(bolge.ulke()))) sonuc.add(bolge);
        }
        sonuc.sort(Comparator.comparingInt(Bolge::no));
        return sonuc;
    }

    /**
     * Scans the live regions in number order, so if two regions share a claim, the lower number
     * wins.
     */
    @Nullable
    public static Bolge toprak(MinecraftServer sunucu, @Nullable UUID toprak) {
        if (toprak == null) return null;
        for (Bolge bolge : liste(sunucu, null)) {
            if (toprak.equals(bolge.bayrak.toprak)) return bolge;
        }
        return null;
    }

    /**
     * The counter is raised before use, and a missing counter reads as 0, so the first region is
     * 1. Numbers are never reused, which keeps 0 free to mean "unbound" and -1 free to mean
     * "detached".
     */
    public static Bolge kaydet(MinecraftServer sunucu, Bayrak bayrak, String ad) {
        OrduVeri veri = OrduVeri.al(sunucu);
        int no = veri.tac().m_128451_("bolgeSira") + 1;
        veri.tac().m_128405_("bolgeSira", no);
        CompoundTag kayit = new CompoundTag();
        kayit.m_128362_("bayrak", bayrak.kimlik); kayit.m_128359_("ulke", bayrak.ulke); kayit.m_128359_("ad", ad);
        // A configured default above the upper cap is clamped. For example, a default of 96 with a
        // cap of 64 stores 64.
        kayit.m_128405_("yaricap", Math.min(OrduAyar.BOLGE_YARICAP.get(), OrduAyar.BOLGE_UST_YARICAP.get()));
        kayit.m_128356_("kurulus", veri.ekonomikGun());
        kayitlar(veri).m_128365_(Integer.toString(no), kayit); veri.m_77762_();
        return new Bolge(no, bayrak, kayit);
    }

    /**
     * Only a main flag with a claim still owned by its country gets a region, and only when no
     * live region already sits on that claim, so repeated refreshes create just one.
     */
    public static void merkez(MinecraftServer sunucu, Bayrak bayrak) {
        if (bayrak.tur != Bayrak.Tur.ANA || bayrak.toprak == null) return;
        var claim = GovernorManager.getClaim(bayrak.toprak);
        if (claim != null && bayrak.ulke.equals(claim.getOwnerFactionStringID()) && toprak(sunucu, bayrak.toprak) == null) {
            kaydet(sunucu, bayrak, "Merkez Bölgesi");
        }
    }

    @SubscribeEvent public static void basla(ServerStartedEvent olay) { yenile(olay.getServer()); }

    @SubscribeEvent public static void tick(TickEvent.ServerTickEvent olay) {
        // Runs once per 1200 server ticks, in the END phase only.
        if (olay.phase == TickEvent.Phase.END && olay.getServer().m_129921_() % 1200 == 0) yenile(olay.getServer());
    }

    /**
     * Does nothing until both the governor manager and the village manager exist. Main regions are
     * created first so they appear in the list. bolgeKaydi then runs for each region so that
     * governor records exist before capacity is checked.
     */
    public static void yenile(MinecraftServer sunucu) {
        if (GovernorManager.get() == null || VillageEvents.villageManager == null) return;
        OrduVeri veri = OrduVeri.al(sunucu);
        for (Bayrak bayrak : veri.bayraklar()) merkez(sunucu, bayrak);
        List<Bolge> liste = liste(sunucu, null);
        liste.forEach(bolge -> ValiIsleri.bolgeKaydi(sunucu, bolge));
        CompoundTag baglar = bolum(veri, "yerleskeler");
        HashSet<String> mevcut = new HashSet<>();
        for (RecruitsVillage koy : VillageEvents.villageManager.getVillages()) {
            String kimlik = koy.getId().toString(); mevcut.add(kimlik);
            // A missing link reads as 0, meaning unbound. A village whose current region still
            // fits keeps it even if that region is now over capacity.
            int eski = baglar.m_128451_(kimlik);
            // -1: yerleşke bölgeden elle ayrılmış, otomatik bağlanmaz
            if (eski == -1 || liste.stream().anyMatch(bolge -> bolge.no == eski && uygun(bolge, koy))) continue;
            // Picks the fitting region with spare capacity at the smallest squared distance, and
            // breaks ties by lower number. For example, a village at 400 from both region 2 and
            // region 5 goes to 2.
            Bolge hedef = liste.stream().filter(bolge -> uygun(bolge, koy) && uygunKapasite(sunucu, bolge))
                    .min(Comparator.comparingLong((Bolge bolge) -> mesafe(bolge.bayrak.pos, koy.getCenter()))
                            .thenComparingInt(Bolge::no)).orElse(null);
            // When nothing fits, a stale link is removed. The data is marked changed only when a
            // link was written or removed.
            if (hedef != null) baglar.m_128405_(kimlik, hedef.no);
            else if (eski != 0) baglar.m_128473_(kimlik);
            if (hedef != null || eski != 0) veri.m_77762_();
        }
        // Iterates over a copy of the keys because entries are removed during the loop. This drops
        // links, including -1 markers, for villages that no longer exist.
        for (String anahtar : List.copyOf(baglar.m_128431_())) if (!mevcut.contains(anahtar)) { baglar.m_128473_(anahtar); veri.m_77762_(); }
    }

    /**
     * The distance check compares squared values in long. For example, with radius 64 the limit is
     * 4096, and a village at dx 40, dz 50 gives 1600 + 2500 = 4100, so it does not fit.
     */
    public static boolean uygun(Bolge bolge, RecruitsVillage koy) {
        var claim = koy.getClaim();
        return Level.f_46428_.equals(koy.getDimension()) && claim != null && bolge.ulke().equals(claim.getOwnerFactionStringID())
                && mesafe(bolge.bayrak.pos, koy.getCenter()) <= (long) bolge.yaricap() * bolge.yaricap();
    }

    /**
     * A -1 marker never matches, because region numbers start at 1. Villages whose link remains
     * but that no longer fit are left out.
     */
    public static List<RecruitsVillage> koyler(MinecraftServer sunucu, Bolge bolge) {
        if (VillageEvents.villageManager == null) return List.of();
        CompoundTag baglar = bolum(OrduVeri.al(sunucu), "yerleskeler");
        return VillageEvents.villageManager.getVillages().stream()
                .filter(koy -> baglar.m_128451_(koy.getId().toString()) == bolge.no && uygun(bolge, koy)).toList();
    }

    /**
     * With ekle true the village is bound; with ekle false it is detached by writing -1. The call
     * is refused if the village does not fit, was already changed this economic day, would exceed
     * capacity when joining a new region, or is not in this region when detaching. On success the
     * day is stamped.
     */
    public static boolean bagla(MinecraftServer sunucu, Bolge bolge, RecruitsVillage koy, boolean ekle) {
        if (!uygun(bolge, koy)) return false;
        OrduVeri veri = OrduVeri.al(sunucu); String id = koy.getId().toString();
        CompoundTag degisim = bolum(veri, "yerleskeDegisim");
        if (degisim.m_128441_(id) && degisim.m_128454_(id) == veri.ekonomikGun()) return false;
        CompoundTag bag = bolum(veri, "yerleskeler");
        if (ekle && bag.m_128451_(id) != bolge.no && !uygunKapasite(sunucu, bolge)) return false;
        if (!ekle && bag.m_128451_(id) != bolge.no) return false;
        bag.m_128405_(id, ekle ? bolge.no : -1); degisim.m_128356_(id, veri.ekonomikGun()); veri.m_77762_(); return true;
    }

    /**
     * Capacity is strict: a region at level capacity 3 with 3 villages is full. Without a governor
     * record the lowest capacity applies.
     */
    private static boolean uygunKapasite(MinecraftServer sunucu, Bolge bolge) {
        return koyler(sunucu, bolge).size() < ValiIsleri.kapasite(ValiIsleri.bolgeKaydi(sunucu, bolge));
    }

    public static boolean valiVar(Bolge bolge) {
        ClaimGovernorData veri = BeylikHalki.valiVerisi(GovernorManager.getClaim(bolge.bayrak.toprak));
        return veri != null && veri.hasGovernor();
    }
    /**
     * Computes the squared distance over the two coordinates in dx and dz, in long so large
     * coordinates do not overflow int. For example, offsets of 3 and 4 give 25.
     */
    public static long mesafe(BlockPos bir, BlockPos iki) { long dx = (long) bir.m_123341_() - iki.m_123341_(), dz = (long) bir.m_123343_() - iki.m_123343_(); return dx * dx + dz * dz; }
}
