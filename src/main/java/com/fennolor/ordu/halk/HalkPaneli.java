/*
 * Builds the chat report for the population panel and keeps the bookkeeping it reads. That
 * bookkeeping is a map of loaded worker entities filled and emptied by level join and leave
 * events, a per-claim cache of free-bed and garrison counts, and tax and governor-report records
 * stored on the faction's main flag. goster resolves the player's faction and main flag, sums the
 * cached readings over every claim, counts loaded workers by entity type, then hands off to
 * gosterVali for the tax, governor, chest and report lines. vergiToplandi and raporAl write onto
 * the main flag and save it through OrduVeri. The server-stopping handler empties both static
 * maps.
 */
package com.fennolor.ordu.halk;

import com.fennolor.ordu.Birlik;
import com.fennolor.ordu.Mesaj;
import com.fennolor.ordu.bayrak.Bayrak;
import com.fennolor.ordu.bayrak.BayrakYoneticisi;
import com.fennolor.ordu.ekonomi.Para;
import com.fennolor.ordu.veri.OrduVeri;
import com.talhanation.recruits.GovernorEvent;
import com.talhanation.recruits.api.governor.GovernorReport;
import com.talhanation.recruits.governor.ClaimGovernorData;
import com.talhanation.recruits.governor.GovernorGarrison;
import com.talhanation.recruits.governor.GovernorManager;
import com.talhanation.recruits.governor.GovernorPost;
import com.talhanation.recruits.world.RecruitsClaim;
import com.talhanation.recruits.world.RecruitsVillage;
import com.talhanation.workers.entities.AbstractWorkerEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.level.ChunkPos;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * /ordu halk — beyliğin halk dökümü ve vali defteri. Vergi
 * {@link GovernorEvent.TaxCollected} ile, vali raporu {@link #raporAl} ile
 * kaydedilir; yatak ve garnizon sayıları kısa süreli bir önbellekten okunur.
 */
public final class HalkPaneli {

    /** Bir topraktaki yatak ve garnizon okumasının 5 sn önbelleği. */
    private record YukluDurum(long zaman, long bosYatak, int garnizon) {}

    /** Yüklü işçiler — entity dünyadan ayrılınca düşer. */
    private static final Map<UUID, AbstractWorkerEntity> ISCILER = new HashMap<>();
    /**
     * Keyed by claim UUID and never evicted except on server stop; an entry older than 100 ticks
     * is simply overwritten the next time yukluDurum recomputes that claim.
     */
    private static final Map<UUID, YukluDurum> ONBELLEK = new HashMap<>();

    private HalkPaneli() {}

    /** Bir devlete ait Recruits toprakları. */
    static List<RecruitsClaim> topraklar(MinecraftServer sunucu, String ulke) {
        // Starts from every flag of the faction and keeps only claims that still resolve and whose
        // owner faction ID equals ulke, so a flag left on land the faction no longer owns drops
        // out here.
        return BayrakYoneticisi.ulkeBayraklari(sunucu, ulke).stream()
                .map(b -> GovernorManager.getClaim(b.toprak))
                .filter(c -> c != null && ulke.equals(c.getOwnerFactionStringID()))
                .toList();
    }

    /** Bir Recruits devletinin topraklarındaki toplam nüfus. */
    public static int nufus(MinecraftServer sunucu, String ulke) {
        // Adds each claim's inhabitant count as reported by GovernorManager; when no claims match,
        // the sum is 0.
        return topraklar(sunucu, ulke).stream()
                .mapToInt(c -> GovernorManager.getInhabitants(sunucu.m_129783_(), c))
                .sum();
    }

    /**
     * Returns 0 after an error hint when the player's faction has no main flag or its claim does
     * not resolve, otherwise 1 once the full report is sent.
     */
    static int goster(ServerPlayer oyuncu) {
        MinecraftServer sunucu = oyuncu.m_20194_();
        ServerLevel dunya = sunucu.m_129783_();
        String ulke = Birlik.takim(oyuncu);
        Bayrak ana = BayrakYoneticisi.anaBayrak(sunucu, ulke);
        // This seat claim is compared by reference in the loop below, so it only matches when
        // getClaim hands back the same instance that topraklar collected.
        RecruitsClaim merkez = ana == null ? null : GovernorManager.getClaim(ana.toprak);
        if (merkez == null) {
            oyuncu.m_213846_(Mesaj.hata("Halkı görmek için bir ana bayrağa bağlı beyliğe katıl.")
                    .m_7220_(Component.m_237113_(" "))
                    .m_7220_(Mesaj.oneri("Beylik kurma kılavuzu", "/ordu bilgi 3")));
            return 0;
        }

        List<RecruitsClaim> topraklar = topraklar(sunucu, ulke);
        List<RecruitsVillage> koyler = topraklar.stream()
                .flatMap(c -> GovernorManager.getVillages(c).stream()).toList();
        // Day index at 24000 ticks per day, e.g. a level time of 50000 gives day 2; it drives both
        // the village inhabitant counts and the matching of yesterday's tax.
        long gun = dunya.m_46468_() / 24000L;

        // Garnizon sınırı yalnız merkez ve valisi olan topraklar için sayılır.
        long bosYatak = 0;
        int garnizon = 0;
        int sinir = 0;
        for (RecruitsClaim toprak : topraklar) {
            // Each reading may be up to 100 ticks old, and unloaded chunks add no beds, so the bed
            // and garrison totals cover loaded ground only.
            YukluDurum durum = yukluDurum(dunya, toprak);
            bosYatak += durum.bosYatak;
            garnizon += durum.garnizon;
            ClaimGovernorData vali = BeylikHalki.valiVerisi(toprak);
            if (toprak == merkez || (vali != null && vali.hasGovernor())) {
                sinir += GovernorManager.getGarrisonCap(toprak);
            }
        }

        oyuncu.m_213846_(Mesaj.baslik(merkez.getOwnerFaction().getTeamDisplayName() + " · Halk"));
        // Population here sums village inhabitants for the day, which is a different source than
        // nufus, which asks GovernorManager per claim.
        oyuncu.m_213846_(Mesaj.alan("Nüfus", koyler.stream().mapToInt(k -> k.getInhabitants(gun)).sum()));
        oyuncu.m_213846_(Mesaj.alan("Boş yatak (yüklü alan)", bosYatak));
        oyuncu.m_213846_(Mesaj.alan("Köy", koyler.size()));
        oyuncu.m_213846_(Mesaj.alan("Soylu", koyler.stream().mapToInt(k -> k.nobles.size()).sum()));
        oyuncu.m_213846_(Mesaj.alan("Garnizon (yüklü) / sınır", garnizon + " / " + sinir));

        // Keyed by the string taken from each worker's entity type, which is later rendered as a
        // translatable component; the TreeMap prints the lines sorted by that key.
        Map<String, Integer> meslekler = new TreeMap<>();
        for (AbstractWorkerEntity isci : ISCILER.values()) {
            // A worker counts only if its owner is a member of ulke; workers outside loaded chunks
            // are not in ISCILER at all.
            if (isci.m_6084_() && GovernorManager.isFactionMember(ulke, isci.getOwnerUUID())) {
                meslekler.merge(isci.m_6095_().m_20675_(), 1, Integer::sum);
            }
        }
        // The total is the sum of the per-type counts, so it equals the number of workers that
        // passed the check above.
        oyuncu.m_213846_(Mesaj.alan("İşçi (yüklü)",
                meslekler.values().stream().mapToInt(Integer::intValue).sum()));
        meslekler.forEach((meslek, sayi) -> oyuncu.m_213846_(
                Mesaj.satir("").m_7220_(Component.m_237115_(meslek)).m_130946_(" × " + sayi)));

        // Governor data, tax and report lines come from the seat claim only, not from the
        // faction's other claims.
        ClaimGovernorData data = BeylikHalki.valiVerisi(merkez);
        gosterVali(oyuncu, dunya, data, ana, gun);

        oyuncu.m_213846_(Mesaj.oneri("Hazine", "/ordu hazine").m_130946_(" ")
                .m_7220_(Mesaj.oneri("Halk ve köy kılavuzu", "/ordu bilgi 4")));
        return 1;
    }

    /** Bir topraktaki yüklü alan yatakları ve garnizonu — 100 tick'lik önbellekle. */
    private static YukluDurum yukluDurum(ServerLevel dunya, RecruitsClaim toprak) {
        // The cache hits while fewer than 100 ticks have passed since the stored reading, e.g. a
        // reading stored at 1000 is reused at 1099 and recomputed at 1100.
        long zaman = dunya.m_46467_();
        YukluDurum eski = ONBELLEK.get(toprak.getUUID());
        if (eski != null && zaman - eski.zaman < 100) {
            return eski;
        }
        long yatak = 0;
        for (ChunkPos parca : toprak.getClaimedChunks()) {
            // Unloaded chunks are skipped rather than loaded, so a claim with no loaded chunks
            // reports zero beds.
            if (!dunya.m_7232_(parca.f_45578_, parca.f_45579_)) {
                continue;
            }
            // Counts the points of interest of the selected PoiTypes entry in this chunk whose
            // occupancy still has space, which the panel labels as free beds.
            yatak += dunya.m_8904_()
                    .m_27117_(t -> t.m_203565_(PoiTypes.f_218060_), parca, PoiManager.Occupancy.HAS_SPACE)
                    .count();
        }
        ClaimGovernorData data = BeylikHalki.valiVerisi(toprak);
        // Without governor data or an assigned governor the garrison is 0 and countGarrison is not
        // called.
        int asker = data != null && data.hasGovernor()
                ? GovernorManager.countGarrison(dunya, toprak, data.getGovernorOwner()) : 0;
        YukluDurum sonuc = new YukluDurum(zaman, yatak, asker);
        ONBELLEK.put(toprak.getUUID(), sonuc);
        return sonuc;
    }

    /**
     * Prints yesterday's tax, then the governor line, then, only when governor data exists, the
     * tax level, chest status, missing-chest warnings, wanted units and the last stored report.
     */
    private static void gosterVali(ServerPlayer oyuncu, ServerLevel dunya,
            @Nullable ClaimGovernorData data, Bayrak ana, long gun) {
        // Dünkü vergi önce bayrak kaydından okunur; Recruits verisi yalnız
        // bizde dünün kaydı yoksa kullanılır.
        int dun = ana.vergiGunu == gun - 1 ? ana.vergi
                : ana.oncekiVergiGunu == gun - 1 ? ana.oncekiVergi
                : data == null ? 0 : data.getTaxToday(gun - 1);
        // For example, on day 10, if tax was already collected today then vergiGunu is 10 and
        // oncekiVergiGunu is 9, so oncekiVergi is shown; with neither slot on day 9 the governor
        // data is asked for day 9.
        oyuncu.m_213846_(Mesaj.alan("Dünkü vergi", Para.yazKisa(dun) + " COIN"));
        if (data != null && data.hasGovernor()) {
            // When the lookup by governor ID finds no entity, the main flag's position is shown
            // instead of the governor's.
            Entity vali = dunya.m_8791_(data.getGovernorId());
            oyuncu.m_213846_(Mesaj.alan("Vali", data.getGovernorName() + " · "
                    + (vali == null ? "Yüklü değil, ana bayrak: " + ana.pos.m_123344_()
                    : vali.m_20183_().m_123344_())));
        } else {
            oyuncu.m_213846_(Mesaj.alan("Vali", "Yok").m_130946_(" ")
                    .m_7220_(Mesaj.oneri("Valiyi çağır", "/ordu vali")));
        }
        // Without governor data every section below is skipped, even if the main flag still holds
        // a saved report.
        if (data == null) {
            return;
        }
        // Any level other than 1 to 3, including 0 and out-of-range values, is shown as off.
        String vergi = switch (data.getTaxLevel()) {
            case 1 -> "Düşük (1)";
            case 2 -> "Orta (2)";
            case 3 -> "Yüksek (3)";
            default -> "Kapalı (0)";
        };
        oyuncu.m_213846_(Mesaj.alan("Vergi seviyesi", vergi));
        oyuncu.m_213846_(Mesaj.alan("Vali sandığı",
                sandikMetni(dunya, GovernorManager.getClaim(ana.toprak), data)));
        Set<String> eksikler = GovernorManager.getWantedUnits(GovernorManager.getClaim(ana.toprak));
        // Either an unset position or the data's own missing flag triggers the warning.
        if (data.getTreasuryPos() == null || data.treasuryMissing) {
            oyuncu.m_213846_(Mesaj.uyari("Vali sandığı eksik."));
        }
        if (data.getPosts(GovernorPost.Type.UPKEEP).isEmpty() || data.upkeepMissing) {
            oyuncu.m_213846_(Mesaj.uyari("Bakım sandığı eksik."));
        }
        if (!eksikler.isEmpty()) {
            oyuncu.m_213846_(Mesaj.baslik("Eksik birlik ve işçiler"));
            eksikler.stream().sorted().forEach(id -> {
                // IDs that do not resolve to a registered entity type are printed as raw text.
                Optional<EntityType<?>> tur = EntityType.m_20632_(id);
                oyuncu.m_213846_(Mesaj.satir("")
                        .m_7220_(tur.map(EntityType::m_20676_).orElse(Component.m_237113_(id))));
            });
        }
        // Kayıtlı rapor satırları JSON olarak saklanır ve burada ayrıştırılır.
        if (!ana.valiRaporu.isEmpty()) {
            oyuncu.m_213846_(Mesaj.baslik("Son Vali raporu"));
            for (String json : ana.valiRaporu) {
                // A line whose parse gives null is skipped.
                Component satir = Component.Serializer.m_130701_(json);
                if (satir != null) {
                    oyuncu.m_213846_(Mesaj.satir("").m_7220_(satir));
                }
            }
        }
    }

    /**
     * Returns a short status: unassigned, the coin total in the chest, or why the chest could not
     * be read; toprak may be null, in which case sandik returns null and the loaded check below
     * decides the text.
     */
    static String sandikMetni(ServerLevel dunya, @Nullable RecruitsClaim toprak,
            @Nullable ClaimGovernorData veri) {
        if (veri == null || veri.getTreasuryPos() == null) {
            return "Atanmamış";
        }
        Container sandik = ValiHazinesi.sandik(dunya, toprak, veri);
        if (sandik != null) {
            return Para.yazKisa(GovernorGarrison.countCurrency(sandik)) + " COIN";
        }
        // When the position is loaded but no container was obtained, the chest is reported
        // missing; otherwise a negative lastKnownTreasury means there is no earlier reading to
        // show.
        return dunya.m_46749_(veri.getTreasuryPos()) ? "Sandık bulunamadı"
                : veri.lastKnownTreasury < 0 ? "Yüklü değil"
                : "Yüklü değil · son görülen: " + veri.lastKnownTreasury + " COIN";
    }

    @SubscribeEvent
    public static void vergiToplandi(GovernorEvent.TaxCollected olay) {
        // anaBayrak returns null for any claim other than the seat, so tax from other claims of
        // the faction is not recorded.
        Bayrak ana = anaBayrak(olay.getLevel(), olay.getClaim());
        if (ana == null) {
            return;
        }
        long gun = olay.getLevel().m_46468_() / 24000L;
        // On the first collection of a new day the current record shifts into the previous slot,
        // keeping two days: vergiGunu 9 with 300, then 500 collected on day 10, leaves 9/300 as
        // previous and 10/500 as current. Further collections on the same day overwrite vergi
        // without shifting.
        if (ana.vergiGunu != gun) {
            ana.oncekiVergiGunu = ana.vergiGunu;
            ana.oncekiVergi = ana.vergi;
        }
        ana.vergiGunu = gun;
        ana.vergi = olay.getAmount();
        OrduVeri.al(olay.getLevel().m_7654_()).bayrakKaydet(ana);
    }

    /** Vali raporunu ana bayrağın "son rapor" kaydına yazar. */
    public static void raporAl(ServerLevel dunya, RecruitsClaim toprak,
            GovernorReport rapor) {
        Bayrak ana = anaBayrak(dunya, toprak);
        if (ana == null) {
            return;
        }
        // Replaces the whole stored report; each line is serialized to JSON for storage on the
        // flag and parsed back in gosterVali.
        ana.valiRaporu = rapor.getLines().stream()
                .map(Component.Serializer::m_130703_).toList();
        OrduVeri.al(dunya.m_7654_()).bayrakKaydet(ana);
    }

    @Nullable
    private static Bayrak anaBayrak(ServerLevel dunya, RecruitsClaim toprak) {
        Bayrak ana = BayrakYoneticisi.anaBayrak(dunya.m_7654_(), toprak.getOwnerFactionStringID());
        // Gives the main flag only when its claim UUID is this claim, which filters out events
        // from non-seat claims.
        return ana != null && toprak.getUUID().equals(ana.toprak) ? ana : null;
    }

    @SubscribeEvent
    public static void yuklendi(EntityJoinLevelEvent olay) {
        if (!olay.getLevel().m_5776_() && olay.getEntity() instanceof AbstractWorkerEntity isci) {
            // Keyed by UUID, so a later join of an entity with the same UUID replaces the earlier
            // entry.
            ISCILER.put(isci.m_20148_(), isci);
        }
    }

    @SubscribeEvent
    public static void ayrildi(EntityLeaveLevelEvent olay) {
        if (!olay.getLevel().m_5776_() && olay.getEntity() instanceof AbstractWorkerEntity isci) {
            // The two-argument remove drops the entry only if it still maps to this exact
            // instance, so a newer instance registered under the same UUID is kept.
            ISCILER.remove(isci.m_20148_(), isci);
        }
    }

    @SubscribeEvent
    public static void duruyor(ServerStoppingEvent olay) {
        // Both maps are static and live as long as the class is loaded, so they are emptied here
        // to hold no entities or stale readings into a later server start.
        ISCILER.clear();
        ONBELLEK.clear();
    }
}
