/*
 * Keeps one server-wide, saved list of castles, each recorded when a worker build in the overworld
 * finishes with a footprint of at least 13 by 13 and a height of at least 7. The build-finished
 * handler records the castle, places up to four banners in the team's colour near its corners and
 * stores their positions. A server tick handler recounts the standing banners every 100 ticks and
 * warns the country or owner when the count drops. The same handler restarts a guard order for an
 * assigned battalion whose order has lapsed. nobeteYaz sets guard assignments and nobettenCik
 * clears them; each is kept as a group id on the castle, and changes mark the saved data dirty.
 */
package com.fennolor.ordu.komuta;

import com.fennolor.ordu.Birlik;
import com.fennolor.ordu.Mesaj;
import com.fennolor.ordu.OrduMod;
import com.fennolor.ordu.emir.Emir;
import com.fennolor.ordu.emir.EmirYoneticisi;
import com.fennolor.ordu.savas.SavasKurallari;
import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.recruits.world.RecruitsGroup;
import com.talhanation.workers.BuildEvent;
import com.talhanation.workers.entities.workarea.AbstractWorkAreaEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * İşçilerin tamamladığı büyük inşaatları kale olarak kaydeder. Kalenin dört
 * köşesine birer sancak dikilir; sancaklar belirli aralıklarla yoklanır,
 * yıkılanlar bildirilir ve nöbete yazılan taburların nöbeti sürdürülür.
 */
@Mod.EventBusSubscriber(modid = "ordu")
public final class KaleKayitlari extends SavedData {
    /** Bir inşaat kale sayılacak kadar büyük olmalı: en az 13×13×7. */
    static final int KALE_TABAN = 13;
    static final int KALE_YUKSEKLIK = 7;

    /**
     * One saved castle record; yaz writes it and oku reads it back, so any new field needs a
     * matching key in both.
     */
    public static final class Kale {
        UUID kimlik;
        String ad;
        /** Null ise kale bir ülkeye değil, yalnız sahibine aittir. */
        @Nullable String ulke;
        UUID sahip;
        BlockPos merkez;
        /** İnşaat alanının büyük kenarının yarısı + 2. */
        int yaricap;
        /** Köşelere dikilen sancakların konumları. */
        final List<BlockPos> bayraklar = new ArrayList<>();
        /**
         * Starts at 4, but insaatBitti replaces it with the number of banners actually placed, and
         * tick rewrites it only after checking every banner position.
         */
        int ayakta = 4;
        /** Nöbetçi olarak atanmış taburun grup kimliği. */
        @Nullable UUID nobetci;

        /**
         * With 4 banners: ayakta 4 gives "Sağlam kale", 0 gives "Harabe", and 2 gives "Hasarlı
         * kale (2/4 bayrak)".
         */
        String durum() {
            return ayakta >= bayraklar.size() ? "Sağlam kale" : ayakta == 0 ? "Harabe" : "Hasarlı kale (" + ayakta + "/" + bayraklar.size() + " bayrak)";
        }

        /**
         * ulke and nobetci are left out when null, and oku restores a missing key as null.
         */
        CompoundTag yaz() {
            var t = new CompoundTag();
            t.m_128362_("kimlik", kimlik);
            t.m_128359_("ad", ad);
            if (ulke != null) t.m_128359_("ulke", ulke);
            t.m_128362_("sahip", sahip);
            t.m_128365_("merkez", NbtUtils.m_129224_(merkez));
            t.m_128405_("yaricap", yaricap);
            var l = new ListTag();
            bayraklar.forEach(b -> l.add(NbtUtils.m_129224_(b)));
            t.m_128365_("bayraklar", l);
            t.m_128405_("ayakta", ayakta);
            if (nobetci != null) t.m_128362_("nobetci", nobetci);
            return t;
        }

