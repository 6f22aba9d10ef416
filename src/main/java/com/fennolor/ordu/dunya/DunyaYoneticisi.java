/*
 * Picks positions for castles, ruins and barbarian camps in a ring around world spawn, builds each
 * one when a player comes near, and then runs every site through a state machine from the server
 * tick. Site data lives in DunyaVeri. The static maps PUSULA, BASKINCILAR and UYARI are kept only
 * in memory and are cleared when the server stops. basladi places the sites once per world through
 * yerlestir. After that, tick calls isle for each site, calls gece on every fifth run for night
 * raids, and calls pusula on every run. Death and interaction events keep guard lists current and
 * stop players from using guards.
 */
package com.fennolor.ordu.dunya;

import com.fennolor.ordu.Birlik;
import com.fennolor.ordu.Mesaj;
import com.fennolor.ordu.OrduMod;
import com.fennolor.ordu.bayrak.Bayrak;
import com.fennolor.ordu.ekonomi.Para;
import com.fennolor.ordu.savas.SavasKurallari;
import com.fennolor.ordu.veri.OrduVeri;
import com.talhanation.recruits.entities.AbstractRecruitEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BiomeTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Ordu dünyası çekirdeği. İki yapı ailesi burada yaşıyor:
 *
 * <ul>
 *   <li><b>Kaleler</b> (beylik, krallık, harabe): muhafızlar yenilince
 *       fethedilir ya da bayrak dikilerek alınır.</li>
 *   <li><b>Kamplar</b> (yamyam barbarlar): geceleri köylere baskın yapar,
 *       temizlenince bir süre sonra başka bir yere taşınır.</li>
 * </ul>
 *
 * Takvimler dünya zamanı üzerinden işler.
 */
@Mod.EventBusSubscriber(modid = "ordu")
public final class DunyaYoneticisi {

    /**
     * One in-game day in ticks. Day-based settings are multiplied by it, and gece splits the world
     * time into a day number and a time of day with it.
     */
    private static final long GUN = 24000L;
    /** Oyuncu bu mesafeye yaklaşınca bekleyen yer kurulur. */
    private static final int KURMA_MESAFE = 112;

    /** Pusula takipçileri: oyuncu → yer numarası. */
    private static final Map<UUID, Integer> PUSULA = new HashMap<>();
    /** Baskında olan barbarlar (şafakta çekilince temizlenir). */
    private static final Set<UUID> BASKINCILAR = new HashSet<>();
    /** Oyuncu başına son "kiralanamaz" uyarısının zamanı. */
    private static final Map<UUID, Long> UYARI = new HashMap<>();

    /**
     * Goes up once per END-phase server tick. Work runs when it is a multiple of 20, and the
     * slower checks run when it is a multiple of 100, which is every fifth run.
     */
    private static int sayac;

    // ==================== Anlatı havuzları ====================

    /** Beylik kaleleri: ad ve reis. */
    private static final String[][] BEYLIKLER = {
            {"Germiyanoğulları Kalesi", "Germiyan Bey"},
            {"Karesioğulları Kalesi", "Karesi Bey"},
            {"Saruhanoğulları Kalesi", "Saruhan Bey"},
            {"Hamitoğulları Kalesi", "Hamit Bey"},
            {"Menteşeoğulları Kalesi", "Menteşe Bey"},
            {"Candaroğulları Kalesi", "Candar Bey"},
            {"Aydınoğulları Kalesi", "Aydın Bey"},
            {"Eşrefoğulları Kalesi", "Eşref Bey"},
            {"Ramazanoğulları Kalesi", "Ramazan Bey"},
            {"Pervaneoğulları Kalesi", "Pervane Bey"},
            {"Sahiboğulları Kalesi", "Sahip Bey"},
            {"İnançoğulları Kalesi", "İnanç Bey"},
    };

    /** Krallık kaleleri: ad ve hükümdar. */
    private static final String[][] KRALLIKLAR = {
            {"Bizans Tekfur Sarayı", "Bizans Tekfuru"},
            {"Trabzon Krallığı Hisarı", "Trabzon Kralı"},
            {"Kilikya Krallığı Kalesi", "Kilikya Kralı"},
    };

    /** Harabe adları — reisleri yok. */
    private static final String[] HARABELER = {
            "Yıkık Hisar", "Issız Kale", "Kartal Yuvası Harabesi", "Sessiz Burç",
            "Eski Tekfur Hisarı", "Kuzgunlu Kale", "Rüzgârlı Harabe", "Kara Taş Hisarı",
            "Unutulmuş Kale", "Çatlak Burç", "Sisli Harabe", "Baykuşlu Hisar",
            "Yanık Kale", "Terk Edilmiş Kervan Kalesi", "Kurumuş Kuyu Hisarı",
    };

    /** Yamyam barbarların obaları. */
    private static final String[] KAMPLAR = {
            "Kemikli Oba", "Kızıl Kazan", "Kurt Dişi Obası", "Kara Çadırlar", "Kafatası Tepesi",
            "Çiğ Et Kampı", "Leş Obası", "Kanlı Kazık", "Sırtlan Yatağı", "Diş Kolyesi Kampı",
            "Kül Obası", "Kızgın Ocak", "Yırtıcı Çadırlar", "Kara Kazan", "Uluyan Kamp",
    };

    /**
     * Random banner colours for beylik castles and ruins. GREEN is listed twice, so it comes up
     * twice as often. Kingdoms always get purple and camps always get black.
     */
    private static final DyeColor[] RENKLER = {
            DyeColor.BLUE, DyeColor.GREEN, DyeColor.YELLOW, DyeColor.CYAN,
            DyeColor.ORANGE, DyeColor.LIGHT_BLUE, DyeColor.LIME, DyeColor.BROWN,
            DyeColor.MAGENTA, DyeColor.PINK, DyeColor.LIGHT_GRAY, DyeColor.GREEN,
    };

    private DunyaYoneticisi() {}

    // ==================== Başlangıç ====================

    @SubscribeEvent
    public static void basladi(ServerStartedEvent e) {
        // While disabled, nothing is placed and the built flag stays unset, so enabling the world
        // later still runs the first placement.
        if (!DunyaAyar.ETKIN.get()) return;
        MinecraftServer s = e.getServer();
        DunyaVeri v = DunyaVeri.al(s);
        // The flag is stored in DunyaVeri, so placement at startup runs only the first time a
        // world starts.
        if (v.kuruldu()) return;

        int n = yerlestir(s);
        v.kurulduIsaretle();
        OrduMod.LOG.info("Ordu dünya: {} yer seçildi (oyuncu yaklaşınca kurulacak).", n);
    }