        static Kale oku(CompoundTag t) {
            var k = new Kale();
            k.kimlik = t.m_128342_("kimlik");
            k.ad = t.m_128461_("ad");
            k.ulke = t.m_128441_("ulke") ? t.m_128461_("ulke") : null;
            k.sahip = t.m_128342_("sahip");
            k.merkez = NbtUtils.m_129239_(t.m_128469_("merkez"));
            k.yaricap = t.m_128451_("yaricap");
            // Banner positions come back in the order they were placed, which follows the corner
            // order x0z0, x1z0, x1z1, x0z1.
            for (Tag b : t.m_128437_("bayraklar", Tag.TAG_COMPOUND)) k.bayraklar.add(NbtUtils.m_129239_((CompoundTag) b));
            k.ayakta = t.m_128451_("ayakta");
            if (t.m_128403_("nobetci")) k.nobetci = t.m_128342_("nobetci");
            return k;
        }
    }

    /**
     * Castles in creation order; every lookup below is a linear scan of this list.
     */
    final List<Kale> kaleler = new ArrayList<>();

    /**
     * Loads the list from the overworld's data storage under "ordu_kaleler", or creates an empty
     * one, so every caller shares the same instance.
     */
    static KaleKayitlari al(MinecraftServer s) {
        return s.m_129783_().m_8895_().m_164861_(KaleKayitlari::oku, KaleKayitlari::new, "ordu_kaleler");
    }

    @Nullable
    static Kale yakin(MinecraftServer s, BlockPos p, int menzil) {
        Kale en = null;
        double enU = (double) menzil * menzil;
        for (var k : al(s).kaleler) {
            double u = k.merkez.m_123331_(p);
            if (u <= Math.max(enU, (double) k.yaricap * k.yaricap) && (en == null || u < en.merkez.m_123331_(p))) en = k;
        }
        return en;
    }

    /** İnşaat bitişinde: yeterince büyükse kaleyi yaz, köşelere bayrak dik. */
    @SubscribeEvent
    public static void insaatBitti(BuildEvent.Finished e) {
        var alan = e.getBuildArea();
        // Only overworld builds count, matching the overworld-only storage and tick check.
        if (!(alan.m_9236_() instanceof ServerLevel l) || l.m_46472_() != Level.f_46428_) return;
        AABB a = alan.getArea();
        if (a == null) return;
        // Sizes are rounded, so a 12.6-block side counts as 13 and passes the check.
        int en = (int) Math.round(a.m_82362_()), boy = (int) Math.round(a.m_82385_()), yuk = (int) Math.round(a.m_82376_());
        if (Math.min(en, boy) < KALE_TABAN || yuk < KALE_YUKSEKLIK) return;

        // Builds without an owning player are ignored; a blank team id means no country.
        UUID sahip = alan.m_20088_().m_135370_(AbstractWorkAreaEntity.PLAYER_UUID).orElse(null);
        if (sahip == null) return;
        String ulke = alan.m_20088_().m_135370_(AbstractWorkAreaEntity.TEAM_STRING_ID);
        if (ulke == null || ulke.isBlank()) ulke = null;

        var v = al(l.m_7654_());
        BlockPos merkez = BlockPos.m_274446_(a.m_82399_());
        // Merkezi 16 bloktan yakın eski kale kaydı yenisiyle değiştirilir.
        v.kaleler.removeIf(k -> k.merkez.m_123331_(merkez) < 256.0);

        var k = new Kale();
        k.kimlik = UUID.randomUUID();
        k.sahip = sahip;
        k.ulke = ulke;
        k.merkez = merkez;
        // A 30×20 area gives ceil(30 / 2.0) + 2 = 17.
        k.yaricap = (int) Math.ceil(Math.max(en, boy) / 2.0) + 2;
        // The number is the list size after the replacement above plus one, so it counts current
        // castles.
        k.ad = (ulke != null ? SavasKurallari.ulkeAdi(ulke) + " Kalesi" : "Kale") + " " + (v.kaleler.size() + 1);

        DyeColor renk = renk(l.m_7654_(), ulke);
        // The maximum bounds are exclusive: minX 100.0 and maxX 113.0 give x0 100 and x1 112, the
        // 13 block columns of the area.
        int x0 = (int) Math.floor(a.f_82288_), x1 = (int) Math.ceil(a.f_82291_) - 1;
        int z0 = (int) Math.floor(a.f_82290_), z1 = (int) Math.ceil(a.f_82293_) - 1;
        int[][] koseler = {{x0, z0}, {x1, z0}, {x1, z1}, {x0, z1}};
        for (var c : koseler) {
            BlockPos b = bayrakDik(l, c[0], c[1], x0, z0, x1, z1, renk);
            if (b != null) k.bayraklar.add(b);
        }
        // The castle is kept even with fewer than four banners, or with none, and later checks
        // cover only the banners placed.
        k.ayakta = k.bayraklar.size();
        if (k.bayraklar.size() < 4) OrduMod.LOG.info("Ordu kale: {} köşesinden yalnız {} tanesine bayrak dikilebildi.", k.ad, k.bayraklar.size());
        v.kaleler.add(k);
        v.m_77762_();

        // The owner is told only when online.
        var p = l.m_7654_().m_6846_().m_11259_(sahip);
        if (p != null) {
            p.m_213846_(Mesaj.basari(k.ad + " tamamlandı. Köşelerine " + k.bayraklar.size() + " bayrak dikildi; bayraklar ayakta kaldıkça kale haritada kayıtlı görünür."));
            p.m_213846_(Mesaj.satir("Bir taburu nöbete yazmak için kalenin yanında Taburlar ekranında (O) Nöbet düğmesine bas."));
        }
    }

    /** Köşeden içeri doğru 4×4 alanda, zemini sağlam ve üstü boş ilk noktaya sancak diker. */
    @Nullable
    private static BlockPos bayrakDik(ServerLevel l, int x, int z, int x0, int z0, int x1, int z1, DyeColor renk) {
        // Steps point from the corner toward the area's interior, so each corner scans up to 16
        // columns inside the build.
        int dx = x == x0 ? 1 : -1, dz = z == z0 ? 1 : -1;
        for (int i = 0; i < 4; i++) for (int j = 0; j < 4; j++) {
            int bx = x + dx * i, bz = z + dz * j;
            // Columns outside the area are skipped, which matters only for areas narrower than 4
            // blocks.
            if (bx < x0 || bx > x1 || bz < z0 || bz > z1) continue;
            // y is the first free block above the surface, so the banner stands on top of whatever
            // the build put there.
            int y = l.m_6924_(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, bx, bz);
            BlockPos ust = new BlockPos(bx, y, bz);
            var alt = l.m_8055_(ust.m_7495_());
            // The block below must have a sturdy top face, and both the banner spot and the block
            // above must be replaceable; otherwise the next column is tried.
            if (!alt.m_60783_(l, ust.m_7495_(), net.minecraft.core.Direction.UP)) continue;
            if (!l.m_8055_(ust).m_247087_() || !l.m_8055_(ust.m_7494_()).m_247087_()) continue;
            // Placed with rotation 0, so all corner banners face the same way.
            l.m_46597_(ust, sancak(renk).m_49966_().m_61124_(net.minecraft.world.level.block.BannerBlock.f_49007_, 0));
            return ust;
        }
        return null;
    }

    /**
     * Maps each of the 16 dye colours to its standing banner block; the switch covers every
     * DyeColor value.
     */
    private static net.minecraft.world.level.block.BannerBlock sancak(DyeColor renk) {
        return switch (renk) {
            case WHITE -> (net.minecraft.world.level.block.BannerBlock) net.minecraft.world.level.block.Blocks.f_50414_;
            case ORANGE -> (net.minecraft.world.level.block.BannerBlock) net.minecraft.world.level.block.Blocks.f_50415_;
            case MAGENTA -> (net.minecraft.world.level.block.BannerBlock) net.minecraft.world.level.block.Blocks.f_50416_;
            case LIGHT_BLUE -> (net.minecraft.world.level.block.BannerBlock) net.minecraft.world.level.block.Blocks.f_50417_;
            case YELLOW -> (net.minecraft.world.level.block.BannerBlock) net.minecraft.world.level.block.Blocks.f_50418_;
            case LIME -> (net.minecraft.world.level.block.BannerBlock) net.minecraft.world.level.block.Blocks.f_50419_;
            case PINK -> (net.minecraft.world.level.block.BannerBlock) net.minecraft.world.level.block.Blocks.f_50420_;
            case GRAY -> (net.minecraft.world.level.block.BannerBlock) net.minecraft.world.level.block.Blocks.f_50421_;
            case LIGHT_GRAY -> (net.minecraft.world.level.block.BannerBlock) net.minecraft.world.level.block.Blocks.f_50422_;
            case CYAN -> (net.minecraft.world.level.block.BannerBlock) net.minecraft.world.level.block.Blocks.f_50423_;
            case PURPLE -> (net.minecraft.world.level.block.BannerBlock) net.minecraft.world.level.block.Blocks.f_50424_;
            case BLUE -> (net.minecraft.world.level.block.BannerBlock) net.minecraft.world.level.block.Blocks.f_50425_;
            case BROWN -> (net.minecraft.world.level.block.BannerBlock) net.minecraft.world.level.block.Blocks.f_50426_;
            case GREEN -> (net.minecraft.world.level.block.BannerBlock) net.minecraft.world.level.block.Blocks.f_50427_;
            case RED -> (net.minecraft.world.level.block.BannerBlock) net.minecraft.world.level.block.Blocks.f_50428_;
            case BLACK -> (net.minecraft.world.level.block.BannerBlock) net.minecraft.world.level.block.Blocks.f_50429_;
        };
    }