    @SubscribeEvent
    public static void durdu(ServerStoppedEvent e) {
        // These maps hold UUIDs for the running server only. Clearing them keeps a server started
        // again in the same process from inheriting stale raiders, compass targets or warning
        // times.
        PUSULA.clear();
        BASKINCILAR.clear();
        UYARI.clear();
    }

    // ==================== Yerleştirme ====================

    /** Her türden ayardaki sayıya ulaşılana dek yeni yer seçer.
     *  Dönüş: eklenen yer sayısı. */
    public static int yerlestir(MinecraftServer s) {
        // Sites are placed and searched only in this level. tick and pusula use the same level.
        ServerLevel l = s.m_129783_();
        DunyaVeri v = DunyaVeri.al(s);
        // A fresh random source, separate from the level's own.
        RandomSource r = RandomSource.m_216327_();
        int eklenen = 0;
        for (DunyaYeri.Tur tur : DunyaYeri.Tur.values()) {
            int hedef = switch (tur) {
                case BEYLIK -> DunyaAyar.BEYLIK_SAYISI.get();
                case KRALLIK -> DunyaAyar.KRALLIK_SAYISI.get();
                case HARABE -> DunyaAyar.HARABE_SAYISI.get();
                case KAMP -> DunyaAyar.KAMP_SAYISI.get();
            };
            int mevcut = 0;
            // Counting existing sites of each type makes repeat calls top up only the missing
            // ones. For example, a target of 5 with 3 already present tries 2 more.
            for (DunyaYeri y : v.yerler()) if (y.tur == tur) mevcut++;
            for (int i = mevcut; i < hedef; i++) {
                BlockPos p = konumBul(l, v, tur, r, null);
                // A failed position search stops only this type; the remaining types are still
                // tried.
                if (p == null) break;
                String[] ad = adSec(v, tur, r);
                // adSec returns null once every name is used, so the name pools cap the counts at
                // 12 beylik castles, 3 kingdoms, 15 ruins and 15 camps, whatever the settings say.
                if (ad == null) break;
                // The colour is stored as the dye's numeric id and turned back into a DyeColor in
                // kur.
                int renk = tur == DunyaYeri.Tur.KRALLIK ? DyeColor.PURPLE.m_41060_()
                        : tur == DunyaYeri.Tur.KAMP ? DyeColor.BLACK.m_41060_()
                        : RENKLER[r.m_188503_(RENKLER.length)].m_41060_();
                v.ekle(tur, ad[0], ad[1], p, renk);
                eklenen++;
            }
        }
        return eklenen;
    }

    @Nullable
    private static BlockPos konumBul(ServerLevel l, DunyaVeri v, DunyaYeri.Tur tur,
                                     RandomSource r, @Nullable DunyaYeri haric) {
        // The distance ring is centred on the level's spawn position.
        BlockPos dogus = l.m_220360_();
        int min = DunyaAyar.EN_YAKIN.get();
        // Keeps the ring at least 100 blocks wide even if the settings are inverted. For example,
        // EN_YAKIN 500 and EN_UZAK 300 give min 500 and max 600.
        int max = Math.max(min + 100, DunyaAyar.EN_UZAK.get());
        // Kingdoms are pushed outward. With min 500 and max 2000, the inner edge becomes 1100.
        if (tur == DunyaYeri.Tur.KRALLIK) min = Math.max(min, (int) (max * 0.55));
        // Camps stay within 80% of the outer edge but keep 100 blocks of width. Max 2000 becomes
        // 1600, while min 500 with max 600 gives 480, which is raised back to 600.
        if (tur == DunyaYeri.Tur.KAMP) max = Math.max(min + 100, (int) (max * 0.8));
        int aralik = DunyaAyar.ARALIK.get();
        // Bayrakların çevresi de boş kalsın.
        List<Bayrak> bayraklar = new ArrayList<>(OrduVeri.al(l.m_7654_()).bayraklar());

        // Up to 400 random points are tried. If every one is rejected, the method returns null and
        // callers stop or delete the site.
        for (int deneme = 0; deneme < 400; deneme++) {
            double aci = r.m_188500_() * Math.PI * 2;
            // The radius is drawn uniformly between min and max. The angle is uniform over a full
            // turn.
            double d = min + r.m_188500_() * (max - min);
            int x = dogus.m_123341_() + (int) (Math.cos(aci) * d);
            int z = dogus.m_123343_() + (int) (Math.sin(aci) * d);

            boolean uygun = true;
            for (DunyaYeri y : v.yerler()) {
                // When a site is being moved, its own old centre is skipped so it does not block
                // itself.
                if (y == haric) continue;
                // The spacing from other site centres is compared squared and in x/z only. With
                // ARALIK 400, any centre closer than 400 blocks rejects the point.
                if (mesafe2(y.merkez, x, z) < (double) aralik * aralik) { uygun = false; break; }
            }
            if (uygun) for (Bayrak b : bayraklar) {
                // 90000 is 300 squared, so every candidate stays at least 300 blocks from any
                // flag.
                if (mesafe2(b.pos, x, z) < 90000.0) { uygun = false; break; }
            }
            if (!uygun) continue;

            // Biomes are looked up on the quarter-block grid, hence x >> 2 and z >> 2. The
            // quarter-Y of 16 corresponds to block height 64.
            Holder<Biome> biyom = l.m_203675_(x >> 2, 16, z >> 2);
            // A candidate whose biome carries any of these five tags is rejected, and the loop
            // tries another point.
            if (biyom.m_203656_(BiomeTags.f_207603_) || biyom.m_203656_(BiomeTags.f_207602_)
                    || biyom.m_203656_(BiomeTags.f_207605_) || biyom.m_203656_(BiomeTags.f_207604_)
                    || biyom.m_203656_(BiomeTags.f_207606_)) continue;
            // Y 64 is provisional. kur replaces it with the ground height from YapiUstasi.zemin
            // before building.
            return new BlockPos(x, 64, z);
        }
        return null;
    }

    @Nullable
    private static String[] adSec(DunyaVeri v, DunyaYeri.Tur tur, RandomSource r) {
        // Each entry is {name, leader}. Ruins get an empty leader and camps all share "Barbar
        // Reisi".
        List<String[]> havuz = new ArrayList<>();
        switch (tur) {
            case BEYLIK -> { for (String[] s : BEYLIKLER) havuz.add(s); }
            case KRALLIK -> { for (String[] s : KRALLIKLAR) havuz.add(s); }
            case HARABE -> { for (String a : HARABELER) havuz.add(new String[]{a, ""}); }
            case KAMP -> { for (String a : KAMPLAR) havuz.add(new String[]{a, "Barbar Reisi"}); }
        }
        // Drops every name already used by any site of any type, so names stay unique across the
        // world.
        havuz.removeIf(dizi -> v.yerler().stream().anyMatch(y -> y.ad.equals(dizi[0])));
        return havuz.isEmpty() ? null : havuz.get(r.m_188503_(havuz.size()));
    }