    /** Takım renginden boyaya; takım yoksa kırmızı. */
    private static DyeColor renk(MinecraftServer s, @Nullable String ulke) {
        // Looks up the scoreboard team by the country id; a missing team, or a colour not listed
        // below such as DARK_RED, ends as red.
        var t = ulke == null ? null : s.m_129896_().m_83489_(ulke);
        var c = t == null ? ChatFormatting.RED : t.m_7414_();
        return switch (c) {
            case BLACK, DARK_GRAY -> DyeColor.BLACK;
            case DARK_BLUE, BLUE -> DyeColor.BLUE;
            case DARK_GREEN -> DyeColor.GREEN;
            case GREEN -> DyeColor.LIME;
            case DARK_AQUA -> DyeColor.CYAN;
            case AQUA -> DyeColor.LIGHT_BLUE;
            case DARK_PURPLE -> DyeColor.PURPLE;
            case LIGHT_PURPLE -> DyeColor.MAGENTA;
            case GOLD -> DyeColor.ORANGE;
            case YELLOW -> DyeColor.YELLOW;
            case GRAY -> DyeColor.LIGHT_GRAY;
            case WHITE -> DyeColor.WHITE;
            default -> DyeColor.RED;
        };
    }

    /**
     * Counts server ticks across all worlds; it is not saved, so the 100-tick cycle restarts from
     * zero after a restart.
     */
    private static int sayac;

    /** Periyodik: sağlamlık yoklaması + nöbetçîye iş verme. */
    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent e) {
        // Runs once per 100 ticks, at the end of a tick.
        if (e.phase != TickEvent.Phase.END || ++sayac % 100 != 0) return;
        MinecraftServer s = e.getServer();
        ServerLevel l = s.m_129783_();
        var v = al(s);
        for (var k : v.kaleler) {
            int ayakta = 0;
            boolean bilinmiyor = false;
            for (BlockPos b : k.bayraklar) {
                if (!l.m_46805_(b)) { bilinmiyor = true; break; } // yüklü değilse yoklama yapma
                if (l.m_8055_(b).m_60734_() instanceof net.minecraft.world.level.block.BannerBlock) ayakta++;
            }
            // An unloaded banner chunk leaves the stored count unchanged, so a banner is never
            // reported as fallen just because its chunk is unloaded.
            if (!bilinmiyor && ayakta != k.ayakta) {
                int onceki = k.ayakta;
                k.ayakta = ayakta;
                v.m_77762_();
                // Only drops are announced; a rise, such as a replaced banner, is saved silently.
                if (ayakta < onceki) bildir(s, k, "⚠ " + k.ad + " bayrağı yıkıldı: " + k.durum() + ".");
            }
            // Nöbetçi taburun etkin emri yoksa nöbet yeniden kurulur; grup artık yoksa nöbet kaydı silinir.
            if (k.nobetci != null && EmirYoneticisi.aktif(k.nobetci) == null) nobetiKur(s, k);
        }
    }

    /**
     * Castles with a country notify through Kaleler.haberVer; otherwise only the owner hears, and
     * only when online.
     */
    private static void bildir(MinecraftServer s, Kale k, String metin) {
        if (k.ulke != null) {
            Kaleler.haberVer(s, k.ulke, metin);
        } else {
            var p = s.m_6846_().m_11259_(k.sahip);
            if (p != null) p.m_213846_(Mesaj.uyari(metin));
        }
    }

    private static void nobetiKur(MinecraftServer s, Kale k) {
        RecruitsGroup g = Birlik.grup(k.nobetci);
        // A group that is gone or marked removed ends the assignment for good, and the change is
        // saved.
        if (g == null || g.removed) {
            k.nobetci = null;
            al(s).m_77762_();
            return;
        }
        ServerLevel l = s.m_129783_();
        List<AbstractRecruitEntity> askerler = new ArrayList<>();
        // Only living recruits of the group's owner (a teammate's group may guard the castle) that
        // are present in the overworld can be put on guard.
        for (UUID u : g.members) if (l.m_8791_(u) instanceof AbstractRecruitEntity a && a.m_6084_() && g.getPlayerUUID().equals(a.getOwnerUUID())) askerler.add(a);
        // With no eligible soldiers nothing starts, and tick retries every 100 ticks while the
        // assignment stays.
        if (askerler.isEmpty()) return;
        EmirYoneticisi.baslat(new NobetEmri(l, g.getUUID(), g.getPlayerUUID(), Taburlar.ad(g), askerler, k));
    }

    /** Taburu oyuncuya en yakın kendi ya da ülkesinin kalesine nöbete yazar (160 blok içinde). */
    static void nobeteYaz(ServerPlayer p, RecruitsGroup g, List<AbstractRecruitEntity> askerler) {
        // The player's own castles and those of the player's team are candidates, and the nearest
        // by squared distance is picked.
        var v = al(p.f_8924_);
        Kale en = null;
        for (var k : v.kaleler) {
            if (!p.m_20148_().equals(k.sahip)
                    && (k.ulke == null || !k.ulke.equals(Birlik.takim(p)))) continue;
            if (en == null || k.merkez.m_123331_(p.m_20183_()) < en.merkez.m_123331_(p.m_20183_())) en = k;
        }
        // The distance is squared: 160 blocks is 25600. Castles stand in the overworld only.
        if (en == null || en.merkez.m_123331_(p.m_20183_()) > 160 * 160 || p.m_284548_().m_46472_() != Level.f_46428_) {
            p.m_213846_(Birlik.uyari("Yakında işçilerin kurduğu bir kale yok (160 blok). Nöbet için kalenin yanına git."));
            return;
        }
        EmirYoneticisi.baslat(new NobetEmri(p.m_284548_(), g.getUUID(), p.m_20148_(), Taburlar.ad(g), askerler, en));
        // Clears this group from any other castle first, so a group guards at most one castle at a
        // time.
        for (var k : v.kaleler) if (g.getUUID().equals(k.nobetci)) k.nobetci = null;
        en.nobetci = g.getUUID();
        v.m_77762_();
        p.m_213846_(Mesaj.basari(Taburlar.ad(g) + " artık " + en.ad + " nöbetçisi: köşe bayrakları arasında devriye gezer, düşman gelince kaleyi savunur."));
    }

    /** Taburun kalelerdeki nöbet kaydını siler. */
    static void nobettenCik(MinecraftServer s, UUID grup) {
        var v = al(s);
        // Every castle pointing at the group is cleared; a group not on guard changes nothing.
        for (var k : v.kaleler) if (grup.equals(k.nobetci)) {
            k.nobetci = null;
            v.m_77762_();
        }
    }

    /**
     * Type test on the order; null gives false.
     */
    static boolean nobetEmri(@Nullable Emir e) { return e instanceof NobetEmri; }

    /**
     * Rebuilds the list from the "kaleler" list tag; entries that are not compound tags are not
     * read.
     */
    private static KaleKayitlari oku(CompoundTag t) {
        var v = new KaleKayitlari();
        for (Tag k : t.m_128437_("kaleler", Tag.TAG_COMPOUND)) v.kaleler.add(Kale.oku((CompoundTag) k));
        return v;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag t) {
        var l = new ListTag();
        kaleler.forEach(k -> l.add(k.yaz()));
        t.m_128365_("kaleler", l);
        return t;
    }
}