    // ==================== Ana döngü ====================

    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent e) {
        // The phase test runs first, so sayac only increases on END ticks. For example, sayac
        // values 20, 40 and 60 each trigger a run.
        if (e.phase != TickEvent.Phase.END || ++sayac % 20 != 0) return;
        MinecraftServer s = e.getServer();
        ServerLevel l = s.m_129783_();
        DunyaVeri v = DunyaVeri.al(s);

        if (DunyaAyar.ETKIN.get()) {
            long t = l.m_46467_();
            List<ServerPlayer> oyuncular = l.m_6907_();

            // Kopya: işlenirken yer listeden silinebilir.
            for (DunyaYeri y : new ArrayList<>(v.yerler())) {
                // Each site is handled in its own try block, so an exception in one site is logged
                // by name and the others still run this tick.
                try { isle(l, v, y, oyuncular, t); }
                catch (Exception ex) { OrduMod.LOG.error("Ordu dünya: {} işlenirken hata", y.ad, ex); }
            }

            // sayac is already a multiple of 20 here, so this holds on every fifth run, once per
            // 100 ticks.
            if (sayac % 100 == 0) gece(l, v);
        }

        // Pusula, dünya kapalıyken de çalışır.
        pusula(s, v);
    }

    /**
     * Bir yerin durum makinesi.
     *
     * BEKLIYOR      → AKTIF (oyuncu yaklaşınca kurulur)
     * AKTIF         → DUSTU (kale) ya da TEMIZLENDI (kamp, harabe); muhafızlar ölünce
     * DUSTU         → ELE_GECIRILDI (fetih ya da bayrak); süre dolunca yeniden AKTIF
     * ELE_GECIRILDI → bayrak yoksa süre dolunca yeniden AKTIF
     * TEMIZLENDI    → kamp süre dolunca taşınır (BEKLIYOR)
     */
    private static void isle(ServerLevel l, DunyaVeri v, DunyaYeri y,
                             List<ServerPlayer> oyuncular, long t) {
        // The transitions follow the state list in the comment above. Each case only reads the
        // state the site is in at the start of this run.
        switch (y.durum) {
            case BEKLIYOR -> {
                // Building needs a non-spectator player within 112 blocks horizontally and all
                // chunks within the structure radius plus 4 loaded, so kur never works on unloaded
                // terrain.
                if (yakinOyuncu(oyuncular, y.merkez, KURMA_MESAFE)
                        && yuklu(l, y.merkez, y.tur.yaricap + 4)) {
                    kur(l, v, y, t);
                }
            }
            case AKTIF -> {
                // Dead or vanished guards are pruned every fifth run, and only while the
                // surrounding area is loaded.
                if (sayac % 100 == 0) eksikleriSil(l, v, y);
                // Once the guard list is empty the site falls. While guards remain, bayrakKontrol
                // refuses to hand the site to a flag.
                if (y.muhafizlar.isEmpty()) dustu(l, v, y, t);
                else bayrakKontrol(l, v, y, t);
            }
            case DUSTU -> {
                // Bayrak dikildiyse yer o ülkeye geçer.
                if (bayrakKontrol(l, v, y, t)) return;
                // Advances or decays the capture counter. fetih can itself move the site to
                // ELE_GECIRILDI.
                fetih(l, v, y, t);
                // Respawn is checked after fetih in the same run. yenile still waits for a loaded
                // area and no player within 48 blocks.
                if (t - y.durumZamani > yenilenme(y)) yenile(l, v, y, oyuncular, t);
            }
            case ELE_GECIRILDI -> {
                // Only types for which kale() holds can be reclaimed. A flag of the owning nation
                // keeps the site held. A flag of another nation takes it over, and bayrakKontrol
                // returns true, so the timer does not fire.
                if (y.tur.kale() && !bayrakKontrol(l, v, y, t)
                        && t - y.durumZamani > yenilenme(y)) yenile(l, v, y, oyuncular, t);
            }
            case TEMIZLENDI -> {
                // Camps move after KAMP_YENILENME_GUN days counted from when they were cleared.
                // For example, 3 days is 72000 ticks.
                if (y.tur == DunyaYeri.Tur.KAMP
                        && t - y.durumZamani > DunyaAyar.KAMP_YENILENME_GUN.get() * GUN) {
                    tasi(l, v, y);
                } else if (y.tur == DunyaYeri.Tur.HARABE) {
                    // Harabeye bayrak dikilirse o ülkeye geçer.
                    bayrakKontrol(l, v, y, t);
                }
            }
        }
    }

    /**
     * For example, BEYLIK_YENILENME_GUN of 5 gives 120000 ticks.
     */
    private static long yenilenme(DunyaYeri y) {
        return DunyaAyar.BEYLIK_YENILENME_GUN.get() * GUN; // tüm türler aynı süreyi kullanır
    }

    // ==================== Kurma / yıkım / fetih ====================

    /** Oyuncu yaklaşmasını beklemeden kurar; önce çevredeki chunkları yükler. */
    static void hemenKur(ServerLevel l, DunyaVeri v, DunyaYeri y) {
        // Chunk indices come from shifting block coordinates by 4. For a centre x of 100 and a
        // radius of 20, pay is 24 and chunk x runs from 4 to 7.
        int pay = y.tur.yaricap + 4;
        for (int cx = (y.merkez.m_123341_() - pay) >> 4; cx <= (y.merkez.m_123341_() + pay) >> 4; cx++)
            for (int cz = (y.merkez.m_123343_() - pay) >> 4; cz <= (y.merkez.m_123343_() + pay) >> 4; cz++)
                l.m_6325_(cx, cz);
        // The current game time becomes the state time, so the timers start from the moment of
        // building.
        kur(l, v, y, l.m_46467_());
    }

    private static void kur(ServerLevel l, DunyaVeri v, DunyaYeri y, long t) {
        // Radius of the structure for this type. It also sets the flag buffer and the loaded-area
        // checks.
        int r = y.tur.yaricap;
        // Bir bayrağa çok yakınsa başka yere taşı.
        if (bayrakYakin(l.m_7654_(), y.merkez, r + 120) != null) {
            tasi(l, v, y);
            return;
        }
        // Ground height across the footprint comes from YapiUstasi.zemin.
        int zemin = YapiUstasi.zemin(l, y.merkez.m_123341_(), y.merkez.m_123343_(), r);
        BlockPos konum = new BlockPos(y.merkez.m_123341_(), zemin, y.merkez.m_123343_());

        // If either the ground block or the block above fails this block-state check, the site is
        // moved rather than built.
        if (!l.m_8055_(konum).m_60819_().m_76178_() || !l.m_8055_(konum.m_7494_()).m_60819_().m_76178_()) {
            tasi(l, v, y);
            return;
        }

        // The centre now carries the real ground height, and later distance and flag checks use
        // it.
        y.merkez = konum;
        DyeColor renk = DyeColor.m_41053_(y.renk);
        YapiUstasi yapi = switch (y.tur) {
            // Beylik castles and kingdoms share the castle builder. Ruins use it with the flag set
            // to true.
            case BEYLIK, KRALLIK -> YapiUstasi.kale(l, konum, r, false, renk);
            case HARABE -> YapiUstasi.kale(l, konum, r, true, renk);
            case KAMP -> YapiUstasi.kamp(l, konum, r);
        };
        y.cekirdek = yapi.cekirdek;
        y.sandik = yapi.sandik;
        // Old guard UUIDs are cleared before Muhafizlar.dogur adds the new ones, so only living
        // guards from this build are counted.
        y.muhafizlar.clear();
        // Ruins get their loot at build time. Camps get theirs when cleared, and castles when
        // captured.
        if (y.tur == DunyaYeri.Tur.HARABE) sandigaKoy(l, y, harabeGanimeti(l.m_213780_()));
        Muhafizlar.dogur(l, y, yapi);
        y.durum = DunyaYeri.Durum.AKTIF;
        y.durumZamani = t;
        v.m_77762_();
        OrduMod.LOG.info("Ordu dünya: {} kuruldu ({} {} {}).", y.ad, konum.m_123341_(), konum.m_123342_(), konum.m_123343_());

        // Yakındaki oyunculara haber ver.
        for (ServerPlayer p : l.m_6907_()) {
            // Players within 200 blocks horizontally are told, and are given a suggested command
            // for the site's number.
            if (mesafe2(konum, p.m_146903_(), p.m_146907_()) < 200 * 200.0) {
                p.m_213846_(Mesaj.bilgi("Ufukta bir yer belirdi: ").m_7220_(ad(y))
                        .m_7220_(Component.m_237113_(" (" + y.tur.ad + "). ").m_130940_(ChatFormatting.GRAY))
                        .m_7220_(Mesaj.oneri("Ne olduğunu öğren", "/ordu dunya bilgi " + y.no)));
            }
        }
    }

    private static void eksikleriSil(ServerLevel l, DunyaVeri v, DunyaYeri y) {
        // Nothing to prune before the site is built, or when the list is already empty, since
        // dustu then handles it.
        if (y.cekirdek == null || y.muhafizlar.isEmpty()) return;
        int pay = y.tur.yaricap + 30;
        BlockPos c = y.cekirdek;
        // The core and four corners at the radius plus 30 blocks must all be loaded, so guards
        // that wandered off are still found.
        boolean yuklu = l.m_143340_(c) && l.m_143340_(c.m_7918_(pay, 0, pay))
                && l.m_143340_(c.m_7918_(-pay, 0, -pay)) && l.m_143340_(c.m_7918_(pay, 0, -pay))
                && l.m_143340_(c.m_7918_(-pay, 0, pay));
        if (!yuklu) return; // yüklü değilse muhafızlar bulunamaz, yanlışlıkla silinirdi
        // removeIf returns true only if at least one UUID was removed, so the data is flagged as
        // changed only then.
        if (y.muhafizlar.removeIf(u -> {
            Entity en = l.m_8791_(u);
            // A guard counts as gone if the level cannot find it by UUID or it is no longer alive.
            return en == null || !en.m_6084_();
        })) v.m_77762_();
    }

    private static void dustu(ServerLevel l, DunyaVeri v, DunyaYeri y, long t) {
        // The time of the fall starts both the castle respawn timer and the camp move timer.
        y.durumZamani = t;
        y.fetihSayaci = 0;
        y.fetihEden = null;
        // kim is either empty or the attacker's name with a trailing space. The messages below
        // trim it.
        String kim = y.sonSaldiran == null ? "" : y.sonSaldiran + " ";

        // Types for which kale() holds wait for capture in DUSTU. Every other type goes to
        // TEMIZLENDI.
        if (y.tur.kale()) {
            y.durum = DunyaYeri.Durum.DUSTU;
            herkese(l.m_7654_(), Mesaj.uyari("⚔ Muhafızlar yenildi: " + y.ad + "! ")
                    .m_7220_(Component.m_237113_(kim.isEmpty() ? "" : "Saldıran: " + kim.trim() + ". ")
                            .m_130940_(ChatFormatting.WHITE))
                    .m_7220_(Component.m_237113_("Sancağın dibinde " + DunyaAyar.FETIH_SN.get()
                                    + " sn duran kaleyi alır.").m_130940_(ChatFormatting.GRAY)));
        } else {
            y.durum = DunyaYeri.Durum.TEMIZLENDI;
            if (y.tur == DunyaYeri.Tur.KAMP) {
                // The camp's reward goes into its chest as it is cleared.
                sandigaKoy(l, y, kampGanimeti(l.m_213780_()));
                herkese(l.m_7654_(), Mesaj.basari(y.ad + " temizlendi! ")
                        .m_7220_(Component.m_237113_(kim.isEmpty() ? "" : kim.trim()
                                + " barbarları dağıttı. ").m_130940_(ChatFormatting.WHITE))
                        .m_7220_(Component.m_237113_("Ödül kazanın yanındaki sandıkta.")
                                .m_130940_(ChatFormatting.GRAY)));
            } else {
                herkese(l.m_7654_(), Mesaj.basari(y.ad + " eşkıyalardan temizlendi. ")
                        .m_7220_(Component.m_237113_("Duvarları sağlam; isteyen buraya bayrak dikebilir.")
                                .m_130940_(ChatFormatting.GRAY)));
            }
        }
        v.m_77762_();
    }

    /** Sancağın dibinde yalnız BİR taraf varsa fetih sayacı ilerler;
     *  birden çok taraf varsa sancak çekişmelidir ve sayaç durur. */
    private static void fetih(ServerLevel l, DunyaVeri v, DunyaYeri y, long t) {
        // Only castles with a built core can be captured.
        if (!y.tur.kale() || y.cekirdek == null) return;
        Map<String, List<ServerPlayer>> taraflar = new LinkedHashMap<>();
        for (ServerPlayer p : l.m_6907_()) {
            // Spectators and dead players do not hold the banner.
            if (p.m_5833_() || !p.m_6084_()) continue;
            if (p.m_20275_(y.cekirdek.m_123341_() + 0.5, y.cekirdek.m_123342_(),
                    y.cekirdek.m_123343_() + 0.5) > 20.25) continue; // 4.5 blok
            String ulke = Birlik.takim(p);
            // A player without a nation forms a side of their own, keyed "#" plus their name. Two
            // such players therefore contest each other.
            String taraf = ulke != null ? ulke : "#" + p.m_36316_().getName();
            taraflar.computeIfAbsent(taraf, k -> new ArrayList<>()).add(p);
        }
        if (taraflar.isEmpty()) {
            // With nobody at the banner, progress decays by 40 per run, twice as fast as it grows.
            // A counter at 200 reaches 0 after five runs.
            y.fetihSayaci = Math.max(0, y.fetihSayaci - 40);
            return;
        }
        // gerek is in ticks. FETIH_SN of 30 gives 600. Progress grows by 20 per run, and a run
        // happens every 20 ticks, so it matches real seconds.
        int gerek = DunyaAyar.FETIH_SN.get() * 20;
        // While contested, the counter is frozen rather than reset.
        if (taraflar.size() > 1) {
            for (List<ServerPlayer> ps : taraflar.values()) for (ServerPlayer p : ps)
                p.m_5661_(Component.m_237113_("Sancak çekişmeli: başka taraf da burada!")
                        .m_130940_(ChatFormatting.RED), true);
            return;
        }
        String taraf = taraflar.keySet().iterator().next();
        // A new side restarts from zero. The same side keeps its progress across runs.
        if (!taraf.equals(y.fetihEden)) { y.fetihEden = taraf; y.fetihSayaci = 0; }
        y.fetihSayaci += 20;
        // For example, a counter of 240 with gerek 600 shows "12 / 30 sn".
        int sn = y.fetihSayaci / 20, toplam = gerek / 20;
        for (ServerPlayer p : taraflar.get(taraf))
            p.m_5661_(Component.m_237113_("🏳 Fetih: " + sn + " / " + toplam + " sn  ")
                    .m_130940_(ChatFormatting.GOLD)
                    .m_7220_(Component.m_237113_(cubuk(sn, toplam)).m_130940_(ChatFormatting.YELLOW)), true);
        if (y.fetihSayaci < gerek) return;

        // The display name either drops the "#" or resolves the nation key to its name.
        String gorunen = taraf.startsWith("#") ? taraf.substring(1) : SavasKurallari.ulkeAdi(taraf);
        y.durum = DunyaYeri.Durum.ELE_GECIRILDI;
        // sahip holds the display name. bayrakKontrol compares nation names against it in the same
        // form.
        y.sahip = gorunen;
        y.durumZamani = t;
        y.fetihSayaci = 0;

        // Kingdoms pay KRALLIK_ODUL and every other castle pays BEYLIK_ODUL.
        int odul = y.tur == DunyaYeri.Tur.KRALLIK ? DunyaAyar.KRALLIK_ODUL.get() : DunyaAyar.BEYLIK_ODUL.get();
        sandigaKoy(l, y, kaleGanimeti(l.m_213780_(), odul));
        v.m_77762_();

        herkese(l.m_7654_(), Mesaj.basari("🏰 " + y.ad + " düştü! Kaleyi " + gorunen + " ele geçirdi."));
        for (ServerPlayer p : taraflar.get(taraf)) {
            p.m_213846_(Mesaj.bilgi("Hazine sandığı iç kalede: " + Para.yazKisa(odul) + " COIN ve erzak. ")
                    .m_7220_(Component.m_237113_("Kaleyi tutmak için içine bayrak dik; yoksa "
                            + DunyaAyar.BEYLIK_YENILENME_GUN.get() + " gün sonra " + y.reis
                            + " geri gelir.").m_130940_(ChatFormatting.GRAY)));
        }
    }

    private static String cubuk(int sn, int toplam) {
        // For example, 12 of 30 seconds gives 120 / 30 = 4 filled cells. Math.max avoids a
        // division by zero when FETIH_SN is 0, and Math.min caps the bar at 10 cells.
        int dolu = Math.min(10, sn * 10 / Math.max(1, toplam));
        return "■".repeat(dolu) + "□".repeat(10 - dolu);
    }

    private static boolean bayrakKontrol(ServerLevel l, DunyaVeri v, DunyaYeri y, long t) {
        // Camps can never be taken with a flag.
        if (y.tur == DunyaYeri.Tur.KAMP) return false;
        // bayrakYakin returns the first flag within the radius plus 16 in list order, not the
        // nearest one.
        Bayrak b = bayrakYakin(l.m_7654_(), y.merkez, y.tur.yaricap + 16);
        // A flag without a nation leaves the site as it is.
        if (b == null || b.ulke == null) return false;
        String ad = SavasKurallari.ulkeAdi(b.ulke);
        // The current owner's own flag keeps the site held and reports true without changing
        // anything.
        if (y.durum == DunyaYeri.Durum.ELE_GECIRILDI && ad.equals(y.sahip)) return true;
        // Muhafızlar yaşarken bayrak yeri almaz.
        if (y.durum == DunyaYeri.Durum.AKTIF && !y.muhafizlar.isEmpty()) return false;
        // In every other case the site passes to this nation, including one owned by another
        // nation or one that has fallen.
        y.durum = DunyaYeri.Durum.ELE_GECIRILDI;
        y.sahip = ad;
        y.durumZamani = t;
        v.m_77762_();
        herkese(l.m_7654_(), Mesaj.basari("Bayrak dikildi: " + y.ad + " artık " + ad + " topraklarında."));
        return true;
    }

    /** Reis ve muhafızlar kaleye döner (alan yüklü ve yakında oyuncu yokken). */
    private static void yenile(ServerLevel l, DunyaVeri v, DunyaYeri y, List<ServerPlayer> oyuncular, long t) {
        // Respawn waits until the area is loaded and no non-spectator is within 48 blocks. isle
        // calls it again on each run until then.
        if (!yuklu(l, y.merkez, y.tur.yaricap + 4) || yakinOyuncu(oyuncular, y.merkez, 48)) return;
        // The spawn layout comes from YapiUstasi.kaleYerleri with the same radius used to build
        // the site.
        YapiUstasi yapi = YapiUstasi.kaleYerleri(l, y.merkez, y.tur.yaricap, false);
        y.muhafizlar.clear();
        Muhafizlar.dogur(l, y, yapi);
        // The old owner decides which message is sent below.
        String eski = y.sahip;
        y.sahip = null;
        y.sonSaldiran = null;
        y.durum = DunyaYeri.Durum.AKTIF;
        y.durumZamani = t;
        v.m_77762_();
        herkese(l.m_7654_(), Mesaj.uyari(y.reis + " kalesine döndü: " + y.ad
                + (eski != null ? " artık yine " + Muhafizlar.kisaAd(y) + " beyliğinin." : " yeniden muhafızlı.")));
    }

    /** Yeri başka bir konuma taşır; uygun konum yoksa siler. */
    private static void tasi(ServerLevel l, DunyaVeri v, DunyaYeri y) {
        // Passing y as the excluded site keeps its old centre from blocking the new search.
        BlockPos p = konumBul(l, v, y.tur, l.m_213780_(), y);
        // With no free spot, the site is deleted from DunyaVeri.
        if (p == null) { v.sil(y); return; }
        y.merkez = p;
        // Back to waiting, so the site is built at the new spot once a player comes near. Runtime
        // fields are reset so nothing from the old build carries over.
        y.durum = DunyaYeri.Durum.BEKLIYOR;
        y.muhafizlar.clear();
        y.cekirdek = null;
        y.sandik = null;
        y.sahip = null;
        y.sonSaldiran = null;
        v.m_77762_();
        if (y.tur == DunyaYeri.Tur.KAMP) herkese(l.m_7654_(),
                Mesaj.bilgi("Barbarlar dağıldıkları yerden çekildi; " + y.ad + " yeni bir yerde toplanıyor."));
    }

    // ==================== Gece baskınları ====================

    private static void gece(ServerLevel l, DunyaVeri v) {
        long zaman = l.m_46468_();
        // For example, a time of 50000 gives day 2 and time of day 2000.
        long gun = zaman / GUN;
        long saat = zaman % GUN;

        // Şafak: kalan barbarlar ormana çekilir.
        if (saat >= 23000 && !BASKINCILAR.isEmpty()) { cekil(l); return; }

        // Raids start only between 13000 and 15000. gece runs every 100 ticks, so it is called
        // about 20 times in that window.
        if (saat < 13000 || saat > 15000) return;
        // One raid check per night. The day is recorded before the enabled check, so nights are
        // used up even while raids are off.
        if (v.sonBaskinGecesi() == gun) return;
        v.sonBaskinGecesi(gun);
        if (!DunyaAyar.BASKIN_ETKIN.get()) return;

        RandomSource r = l.m_213780_();
        Set<String> vurulan = new HashSet<>();
        for (DunyaYeri kamp : new ArrayList<>(v.yerler())) {
            if (kamp.tur != DunyaYeri.Tur.KAMP || kamp.durum != DunyaYeri.Durum.AKTIF) continue;
            // BASKIN_SANS is a percentage. With 25, a roll below 25 out of 0..99 lets the camp
            // raid.
            if (r.m_188503_(100) >= DunyaAyar.BASKIN_SANS.get()) continue;

            // Menzildeki, koruma süresi geçmiş en yakın ana bayrak.
            Bayrak hedef = null;
            List<ServerPlayer> savunan = List.of();
            // Squared range. It shrinks to each accepted candidate's distance, so the nearest
            // qualifying flag wins.
            double en = (double) DunyaAyar.BASKIN_MENZIL.get() * DunyaAyar.BASKIN_MENZIL.get();
            // Hours converted to milliseconds and compared against the wall clock, not game time.
            long koruma = DunyaAyar.BASKIN_KORUMA_SAAT.get() * 3600_000L;
            for (Bayrak b : OrduVeri.al(l.m_7654_()).bayraklar()) {
                // Only main flags with a nation are targets, and each nation is raided by at most
                // one camp per night.
                if (b.tur != Bayrak.Tur.ANA || b.ulke == null || vurulan.contains(b.ulke)) continue;
                if (System.currentTimeMillis() - b.kurulma < koruma) continue;
                double d = mesafe2(kamp.merkez, b.pos.m_123341_(), b.pos.m_123343_());
                if (d > en) continue;
                // Köyün yakınında ülkeden oyuncu yoksa baskın yapılmaz.
                List<ServerPlayer> uyeler = new ArrayList<>();
                for (ServerPlayer p : l.m_6907_())
                    if (b.ulke.equals(Birlik.takim(p)) && mesafe2(b.pos, p.m_146903_(), p.m_146907_()) < 160 * 160.0)
                        uyeler.add(p);
                if (uyeler.isEmpty()) continue;
                en = d; hedef = b; savunan = uyeler;
            }
            if (hedef == null) continue;

            // Köyün kampa bakan yanından çıkalım.
            double dx = kamp.merkez.m_123341_() - hedef.pos.m_123341_();
            double dz = kamp.merkez.m_123343_() - hedef.pos.m_123343_();
            // boy is at least 1, which avoids a division by zero when the camp sits on the flag.
            double boy = Math.max(1, Math.sqrt(dx * dx + dz * dz));
            BlockPos dogus = null;
            // Spawn points are tried 44, then 36, then 28 blocks from the flag towards the camp.
            // The first loaded one is used.
            for (int uzak : new int[]{44, 36, 28}) {
                BlockPos aday = Muhafizlar.yuzey(l,
                        hedef.pos.m_7918_((int) (dx / boy * uzak), 0, (int) (dz / boy * uzak)));
                if (l.m_143340_(aday)) { dogus = aday; break; }
            }
            if (dogus == null) continue;

            // Raid size grows with the number of defenders, capped at 3 extra. One defender gives
            // 4 raiders, five give 6.
            int sayi = 3 + Math.min(3, savunan.size());
            for (AbstractRecruitEntity a : Muhafizlar.baskin(l, kamp, dogus, hedef.pos, sayi))
                BASKINCILAR.add(a.m_20148_());
            vurulan.add(hedef.ulke);

            // The direction points from the village towards the camp, which is where the raiders
            // come from.
            String yon = yon((int) dx, (int) dz);
            for (ServerPlayer p : savunan) {
                p.m_213846_(Mesaj.uyari("Yamyam barbarlar köyüne baskına geliyor (" + kamp.ad + ")! ")
                        .m_7220_(Component.m_237113_(sayi + " akıncı, " + yon.toLowerCase(Locale.forLanguageTag("tr"))
                                + " yönünden. Askerlerini topla, köylüleri koru.").m_130940_(ChatFormatting.WHITE)));
                p.m_5661_(Component.m_237113_("⚠ Barbar baskını: " + yon)
                        .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD), true);
            }
            herkese(l.m_7654_(), Mesaj.bilgi("Barbarlar " + SavasKurallari.ulkeAdi(hedef.ulke)
                    + " köyüne baskın yapıyor."));
        }
    }

    private static void cekil(ServerLevel l) {
        int n = 0;
        // Only raiders the level can find and that are still alive are removed and counted. The
        // others are simply forgotten when the set is cleared.
        for (UUID u : BASKINCILAR) {
            Entity en = l.m_8791_(u);
            if (en != null && en.m_6084_()) { en.m_146870_(); n++; }
        }
        BASKINCILAR.clear();
        if (n > 0) herkese(l.m_7654_(), Mesaj.bilgi("Şafak söktü; sağ kalan " + n + " barbar ormana çekildi."));
    }

    // ==================== Muhafız ölümleri ====================

    @SubscribeEvent
    public static void oldu(LivingDeathEvent e) {
        LivingEntity o = e.getEntity();
        // Runs only on the server and only when the entity has a server.
        if (o.m_9236_().m_5776_() || o.m_20194_() == null) return;
        // Entities not tied to a site are ignored.
        Integer no = Muhafizlar.yerNo(o);
        if (no == null) return;
        // Raid deaths also leave the raider set, so cekil does not count them.
        BASKINCILAR.remove(o.m_20148_());

        DunyaVeri v = DunyaVeri.al(o.m_20194_());
        DunyaYeri y = v.yer(no);
        if (y == null) return;
        String kim = katil(e.getSource().m_7639_());
        // true only if the entity was on this site's guard list.
        boolean degisti = y.muhafizlar.remove(o.m_20148_());
        // The leader's death clears bey and is announced to all players even if the leader was not
        // on the guard list.
        if (o.m_20148_().equals(y.bey)) {
            y.bey = null;
            degisti = true;
            herkese(o.m_20194_(), Mesaj.uyari(y.reis + " savaşta düştü"
                    + (kim != null ? " (" + kim + ")" : "") + "!"));
        }
        // The last attacker is updated only when a known killer changed something.
        if (kim != null && degisti) y.sonSaldiran = kim;
        if (degisti) v.m_77762_();
    }

    @Nullable
    private static String katil(@Nullable Entity k) {
        // A player is named directly. A recruit is credited to its owner's display name with a
        // suffix.
        if (k instanceof Player p) return p.m_36316_().getName();
        if (k instanceof AbstractRecruitEntity a && a.getOwner() != null)
            return a.getOwner().m_7755_().getString() + " (askerleri)";
        return null;
    }

    // ==================== Dokunulmazlık kalkanı ====================

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void etkilesim(PlayerInteractEvent.EntityInteract e) {
        if (engel(e.getTarget(), e.getEntity())) {
            // Cancelling with FAIL stops the interaction with any site-tied entity.
            e.setCanceled(true);
            e.setCancellationResult(InteractionResult.FAIL);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void etkilesim(PlayerInteractEvent.EntityInteractSpecific e) {
        if (engel(e.getTarget(), e.getEntity())) {
            e.setCanceled(true);
            e.setCancellationResult(InteractionResult.FAIL);
        }
    }

    private static boolean engel(Entity hedef, Player oyuncu) {
        if (oyuncu.m_9236_().m_5776_()) return false; // istemci tarafında engelleme yok
        Integer no = Muhafizlar.yerNo(hedef);
        if (no == null) return false;
        // The action-bar notice is sent at most once per 2000 ms per player. The interaction
        // itself is blocked every time.
        if (oyuncu instanceof ServerPlayer p) {
            long simdi = System.currentTimeMillis();
            Long son = UYARI.get(p.m_20148_());
            if (son == null || simdi - son > 2000) {
                UYARI.put(p.m_20148_(), simdi);
                // If the site no longer exists, "dünya" is shown in place of its name.
                DunyaYeri y = DunyaVeri.al(p.f_8924_).yer(no);
                String yer = y == null ? "dünya" : y.ad;
                p.m_5661_(Component.m_237113_(hedef.m_7755_().getString() + " · " + yer
                        + " · kiralanamaz").m_130940_(ChatFormatting.GRAY), true);
            }
        }
        return true;
    }

    // ==================== Pusula ====================

    public static void pusulaKur(ServerPlayer p, int no) {
        // One target per player. Setting a new one replaces the old one.
        PUSULA.put(p.m_20148_(), no);
    }

    public static boolean pusulaBirak(ServerPlayer p) {
        // true only if the player had a target.
        return PUSULA.remove(p.m_20148_()) != null;
    }

    private static void pusula(MinecraftServer s, DunyaVeri v) {
        if (PUSULA.isEmpty()) return;
        // Returning true from the lambda drops the entry, and returning false keeps it for the
        // next run.
        PUSULA.entrySet().removeIf(girdi -> {
            ServerPlayer p = s.m_6846_().m_11259_(girdi.getKey());
            DunyaYeri y = v.yer(girdi.getValue());
            // The target ends when the player is offline or the site was deleted.
            if (p == null || y == null) return true;
            if (p.m_9236_() != s.m_129783_()) {
                p.m_5661_(Component.m_237113_("Pusula yalnız ana dünyada gösterir.")
                        .m_130940_(ChatFormatting.GRAY), true);
                // In another dimension the target is kept, so the arrows resume on return.
                return false;
            }
            int dx = y.merkez.m_123341_() - p.m_146903_();
            int dz = y.merkez.m_123343_() - p.m_146907_();
            int d = (int) Math.sqrt(dx * (double) dx + (double) dz * dz);
            // Arrival is reached within the site's radius of its centre. A message is sent and the
            // target ends.
            if (d <= y.tur.yaricap) {
                p.m_213846_(Mesaj.basari("Vardın: ").m_7220_(ad(y))
                        .m_7220_(Component.m_237113_(" · " + y.durum.ad).m_130940_(y.durum.renk)));
                return true; // hedefe varıldı; takip biter
            }
            // The target angle uses Minecraft's yaw convention, where 0 faces +z. The difference
            // from the player's yaw is wrapped before bucketing.
            float hedefAci = (float) Math.toDegrees(Math.atan2(-dx, dz));
            float sapma = Mth.m_14177_(hedefAci - p.m_146908_());
            // Eight 45-degree buckets. A deviation of 0 gives "↑", 90 gives "→", and -45 gives
            // index 7, "↖", thanks to floorMod.
            int i = Math.floorMod(Math.round(sapma / 45f), 8);
            String ok = "↑↗→↘↓↙←↖".substring(i, i + 1);
            p.m_5661_(Component.m_237113_(ok + " ")
                    .m_130944_(ChatFormatting.YELLOW, ChatFormatting.BOLD)
                    .m_7220_(ad(y))
                    .m_7220_(Component.m_237113_("  " + Para.yazKisa(d) + " blok · " + yon(dx, dz))
                            .m_130940_(ChatFormatting.WHITE)), true);
            return false;
        });
    }

    public static MutableComponent ad(DunyaYeri y) {
        return Component.m_237113_(y.ad).m_130940_(y.tur.renk);
    }

    public static String yon(int dx, int dz) {
        // North is -z. Angle 0 means north and 90 means east. For example, dx 10 and dz -10 give
        // 45 degrees, which is Kuzeydoğu.
        double aci = Math.toDegrees(Math.atan2(dx, -dz));
        // Rounding picks the nearest of eight sectors. floorMod wraps negative angles, so -90
        // gives index 6, Batı.
        int i = Math.floorMod((int) Math.round(aci / 45.0), 8);
        return new String[]{"Kuzey", "Kuzeydoğu", "Doğu", "Güneydoğu",
                "Güney", "Güneybatı", "Batı", "Kuzeybatı"}[i];
    }

    // ==================== Yardımcılar ====================

    static double mesafe2(BlockPos merkez, int x, int z) {
        // Horizontal only: Y is ignored, and the result is squared to avoid a square root.
        double dx = merkez.m_123341_() - x, dz = merkez.m_123343_() - z;
        return dx * dx + dz * dz;
    }

    private static boolean yakinOyuncu(List<ServerPlayer> oyuncular, BlockPos p, int mesafe) {
        for (ServerPlayer o : oyuncular)
            if (!o.m_5833_() && mesafe2(p, o.m_146903_(), o.m_146907_()) < (double) mesafe * mesafe) return true;
        return false;
    }

    /** Alan yüklü mü? */
    private static boolean yuklu(ServerLevel l, BlockPos m, int pay) {
        // Checks a square in x/z around m, with pay blocks on each side.
        return l.m_151572_(m.m_123341_() - pay, m.m_123343_() - pay,
                m.m_123341_() + pay, m.m_123343_() + pay);
    }

    @Nullable
    static Bayrak bayrakYakin(MinecraftServer s, BlockPos p, int mesafe) {
        // Returns the first flag inside the range in list order, which may not be the nearest.
        for (Bayrak b : OrduVeri.al(s).bayraklar())
            if (mesafe2(b.pos, p.m_123341_(), p.m_123343_()) < (double) mesafe * mesafe) return b;
        return null;
    }

    private static void herkese(MinecraftServer s, Component m) {
        // Every online player receives the message, in any dimension.
        for (ServerPlayer p : s.m_6846_().m_11314_()) p.m_213846_(m);
    }

    private static void sandigaKoy(ServerLevel l, DunyaYeri y, List<ItemStack> esyalar) {
        // With no chest position or an unloaded one, nothing is placed.
        if (y.sandik == null || !l.m_46749_(y.sandik)) return;
        // If the block there holds no container, a chest block is placed with update flag 2 and
        // then checked again.
        if (!(l.m_7702_(y.sandik) instanceof Container)) l.m_7731_(y.sandik, Blocks.f_50087_.m_49966_(), 2);
        if (!(l.m_7702_(y.sandik) instanceof Container c)) return;
        int i = 0;
        for (ItemStack st : esyalar) {
            while (i < c.m_6643_() && !c.m_8020_(i).m_41619_()) i++;
            if (i >= c.m_6643_()) { Containers.m_18992_(l, y.sandik.m_123341_() + 0.5, y.sandik.m_123342_() + 1, y.sandik.m_123343_() + 0.5, st); continue; }
            c.m_6836_(i, st);
        }
        // The container is told it changed once, after all items are placed.
        c.m_6596_();
    }

    // ==================== Ganimetler ====================

    /** Para sistemi hazır değilse ya da miktar yoksa sikke verilmez. */
    private static List<ItemStack> sikke(int miktar) {
        // COIN_ODUL-style settings of 0 or less give no coins.
        return Para.hazir() && miktar > 0 ? Para.sikkeler(miktar) : List.of();
    }

    private static List<ItemStack> harabeGanimeti(RandomSource r) {
        List<ItemStack> l = new ArrayList<>(sikke(DunyaAyar.HARABE_ODUL.get()));
        // Each amount is a base plus a random offset. For example, 3 + nextInt(4) gives 3 to 6.
        l.add(new ItemStack(Items.f_42406_, 3 + r.m_188503_(4)));
        l.add(new ItemStack(Items.f_42416_, 2 + r.m_188503_(4)));
        l.add(new ItemStack(Items.f_42412_, 8 + r.m_188503_(9)));
        l.add(new ItemStack(Items.f_42454_, 2 + r.m_188503_(3)));
        // A 1 in 5 chance of an extra item, and on the next line a 1 in 10 chance of another.
        if (r.m_188503_(5) == 0) l.add(new ItemStack(Items.f_42450_));
        if (r.m_188503_(10) == 0) l.add(new ItemStack(Items.f_42436_));
        return l;
    }

    private static List<ItemStack> kampGanimeti(RandomSource r) {
        List<ItemStack> l = new ArrayList<>(sikke(DunyaAyar.KAMP_ODUL.get()));
        // Camp loot is coins from KAMP_ODUL plus four stacks, with each count ranging from its
        // base up to base plus bound minus 1.
        l.add(new ItemStack(Items.f_42500_, 4 + r.m_188503_(5)));
        l.add(new ItemStack(Items.f_42454_, 3 + r.m_188503_(4)));
        l.add(new ItemStack(Items.f_42749_, 6 + r.m_188503_(7)));
        l.add(new ItemStack(Items.f_42580_, 2 + r.m_188503_(3)));
        return l;
    }

    private static List<ItemStack> kaleGanimeti(RandomSource r, int odul) {
        List<ItemStack> l = new ArrayList<>(sikke(odul));
        // Castle loot is coins from the given reward plus four item stacks. The last stack is
        // always exactly 16.
        l.add(new ItemStack(Items.f_42416_, 4 + r.m_188503_(5)));
        l.add(new ItemStack(Items.f_42417_, 1 + r.m_188503_(2)));
        l.add(new ItemStack(Items.f_42406_, 8 + r.m_188503_(5)));
        l.add(new ItemStack(Items.f_42412_, 16));
        return l;
    }
}
