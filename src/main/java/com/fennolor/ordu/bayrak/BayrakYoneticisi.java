/*
 * Handles flags (Bayrak) of three kinds: ANA, SINIR and KARAKOL. It plants them through the "ordu
 * bayrak" commands, removes them, and moves them between countries by conquest. Planting checks
 * the site, takes payment, registers a Recruits claim for ANA and SINIR flags, and puts down a
 * SancakBlogu block. A server tick handler runs once every 20 ticks over all stored flags. It
 * drops orphaned flags, re-owns flags whose claim changed hands, drives conquest progress on boss
 * bars, and opens the claims that live outposts sit on. Block, bucket, fluid, piston and explosion
 * handlers protect each flag's yard. The in-memory maps FETIHLER, ACIK_TOPRAK and BAGLI_ONBELLEK
 * are shared by all of these and are cleared on server start.
 */
package com.fennolor.ordu.bayrak;

import com.fennolor.ordu.Birlik;
import com.fennolor.ordu.Mesaj;
import com.fennolor.ordu.OrduAyar;
import com.fennolor.ordu.bolge.Bolgeler;
import com.fennolor.ordu.diplomasi.Antlasmalar;
import com.fennolor.ordu.ekonomi.Kese;
import com.fennolor.ordu.ekonomi.Para;
import com.fennolor.ordu.halk.BeylikHalki;
import com.fennolor.ordu.halk.FetihHalki;
import com.fennolor.ordu.halk.HalkPaneli;
import com.fennolor.ordu.savas.SavasKurallari;
import com.fennolor.ordu.veri.OrduVeri;
import com.talhanation.recruits.ClaimEvents;
import com.talhanation.recruits.FactionEvents;
import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.recruits.governor.GovernorManager;
import com.talhanation.recruits.world.RecruitsClaim;
import com.talhanation.recruits.world.RecruitsClaimManager;
import com.talhanation.recruits.world.RecruitsDiplomacyManager;
import com.talhanation.recruits.world.RecruitsFaction;
import com.talhanation.recruits.world.RecruitsPlayerInfo;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.block.BannerBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.FillBucketEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.event.level.PistonEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Bayrak kurma, söküm ve fetih. Toprakları Recruits'un toprak yöneticisi tutar;
 * bayraklar {@link Bayrak#kimlik} ile anılır.
 */
public final class BayrakYoneticisi {

    /** Bayrağın çevresinde korunan avlunun yarıçapı. */
    static final int AVLU = 2;
    /**
     * Horizontal reach, in blocks, within which a player sees a conquest bar; izleyenleriGuncelle
     * compares it squared (48 * 48 = 2304) against yatayUzaklik2.
     */
    private static final int BAR_MESAFE = 48;
    /**
     * Least distance between a new outpost and any flag of the country it targets; dik compares 24
     * * 24 = 576 with a squared block distance.
     */
    private static final int KARAKOL_ARALIK = 24;

    /**
     * Only static members are used, so the class is never instantiated.
     */
    private BayrakYoneticisi() {
    }

    /** Süren bir fetih ve onun ilerleme çubuğu. */
    private static final class Fetih {
        /**
         * Team id of the country currently credited with the progress. fetihTick swaps it, and
         * zeroes sn, when that country no longer has anyone in the area.
         */
        String saldiran;
        /**
         * Progress in seconds. The ordinary path adds 1.0 per tick-handler run with no defender
         * and takes 2 off with no attacker. For a capital it is copied from
         * BaskentIsgali.ilerleme() on each run.
         */
        double sn;
        /** Yalnız başkent işgalinde dolu. */
        BaskentIsgali baskent;
        /**
         * Wall-clock millis of the last attack warning. It starts at 0, so the first attack always
         * warns the defenders at once.
         */
        long sonUyari;
        /**
         * One boss bar per conquest; the code calls m_7706_ on it each time its Fetih leaves
         * FETIHLER, and its title, colour and progress are rewritten on every update.
         */
        final ServerBossEvent bar = new ServerBossEvent(Component.m_237113_(""),
                BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.PROGRESS);
    }

    /**
     * Keyed by Bayrak.kimlik and held only in memory; a key here means the flag is under attack,
     * which blocks removal by command and treaty transfer.
     */
    private static final Map<UUID, Fetih> FETIHLER = new HashMap<>();
    /** Blok kırma ve koymaya açılmış topraklar. */
    private static final Set<UUID> ACIK_TOPRAK = new HashSet<>();

    /** Karakol bölgesinde iptali geri alınan patlamalar. */
    private static final Set<Explosion> ACILAN_PATLAMA =
            Collections.newSetFromMap(new WeakHashMap<>());

    /** Ülke başına ana bayrağa bağlı topraklar; kısa süre önbelleklenir. */
    private static final Map<String, Set<UUID>> BAGLI_ONBELLEK = new HashMap<>();
    /**
     * Game time of the last full clear of BAGLI_ONBELLEK; bagliToprak clears again once more than
     * 100 ticks have passed.
     */
    private static long bagliZaman;
    /**
     * Counts END-phase server ticks; the tick body runs when it reaches 20 and resets it, so once
     * per 20 ticks.
     */
    private static int sayac;

    /**
     * Returns the Recruits claim manager held in a static field; it can be null, and every caller
     * checks for that before use.
     */
    @Nullable
    private static RecruitsClaimManager yonetici() {
        return ClaimEvents.recruitsClaimManager;
    }

    @Nullable
    private static RecruitsFaction ulke(@Nullable String id) {
        // Null when the id is null, the faction manager is not set yet, or no faction has that id;
        // the tick handler uses a null here to spot deleted countries.
        return id != null && FactionEvents.recruitsFactionManager != null
                ? FactionEvents.recruitsFactionManager.getFactionByStringID(id) : null;
    }

    private static boolean lider(ServerPlayer p, RecruitsFaction f) {
        // A player counts as leader if their UUID is the team leader's or they pass the level-2
        // permission check, so operators may act for any country.
        return p.m_20148_().equals(f.getTeamLeaderUUID()) || p.m_20310_(2);
    }

    private static String ad(String ulke) {
        return SavasKurallari.ulkeAdi(ulke);
    }

    private static void ulkeyeYaz(MinecraftServer s, String ulke, Component metin) {
        // Sends to every online player whose team id equals ulke; offline members get nothing.
        for (ServerPlayer p : s.m_6846_().m_11314_()) {
            if (ulke.equals(Birlik.takim(p))) {
                p.m_213846_(metin);
            }
        }
    }

    private static boolean cevrimici(MinecraftServer s, String ulke) {
        // Stops at the first online member; saldiriNedeni uses it to refuse attacks on countries
        // with nobody in the game.
        for (ServerPlayer p : s.m_6846_().m_11314_()) {
            if (ulke.equals(Birlik.takim(p))) {
                return true;
            }
        }
        return false;
    }

    /** Blok merkeziyle nokta arasındaki yatay uzaklığın karesi. */
    private static double yatayUzaklik2(BlockPos merkez, double x, double z) {
        // Adds 0.5 to compare against the block's centre; for a block at x = 10, z = 4 and a point
        // at x = 13.5, z = 0.5, dx = -3, dz = 4, giving 25.
        double dx = merkez.m_123341_() + 0.5 - x;
        double dz = merkez.m_123343_() + 0.5 - z;
        return dx * dx + dz * dz;
    }

    /** Türe, sonra numaraya göre sıralı. */
    public static List<Bayrak> ulkeBayraklari(MinecraftServer s, String ulke) {
        // Builds a fresh list from the stored flags, so callers may sort or keep it while flags
        // are later added or removed.
        List<Bayrak> l = new ArrayList<>();
        for (Bayrak b : OrduVeri.al(s).bayraklar()) {
            if (ulke.equals(b.ulke)) {
                l.add(b);
            }
        }
        // Enum comparison follows declaration order of Bayrak.Tur, then the number; for example
        // two SINIR flags numbered 3 and 1 come out as 1, 3.
        l.sort(Comparator.comparing((Bayrak b) -> b.tur).thenComparingInt(b -> b.no));
        return l;
    }

    @Nullable
    public static Bayrak anaBayrak(MinecraftServer s, @Nullable String ulke) {
        // Null-safe entry for callers with a possibly missing team id.
        return ulke == null ? null : anaBayrak(OrduVeri.al(s), ulke);
    }

    private static Bayrak anaBayrak(OrduVeri v, String ulke) {
        // Returns the first ANA flag of the country; dik refuses a second one, and devret only
        // makes a captured capital ANA when the winner has none.
        for (Bayrak b : v.bayraklar()) {
            if (b.tur == Bayrak.Tur.ANA && ulke.equals(b.ulke)) {
                return b;
            }
        }
        return null;
    }

    @Nullable
    private static Bayrak avluBayragi(MinecraftServer s, BlockPos p) {
        // yakindakiBayraklar narrows the search to flags within AVLU; avluda then decides whether
        // the position is really inside that flag's yard.
        for (Bayrak b : OrduVeri.al(s).yakindakiBayraklar(p, AVLU)) {
            if (b.avluda(p)) {
                return b;
            }
        }
        return null;
    }

    private static int sonrakiNo(OrduVeri v, String ulke, Bayrak.Tur tur) {
        // Returns the highest number of that type in the country plus one; gaps are not reused, so
        // numbers 1 and 3 give 4, and no flags give 1.
        int n = 0;
        for (Bayrak b : v.bayraklar()) {
            if (b.tur == tur && ulke.equals(b.ulke)) {
                n = Math.max(n, b.no);
            }
        }
        return n + 1;
    }

    private static int satinAlinanSinir(OrduVeri v, String ulke) {
        int n = 0;
        for (Bayrak b : v.bayraklar()) {
            // Only bought border flags count; captured ones (fethedilen) neither use up
            // SINIR_EN_FAZLA nor raise the next price.
            if (b.tur == Bayrak.Tur.SINIR && !b.fethedilen && ulke.equals(b.ulke)) {
                n++;
            }
        }
        return n;
    }

    // ------------------------------------------------------------- bağlantı

    /** Ana bayrağın toprağından komşuluk yoluyla ulaşılan, ülkeye ait topraklar. */
    public static Set<UUID> bagliToprak(MinecraftServer s, String ulke) {
        // Önbellek 100 tick'te bir temizlenir.
        long simdi = s.m_129921_();

        // Age-based expiry on top of the explicit clears that follow every planting, removal,
        // transfer or re-owning.
        if (simdi - bagliZaman > 100) {
            BAGLI_ONBELLEK.clear();
            bagliZaman = simdi;
        }

        // The cached set itself is returned, not a copy; fethet copies it before devret changes
        // ownership.
        Set<UUID> hazir = BAGLI_ONBELLEK.get(ulke);

        if (hazir != null) {
            return hazir;
        }

        // When there is no ANA flag or its claim is gone, an empty set is cached, so every border
        // flag of that country reads as kopuk.
        Set<UUID> gorulen = new HashSet<>();
        RecruitsClaimManager cm = yonetici();
        Bayrak ana = anaBayrak(OrduVeri.al(s), ulke);
        RecruitsClaim bas = cm == null || ana == null ? null : cm.getClaim(ana.toprak);

        if (bas != null) {
            Deque<RecruitsClaim> kuyruk = new ArrayDeque<>();

            gorulen.add(bas.getUUID());
            kuyruk.add(bas);

            // Breadth-first walk over claims: for each chunk of a claim, its four horizontal
            // neighbours are looked up, and a neighbouring claim joins when it is not removed, is
            // owned by the same country and is new to gorulen.
            while (!kuyruk.isEmpty()) {
                RecruitsClaim c = kuyruk.poll();

                for (ChunkPos ch : c.getClaimedChunks()) {
                    for (Direction d : Direction.Plane.HORIZONTAL) {
                        // Direction offsets give the neighbouring chunk's x and z; for EAST from
                        // chunk (5, 7) this asks for (6, 7).
                        RecruitsClaim k = cm.getClaim(ch.f_45578_ + d.m_122429_(), ch.f_45579_ + d.m_122431_());

                        if (k != null && k != c && !k.isRemoved && k.getOwnerFaction() != null
                                && ulke.equals(k.getOwnerFactionStringID()) && gorulen.add(k.getUUID())) {
                            kuyruk.add(k);
                        }
                    }
                }
            }
        }

        // The result is cached even when empty, so repeated calls within 100 ticks reuse it.
        BAGLI_ONBELLEK.put(ulke, gorulen);

        return gorulen;
    }

    /** Ana bağlantısını kaybetmiş sınır bayrağı mı? */
    public static boolean kopuk(MinecraftServer s, Bayrak b) {
        // Only SINIR flags with a claim can be cut off; ANA and KARAKOL flags never are.
        return b.tur == Bayrak.Tur.SINIR && b.toprak != null
                && !bagliToprak(s, b.ulke).contains(b.toprak);
    }

    private static boolean komsu(RecruitsClaimManager cm, RecruitsClaim c, String ulke) {
        // True as soon as any chunk of c borders a claim owned by ulke; unlike bagliToprak it does
        // not check isRemoved.
        for (ChunkPos ch : c.getClaimedChunks()) {
            for (Direction d : Direction.Plane.HORIZONTAL) {
                RecruitsClaim k = cm.getClaim(ch.f_45578_ + d.m_122429_(), ch.f_45579_ + d.m_122431_());
                if (k != null && k != c && k.getOwnerFaction() != null
                        && ulke.equals(k.getOwnerFactionStringID())) {
                    return true;
                }
            }
        }
        return false;
    }

    // ------------------------------------------------------------- kurma

    /**
     * Bayrağın yeri: üstü açık, altında 5x5 sağlam ve kuru zemin, çevresi iki blok yüksekliğe dek boş.
     *
     * @return null başarı, değilse oyuncuya gösterilecek neden
     */
    @Nullable
    private static String yerHatasi(ServerLevel l, BlockPos pos) {
        // The flag position itself must pass the sky check; a failure returns the message at once
        // without testing the yard.
        if (!l.m_45527_(pos)) {
            return "Bayrağın üstü gökyüzüne açık olmalı.";
        }
        // With AVLU = 2 this visits the 5x5 columns from -2 to 2 around the flag.
        for (int dx = -AVLU; dx <= AVLU; dx++) {
            for (int dz = -AVLU; dz <= AVLU; dz++) {
                BlockPos zemin = pos.m_7918_(dx, -1, dz);
                BlockState z = l.m_8055_(zemin);
                // The block under each column must pass the upward-face check and hold no fluid,
                // which the message calls solid and dry ground.
                if (!z.m_60783_(l, zemin, Direction.UP) || !z.m_60819_().m_76178_()) {
                    return "Bayrağın çevresinde 5x5 sağlam ve kuru bir zemin olmalı.";
                }
                // dy 0 and 1 cover the flag's own level and the one above, the two-block height
                // named in the message.
                for (int dy = 0; dy <= 1; dy++) {
                    BlockPos h = pos.m_7918_(dx, dy, dz);
                    BlockState st = l.m_8055_(h);
                    // A space fails if it holds any fluid, or if it passes neither of the two
                    // emptiness checks.
                    if (!st.m_60819_().m_76178_()
                            || (!st.m_60795_() && !st.m_247087_())) {
                        return "Bayrağın çevresi (5x5, iki blok yükseklik) boş olmalı.";
                    }
                }
            }
        }
        return null;
    }

    /**
     * Yarıçap içindeki sahipsiz chunk'lardan merkeze bağlı olanları döndürür.
     * {@code toplam[0]} daireye giren bütün chunk'ların sayısını alır.
     */
    private static List<ChunkPos> bosDaire(RecruitsClaimManager cm, BlockPos pos, int yaricap, int[] toplam) {
        // Collects every free chunk in the circle first; the connected subset is picked below.
        List<ChunkPos> l = new ArrayList<>();
        ChunkPos m = new ChunkPos(pos);
        // Chunk radius to scan: a block radius of 40 gives 40 / 16 + 1 = 3, so a 7x7 chunk square
        // is tested.
        int r = yaricap / 16 + 1;
        // Kept as long so large configured radii do not overflow when squared.
        long r2 = (long) yaricap * yaricap;

        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                ChunkPos c = new ChunkPos(m.f_45578_ + dx, m.f_45579_ + dz);
                // A chunk counts when the point given by m_151390_/m_151393_ lies within the
                // radius; the centre chunk always counts, even for radii smaller than a chunk.
                if (yatayUzaklik2(pos, c.m_151390_(), c.m_151393_()) <= r2
                        || (dx == 0 && dz == 0)) {
                    // toplam counts every chunk in the circle, claimed or not, so dik can compare
                    // free land with the whole.
                    toplam[0]++;
                    if (cm.getClaim(c) == null) {
                        l.add(c);
                    }
                }
            }
        }

        // Merkezden başlayarak yalnız birbirine bitişik boş chunk'lar alınır.
        Set<ChunkPos> bos = new HashSet<>(l);
        Set<ChunkPos> bagli = new LinkedHashSet<>();
        Deque<ChunkPos> q = new ArrayDeque<>();

        // If the centre chunk is claimed the result stays empty; dik has already refused a claimed
        // centre for ANA and SINIR.
        if (bos.contains(m)) {
            bagli.add(m);
            q.add(m);
        }

        // Flood fill limited to free chunks in the circle, so free pockets cut off by other claims
        // are left out.
        while (!q.isEmpty()) {
            ChunkPos c = q.poll();

            for (Direction d : Direction.Plane.HORIZONTAL) {
                ChunkPos k = new ChunkPos(c.f_45578_ + d.m_122429_(), c.f_45579_ + d.m_122431_());

                if (bos.contains(k) && bagli.add(k)) {
                    q.add(k);
                }
            }
        }

        // LinkedHashSet keeps fill order, so the centre chunk comes first.
        return new ArrayList<>(bagli);
    }

    /** Recruits toprağını kurup kaydeder; kurulamazsa null. */
    @Nullable
    private static RecruitsClaim toprakKur(ServerLevel l, RecruitsFaction f, ServerPlayer p,
                                           String ad, ChunkPos merkez, List<ChunkPos> chunklar) {
        RecruitsClaimManager cm = yonetici();

        if (cm == null) {
            return null;
        }

        // The new claim carries the display name built by dik and the planter's faction.
        RecruitsClaim c = new RecruitsClaim(ad, f);

        c.setCenter(merkez);

        for (ChunkPos ch : chunklar) {
            c.addChunk(ch);
        }

        // The planting player is recorded as the claim's player.
        c.setPlayer(new RecruitsPlayerInfo(p.m_20148_(), p.m_6302_(), f));

        cm.addOrUpdateClaim(l, c);

        // The manager must now hold this very object under its UUID; otherwise the method returns
        // null without saving, and dik refunds the payment.
        if (cm.getClaim(c.getUUID()) != c) {
            return null;
        }

        // Saved only after the check above succeeds.
        cm.save(l);

        return c;
    }

    // --------------------------------------------------------------- sancak

    /** Sancak bloğu yoksa diker; yön eski pankarttan ya da verilen bakıştan alınır. */
    private static void sancakKoy(ServerLevel l, Bayrak b, float bakis) {
        BlockState eski = l.m_8055_(b.pos);

        // An existing SancakBlogu is kept as is; only another block, such as a vanilla banner or
        // air, is replaced.
        if (!eski.m_60713_(SancakBlogu.BLOK.get())) {
            // Rotation is copied from a banner already there, else taken from the yaw: yaw 0 gives
            // floor(180 * 16 / 360 + 0.5) = 8, yaw 90 gives 12, yaw -180 gives 0, and & 15 keeps
            // it in 0..15.
            int yon = eski.m_60734_() instanceof BannerBlock
                    ? eski.m_61143_(BannerBlock.f_49007_)
                    : Mth.m_14107_((180.0F + bakis) * 16.0F / 360.0F + 0.5) & 15;

            l.m_7731_(b.pos, SancakBlogu.BLOK.get().m_49966_()
                    .m_61124_(SancakBlogu.YON, yon), 3);
        }

        // Runs even when the block was already there, so owner, pattern and progress always match
        // the current record.
        sancakGuncelle(l, b);
    }

    /** Sancağın ülke, desen ve fetih ilerlemesi verisini tazeler. */
    private static void sancakGuncelle(ServerLevel l, Bayrak b) {
        // Skipped when the position holds no SancakVerisi block entity, for example when another
        // block sits there.
        if (l.m_7702_(b.pos) instanceof SancakVerisi veri) {
            Fetih f = FETIHLER.get(b.kimlik);
            // Bar progress 0..1 becomes a whole percent: 0.375 gives 38; a flag with no conquest
            // shows 0.
            int ilerleme = f == null ? 0 : Math.round(f.bar.m_142717_() * 100.0F);

            veri.guncelle(b.kimlik, b.ulke, Desenler.ulkeSancagi(b.ulke), ilerleme);
        }
    }

    /** Sancak ya da pankart bloğunu kaldırır. */
    private static void sancakSok(ServerLevel l, BlockPos pos) {
        BlockState durum = l.m_8055_(pos);

        // Leaves any other block alone, so removing a flag whose block was already replaced does
        // not destroy that block.
        if (durum.m_60713_(SancakBlogu.BLOK.get()) || durum.m_60734_() instanceof BannerBlock) {
            l.m_7471_(pos, false);
        }
    }

    // --------------------------------------------------------- kurma akışı

    private static int dik(ServerPlayer p, Bayrak.Tur tur) {
        // Command handler: returns 1 when a flag is planted, 0 after telling the player why not.
        MinecraftServer s = p.m_20194_();
        ServerLevel l = p.m_284548_();
        RecruitsClaimManager cm = yonetici();

        if (s == null || cm == null) {
            return 0;
        }

        // Flags only go in the level returned by m_129783_, the same level the tick handler and
        // every protection handler check.
        if (l != s.m_129783_()) {
            p.m_213846_(Birlik.uyari("Bayrak yalnız ana dünyaya dikilir."));

            return 0;
        }

        String u = Birlik.takim(p);
        RecruitsFaction f = ulke(u);

        if (f == null) {
            p.m_213846_(Birlik.uyari("Bayrak dikmek için bir ülkeye katılmalısın."));

            return 0;
        }

        // Any member may plant an outpost; ANA and SINIR need the leader or an operator.
        if (tur != Bayrak.Tur.KARAKOL && !lider(p, f)) {
            p.m_213846_(Birlik.uyari(tur.ad + " yalnız ülke lideri dikebilir."));

            return 0;
        }

        BlockPos pos = p.m_20183_();
        String hata = yerHatasi(l, pos);

        if (hata != null) {
            p.m_213846_(Birlik.uyari(hata));

            return 0;
        }

        OrduVeri v = OrduVeri.al(s);

        // Any flag of any country or type closer than 16 blocks blocks planting: 15 blocks gives
        // 225 < 256 and is refused, exactly 16 gives 256 and is allowed.
        for (Bayrak b : v.bayraklar()) {
            if (b.pos.m_123331_(pos) < 256) {
                p.m_213846_(Birlik.uyari("Başka bir bayrağa çok yakın (en az 16 blok)."));

                return 0;
            }
        }

        ChunkPos cp = new ChunkPos(pos);
        RecruitsClaim burada = cm.getClaim(cp);
        List<ChunkPos> chunklar = List.of();
        String hedef = null;
        long ucret = 0;

        switch (tur) {
            case ANA, SINIR -> {
                // ANA and SINIR flags need an unclaimed chunk under the player.
                if (burada != null) {
                    p.m_213846_(Birlik.uyari("Bu toprak zaten "
                            + ad(burada.getOwnerFactionStringID()) + " ülkesine ait."));

                    return 0;
                }

                Bayrak ana = anaBayrak(v, u);

                if (tur == Bayrak.Tur.ANA && ana != null) {
                    p.m_213846_(Birlik.uyari("Ülkenin ana bayrağı zaten var: "
                            + ana.pos.m_123344_()));

                    return 0;
                }

                if (tur == Bayrak.Tur.SINIR) {
                    if (ana == null) {
                        p.m_213846_(Birlik.uyari("Önce ana bayrağı dik."));

                        return 0;
                    }

                    // Compares bought, not captured, border flags against the configured cap.
                    if (satinAlinanSinir(v, u) >= OrduAyar.SINIR_EN_FAZLA.get()) {
                        p.m_213846_(Birlik.uyari("En fazla " + OrduAyar.SINIR_EN_FAZLA.get()
                                + " sınır bayrağı satın alınabilir."));

                        return 0;
                    }

                    // Population comes from HalkPaneli.nufus, measured against SINIR_NUFUS.
                    int nufus = HalkPaneli.nufus(s, u);

                    if (nufus < OrduAyar.SINIR_NUFUS.get()) {
                        p.m_213846_(Mesaj.hata("Sınır bayrağı için en az "
                                + OrduAyar.SINIR_NUFUS.get() + " nüfus gerekli. Şu an: " + nufus + ".")
                                .m_130946_(" ")
                                .m_7220_(Mesaj.oneri("Halkını gör", "/ordu halk")));

                        return 0;
                    }

                    // Sınır bayrakları arasında gerçek zamanla bekleme süresi.
                    long bekleme = OrduAyar.SINIR_BEKLEME_SAAT.get() * 3600_000L;
                    // Time left in real milliseconds: the last recorded setup plus
                    // SINIR_BEEKLEME_SAAT hours minus now; a 6-hour wait is 21,600,000 ms.
                    long kalan = v.sonBayrakKurulumu(u) + bekleme - System.currentTimeMillis();

                    if (kalan > 0) {
                        // Rounds up to whole minutes: 1 ms left shows 1 minute, and 60,001 ms
                        // shows 2.
                        p.m_213846_(Mesaj.hata("Sınır bayrağına " + ((kalan + 59_999) / 60_000)
                                + " gerçek dakika kaldı.")
                                .m_130946_(" ").m_7220_(Mesaj.oneri("Bayraklar", "/ordu bayrak")));

                        return 0;
                    }

                    // Price is the list entry for the next purchase; with two bought border flags,
                    // entry 3 is charged.
                    ucret = OrduAyar.listeDegeri(OrduAyar.SINIR_UCRETLERI,
                            satinAlinanSinir(v, u) + 1);
                }

                // Single-element array used as an out-parameter for the total chunk count.
                int[] toplam = {0};

                chunklar = bosDaire(cm, pos,
                        tur == Bayrak.Tur.ANA ? OrduAyar.ANA_YARICAP.get() : OrduAyar.SINIR_YARICAP.get(),
                        toplam);

                // Refuses when free connected chunks are fewer than half the circle: with 21
                // chunks, 10 free gives 20 < 21 and is refused, while 11 free gives 22 and passes.
                if (chunklar.size() * 2 < toplam[0]) {
                    p.m_213846_(Birlik.uyari("Çevredeki toprağın yarısından fazlası başkalarına ait; daha açık bir yer seç."));

                    return 0;
                }

                if (tur == Bayrak.Tur.SINIR) {
                    // Yeni toprak, ana bayrağa bağlı bir toprağa bitişik olmalı.
                    Set<UUID> bagli = bagliToprak(s, u);
                    boolean bitisik = false;

                    // Stops both loops at the first chunk whose neighbour belongs to a connected
                    // claim.
                    for (ChunkPos ch : chunklar) {
                        for (Direction d : Direction.Plane.HORIZONTAL) {
                            RecruitsClaim k = cm.getClaim(ch.f_45578_ + d.m_122429_(), ch.f_45579_ + d.m_122431_());

                            if (k != null && bagli.contains(k.getUUID())) {
                                bitisik = true;
                                break;
                            }
                        }

                        if (bitisik) {
                            break;
                        }
                    }

                    if (!bitisik) {
                        p.m_213846_(Birlik.uyari("Sınır bayrağının toprağı, ana bayrağa bağlı topraklarına değmeli. Biraz daha yakına dik."));

                        return 0;
                    }
                }
            }

            case KARAKOL -> {
                // Outposts need a claim with an owner that is not the planter's own country.
                if (burada == null || burada.getOwnerFaction() == null
                        || u.equals(burada.getOwnerFactionStringID())) {
                    p.m_213846_(Birlik.uyari("Karakol düşman toprağına dikilir."));

                    return 0;
                }

                hedef = burada.getOwnerFactionStringID();

                // SavasKurallari.saldiriEngeli returns a reason when war rules forbid attacking
                // that country right now.
                String engel = SavasKurallari.saldiriEngeli(s, u, hedef);
                if (engel != null) {
                    p.m_213846_(Birlik.uyari(engel));

                    return 0;
                }

                // One outpost per target country, and at least 24 blocks from every flag of that
                // country.
                for (Bayrak b : v.bayraklar()) {
                    if (b.tur == Bayrak.Tur.KARAKOL && u.equals(b.ulke) && hedef.equals(b.hedefUlke)) {
                        p.m_213846_(Birlik.uyari(ad(hedef) + " topraklarında zaten bir karakolun var: "
                                + b.pos.m_123344_()));

                        return 0;
                    }

                    if (hedef.equals(b.ulke) && b.pos.m_123331_(pos) < KARAKOL_ARALIK * KARAKOL_ARALIK) {
                        p.m_213846_(Birlik.uyari("Düşman bayrağına çok yakın (en az 24 blok)."));

                        return 0;
                    }
                }

                // Outposts are paid from the treasury like border flags.
                ucret = OrduAyar.KARAKOL_UCRET.get();
            }
        }

        // Ana bayrak oyuncunun üzerindeki COIN ile ödenir; bir payı beylik hazinesine geçer.
        int anaUcret = tur == Bayrak.Tur.ANA ? OrduAyar.ANA_UCRET.get() : 0;
        // The treasury share can never exceed the price: with a price of 1000 and a share of 300,
        // 300 goes to the treasury and 700 is simply spent.
        int hazinePayi = Math.min(anaUcret, OrduAyar.ANA_HAZINE_PAYI.get());

        // Short-circuit order matters: coins are only taken by Kese.satinAl when the treasury can
        // take the share without passing Long.MAX_VALUE and Para.hazir() is true.
        if (anaUcret > 0 && (hazinePayi > Long.MAX_VALUE - v.hazine(u) || !Para.hazir()
                || Kese.satinAl(p, anaUcret, ItemStack.f_41583_) != Kese.Sonuc.TAMAM)) {
            p.m_213846_(Mesaj.hata("Ana bayrak için üzerinde " + Para.yazKisa(anaUcret)
                            + " COIN ve para üstü için yeterli yer olmalı.").m_130946_(" ")
                            .m_7220_(Mesaj.oneri("COIN", "/ordu panel")));

            return 0;
        }

        // For ANA flags ucret is 0, so only SINIR and KARAKOL reach the treasury charge; hazineAl
        // returns false when the balance is short.
        if (ucret > 0 && !v.hazineAl(u, ucret)) {
            p.m_213846_(Birlik.uyari("Hazinede yeterli COIN yok. Gerekli: " + Para.yaz(ucret)
                    + ", hazine: " + Para.yaz(v.hazine(u))
                    + ". COIN yatırmak için: /ordu hazine yatir"));

            return 0;
        }

        // The flag is built only after every check and payment has passed.
        Bayrak b = new Bayrak();

        b.kimlik = UUID.randomUUID();
        b.tur = tur;
        b.ulke = u;
        b.pos = pos.m_7949_();
        b.hedefUlke = hedef;
        b.kurulma = System.currentTimeMillis();
        // Number within the country and type, used by b.ad() in messages and in the claim name.
        b.no = sonrakiNo(v, u, tur);

        if (tur != Bayrak.Tur.KARAKOL) {
            // Outposts get no claim of their own; ANA and SINIR flags get the connected free
            // chunks gathered above.
            RecruitsClaim c = toprakKur(l, f, p, f.getTeamDisplayName() + " " + b.ad(), cp, chunklar);

            // When the claim cannot be made, whatever was charged goes back to where it came from:
            // the treasury for SINIR, the player's purse for ANA.
            if (c == null) {
                if (ucret > 0) {
                    v.hazineEkle(u, ucret);
                }

                if (anaUcret > 0) {
                    Para.ver(p, anaUcret);
                }

                p.m_213846_(Birlik.uyari("Toprak kurulamadı; ücret " + (anaUcret > 0 ? "kesene" : "hazineye") + " geri kondu."));

                return 0;
            }

            b.toprak = c.getUUID();
        }

        // The player's yaw sets the banner facing when no banner was there.
        sancakKoy(l, b, p.m_146908_());

        // Ülkenin ilk ana bayrağı ilk korumayı başlatır.
        if (b.tur == Bayrak.Tur.ANA && v.sonBayrakKurulumu(u) == 0) {
            v.ilkKorumaBaslat(u, b.kurulma);
        }

        v.bayrakKaydet(b);

        if (b.tur != Bayrak.Tur.KARAKOL) {
            // Only ANA and SINIR flags reach bayrakKuruldu; the same call is made again when such
            // a flag is removed by kaldir or taken by devret.
            v.bayrakKuruldu(b);
        }

        if (hazinePayi > 0) {
            // The share is credited only after the flag and its claim exist, so a failed planting
            // never pays the treasury.
            v.hazineEkle(u, hazinePayi);
        }

        // A new claim may join or extend connected land, so every country's cache is dropped.
        BAGLI_ONBELLEK.clear();

        String yer = pos.m_123341_() + ", " + pos.m_123343_();

        switch (tur) {
            case ANA -> {
                SavasKurallari.herkese(s, Mesaj.basari(ad(u)
                        + " ana bayrağını dikti ve kalesini kurdu (" + yer + ")."));

                // The freshly saved claim is looked up again so BeylikHalki gets the manager's own
                // instance.
                BeylikHalki.kuruldu(p, b, cm.getClaim(b.toprak));

                if (anaUcret > 0) {
                    p.m_213846_(Mesaj.bilgi(Para.yazKisa(anaUcret) + " COIN ödendi. "
                            + Para.yazKisa(hazinePayi) + " COIN beylik hazinesine geçti."));
                }
            }
            case SINIR -> {
                SavasKurallari.herkese(s, Mesaj.basari(ad(u)
                        + " sınırlarını genişletti: " + b.ad() + " (" + yer + ")."));

                p.m_213846_(Mesaj.basari("Hazineden " + Para.yaz(ucret) + " ödendi. "
                        + chunklar.size() + " chunk toprak eklendi."));
            }
            case KARAKOL -> {
                SavasKurallari.herkese(s, Mesaj.uyari(ad(u) + ", " + ad(hedef)
                        + " topraklarına karakol kurdu (" + yer + ")!"));

                p.m_213846_(Mesaj.bilgi("Karakolun " + OrduAyar.KARAKOL_YARICAP.get()
                        + " blok çevresinde savaş saati boyunca blok koyup kırabilirsiniz. "
                        + "Savaş saati bitince karakol sökülür."));
            }
        }

        return 1;
    }

    // ---------------------------------------------------------------- söküm

    private static void kaldir(MinecraftServer s, Bayrak b) {
        // Removes a flag completely: its claim, its record, its block and any running conquest.
        // kaldir is used by the command, the tick handler, devret and fethet.
        ServerLevel l = s.m_129783_();
        RecruitsClaimManager cm = yonetici();

        // The claim is removed only if the manager still has it, and its id leaves ACIK_TOPRAK
        // first so the tick loop no longer tracks it.
        if (b.toprak != null && cm != null && cm.getClaim(b.toprak) != null) {
            ACIK_TOPRAK.remove(b.toprak);
            cm.removeClaim(l, b.toprak);
            cm.save(l);
        }

        // Captured flags skip bayrakKuruldu, matching devret, which only calls it for ANA or
        // never-captured flags.
        if (b.tur != Bayrak.Tur.KARAKOL && !b.fethedilen) {
            OrduVeri.al(s).bayrakKuruldu(b);
        }

        // A loaded block is removed now; otherwise the position is queued for the tick handler's
        // cleanup loop.
        if (l.m_46749_(b.pos)) {
            sancakSok(l, b.pos);
        } else {
            // Yüklü olmayan sancak, chunk yüklenince sökülmek üzere kaydedilir.
            OrduVeri.al(s).bayrakSokumEkle(b.pos);
        }

        // Any running conquest ends with its bar hidden.
        Fetih f = FETIHLER.remove(b.kimlik);

        if (f != null) {
            f.bar.m_7706_();
        }

        OrduVeri.al(s).bayrakSil(b.kimlik);

        // Removal can cut border land off the main flag, so the connection cache is dropped.
        BAGLI_ONBELLEK.clear();
    }

    // ----------------------------------------------------------------- fetih

    /** Saldırı ya da kuşatma altında olmayan kendi sınır bayrağı anlaşmayla devredilebilir. */
    public static boolean antlasmaylaDevredilebilir(Bayrak b, String sahip) {
        // Only a country's own SINIR flag with no running conquest qualifies; ANA and KARAKOL
        // flags never do.
        if (b == null || b.tur != Bayrak.Tur.SINIR || !sahip.equals(b.ulke)
                || FETIHLER.containsKey(b.kimlik)) {
            return false;
        }

        RecruitsClaim c = GovernorManager.getClaim(b.toprak);
        RecruitsClaimManager y = yonetici();

        // The claim must still belong to the owner and be under no Recruits siege, by both the
        // claim flag and the manager's active-siege list.
        return c != null && y != null && sahip.equals(c.getOwnerFactionStringID())
                && !c.isUnderSiege && !y.isActiveSiege(c);
    }

    /** Bayrağı ve toprağını yeni ülkeye devreder; karakol devredilmez, sökülür. */
    public static boolean devret(MinecraftServer s, Bayrak b, String yeniUlke) {
        // Treaty and other outside transfers are never capital conquests.
        return devret(s, b, yeniUlke, false);
    }

    private static boolean devret(MinecraftServer s, Bayrak b, String yeniUlke,
                                  boolean baskentFethi) {
        RecruitsFaction f = ulke(yeniUlke);
        RecruitsClaimManager cm = yonetici();

        // Fails when the new country or the manager is missing, or when the flag already belongs
        // to that country.
        if (f == null || cm == null || yeniUlke.equals(b.ulke)) {
            return false;
        }

        // Outposts are not handed over; they are removed, and this still counts as success.
        if (b.tur == Bayrak.Tur.KARAKOL) {
            kaldir(s, b);

            return true;
        }

        RecruitsClaim onceki = b.toprak == null ? null : cm.getClaim(b.toprak);

        // A flag whose claim is gone is removed and the transfer reports failure.
        if (onceki == null) {
            kaldir(s, b);

            return false;
        }

        OrduVeri v = OrduVeri.al(s);
        // Ana bayrağı olmayan ülke fethettiği başkenti ana bayrak olarak alır.
        Bayrak.Tur yeniTur = baskentFethi && anaBayrak(v, yeniUlke) == null
                ? Bayrak.Tur.ANA : Bayrak.Tur.SINIR;
        // The number comes from the winner's own sequence for the new type, so a captured border
        // flag joins the end of that country's list.
        int no = sonrakiNo(v, yeniUlke, yeniTur);
        ServerLevel l = s.m_129783_();
        RecruitsClaim c = onceki;
        RecruitsFaction oncekiSahip = ulke(b.ulke);
        // If the claim already belongs to the new country, the former leader is the old country's
        // team leader; otherwise it is the claim's current owner according to GovernorManager.
        UUID eskiSahip = yeniUlke.equals(onceki.getOwnerFactionStringID())
                && (oncekiSahip != null) ? oncekiSahip.getTeamLeaderUUID() : GovernorManager.getClaimOwner(onceki);

        // Ownership is changed on a copy made through NBT that keeps the same UUID; the manager
        // must then hold that copy, or the method returns false with the flag record untouched.
        if (!yeniUlke.equals(onceki.getOwnerFactionStringID())) {
            c = RecruitsClaim.fromNBT(onceki.toNBT());
            c.setOwnerFaction(f);
            c.setPlayer(new RecruitsPlayerInfo(f.getTeamLeaderUUID(),
                    f.getTeamLeaderName(), f));
            // The claim name becomes the winner's display name, the type name, the number unless
            // it is the new ANA flag, then " (fethedildi)".
            c.setName(f.getTeamDisplayName() + " " + yeniTur.ad
                    + (yeniTur == Bayrak.Tur.ANA ? "" : " " + no) + " (fethedildi)");
            cm.addOrUpdateClaim(l, c);
            if (cm.getClaim(c.getUUID()) != c) {
                return false;
            }
            cm.save(l);
        }

        // bayrakKuruldu is called on the old record before any field changes, for ANA flags and
        // for border flags that were never captured before.
        if (b.tur == Bayrak.Tur.ANA || !b.fethedilen) {
            v.bayrakKuruldu(b);
        }
        // From here the record belongs to the winner and is marked captured; only a capital
        // capture keeps the former country and leader.
        b.tur = yeniTur;
        b.fethedilen = true;
        b.fetihEskiUlke = baskentFethi ? b.ulke : null;
        b.fetihEskiLider = baskentFethi ? eskiSahip : null;
        b.ulke = yeniUlke;
        b.no = no;
        b.fetihValisiBekliyor = baskentFethi;
        // A capital capture also resets all governor and tax fields so the new owner starts from
        // the same start values that are assigned here.
        if (baskentFethi) {
            b.valiVerildi = false;
            b.valiYenileme = 0;
            b.sonOtomatikAktarim = -1L;
            b.sonValiAktarimTick = Long.MIN_VALUE;
            b.vergiGunu = -2;
            b.oncekiVergiGunu = -2;
            b.vergi = 0;
            b.oncekiVergi = 0;
            b.valiRaporu = List.of();
        }
        // Population handling gets the claim instance that is now live, whether the copy or the
        // original.
        BeylikHalki.toprakDevredildi(l, c, eskiSahip, baskentFethi);
        v.bayrakKaydet(b);

        // Capital captures register a region, move the people, try to seat a governor, then
        // refresh regions, in that order.
        if (baskentFethi) {
            Bolgeler.kaydet(s, b, yeniTur == Bayrak.Tur.ANA ? "Merkez Bölgesi"
                    : "Fethedilen Başkent " + no);

            FetihHalki.toprakElDegistirdi(l, b, c);
            BeylikHalki.fetihValisiniAta(s, b);
            Bolgeler.yenile(s);
        }

        // A conquest entry left on this flag would credit the winner against itself, so it is
        // dropped.
        Fetih fe = FETIHLER.remove(b.kimlik);
        if (fe != null) {
            fe.bar.m_7706_();
        }

        // Unloaded banners are refreshed later by the tick handler once their chunk loads.
        if (l.m_46749_(b.pos)) {
            sancakKoy(l, b, 0f);
        }

        // Ownership changed, so connected-land caches of both countries are stale.
        BAGLI_ONBELLEK.clear();
        return true;
    }

    /** Fetih için gereken saniye; kopuk sınır bayrakları yarı sürede düşer. */
    private static int gerekenSn(MinecraftServer s, Bayrak b) {
        // Base seconds per type come from OrduAyar.
        int sn = switch (b.tur) {
            case ANA -> OrduAyar.FETIH_ANA_SN.get();
            case SINIR -> OrduAyar.FETIH_SINIR_SN.get();
            case KARAKOL -> OrduAyar.FETIH_KARAKOL_SN.get();
        };

        // Cut-off border flags need half the time, never less than 1: 45 seconds becomes 22, and 1
        // stays 1.
        return kopuk(s, b) ? Math.max(1, sn / 2) : sn;
    }

    /**
     * Ülkenin bu bayrağa neden saldıramadığı.
     *
     * @return null saldırabilir, değilse gösterilecek neden
     */
    @Nullable
    private static String saldiriNedeni(MinecraftServer s, Bayrak b, String t,
                                        boolean surekliIsgal) {
        // Only the target country may take down an outpost; war rules and online checks do not
        // apply to it.
        if (b.tur == Bayrak.Tur.KARAKOL) {
            return t.equals(b.hedefUlke) ? null : "Karakolu yalnız toprağın sahibi yıkabilir.";
        }
        String engel = SavasKurallari.saldiriEngeli(s, t, b.ulke);
        if (engel != null) {
            return engel;
        }

        // An attack needs someone from the defending country online, except while a capital
        // occupation is already running.
        if (!surekliIsgal && !cevrimici(s, b.ulke)) {
            return ad(b.ulke) + " ülkesinden kimse oyunda değil; bayrak şu an alınamaz.";
        }

        // Sınır bayrağı olan ülkenin ana bayrağına yalnız kaleye komşu topraktan saldırılır.
        if (b.tur == Bayrak.Tur.ANA) {
            // Looks for any SINIR flag the defender holds, bought or captured.
            boolean sinirVar = false;
            for (Bayrak x : OrduVeri.al(s).bayraklar()) {
                if (x.tur == Bayrak.Tur.SINIR && b.ulke.equals(x.ulke)) {
                    sinirVar = true;
                    break;
                }
            }
            RecruitsClaimManager cm = yonetici();
            RecruitsClaim c = cm == null || b.toprak == null ? null : cm.getClaim(b.toprak);
            // While such a flag exists, the main flag can only be attacked from a claim bordering
            // its own; a missing claim also blocks the attack.
            if (sinirVar && (c == null || !komsu(cm, c, t))) {
                return "Ana bayrağa ulaşmak için önce " + ad(b.ulke)
                        + " kalesine komşu bir toprak ele geçir ya da bütün sınır bayraklarını düşür.";
            }
        }

        return null;
    }

    private static void fetihTick(MinecraftServer s, ServerLevel l, Bayrak b) {
        // Runs once per tick-handler run for each flag, collecting who stands near it and moving
        // the conquest forward or back.
        Fetih f = FETIHLER.get(b.kimlik);

        // In an unloaded chunk a capital occupation keeps ticking with an empty square, while an
        // ordinary conquest is dropped.
        if (!l.m_46749_(b.pos)) {
            if (f != null && f.baskent != null) {
                baskentTick(s, l, b, f, List.of());
            } else if (f != null) {
                f.bar.m_7706_();
                FETIHLER.remove(b.kimlik);
            }
            return;
        }

        int r = OrduAyar.FETIH_ALANI.get();
        double cx = b.pos.m_123341_() + 0.5, cz = b.pos.m_123343_() + 0.5;
        // Counts living players and recruits with a team, leaving out players who fail the two
        // game-mode checks; the box reaches 6 blocks up and down, and the radius is applied
        // horizontally.
        List<LivingEntity> varlar = l.m_6443_(LivingEntity.class,
                new AABB(b.pos).m_82377_(r, 6, r),
                varlik -> varlik.m_6084_()
                        && (varlik instanceof Player || varlik instanceof AbstractRecruitEntity)
                        && (!(varlik instanceof Player oyuncu)
                            || (!oyuncu.m_5833_() && !oyuncu.m_7500_()))
                        && Birlik.takim(varlik) != null
                        && yatayUzaklik2(b.pos, varlik.m_20185_(), varlik.m_20189_()) <= (double) r * r);

        // Main flags use the occupation rules in baskentTick instead of the head count below.
        if (b.tur == Bayrak.Tur.ANA) {
            baskentTick(s, l, b, f, varlar);
            return;
        }

        Map<String, Integer> saldiranlar = new HashMap<>();
        boolean savunanVar = false;
        // Saldırı nedeni ülke başına bir kez hesaplanır.
        Map<String, String> nedenler = new HashMap<>();

        for (LivingEntity e : varlar) {
            String t = Birlik.takim(e);

            // Members and allies of the owner count as defenders and never as attackers.
            if (t.equals(b.ulke) || Birlik.iliski(t, b.ulke) == RecruitsDiplomacyManager.DiplomacyStatus.ALLY) {
                savunanVar = true;
                continue;
            }

            // One saldiriNedeni call per country, with "" standing for allowed so the cached value
            // is never null.
            String neden = nedenler.computeIfAbsent(t, k -> {
                String n = saldiriNedeni(s, b, k, false);
                return n == null ? "" : n;
            });

            // Blocked players see the reason on their action bar; near an outpost only players of
            // enemy countries are told.
            if (neden.isEmpty()) {
                saldiranlar.merge(t, 1, Integer::sum);
            } else if (e instanceof ServerPlayer p
                    && (b.tur != Bayrak.Tur.KARAKOL
                        || Birlik.iliski(t, b.ulke) == RecruitsDiplomacyManager.DiplomacyStatus.ENEMY)) {
                p.m_5661_(Mesaj.uyari("Bayrak alınamıyor: " + neden), true);
            }
        }

        // Nothing to do when no one attacks and no conquest is running.
        if (saldiranlar.isEmpty() && f == null) {
            return;
        }

        int gereken = gerekenSn(s, b);

        if (saldiranlar.isEmpty()) {
            // Saldıran yokken ilerleme geriler.
            f.sn -= 2;
            if (f.sn <= 0) {
                f.bar.m_7706_();
                FETIHLER.remove(b.kimlik);
                return;
            }
            barGuncelle(s, l, b, f, gereken, false);
            return;
        }

        // The country with the most entities leads; ties go to whichever entry the map yields
        // first.
        String ana = Collections.max(saldiranlar.entrySet(), Map.Entry.comparingByValue()).getKey();
        long simdi = System.currentTimeMillis();

        // A running attacker keeps its progress while it has anyone there, even when outnumbered;
        // if it has left, the leader takes over from zero.
        if (f == null) {
            f = new Fetih();
            f.saldiran = ana;
            FETIHLER.put(b.kimlik, f);
        } else if (!saldiranlar.containsKey(f.saldiran)) {
            f.saldiran = ana;
            f.sn = 0;
        }
        // Defenders are warned at most once a minute per flag.
        if (simdi - f.sonUyari > 60_000) {
            f.sonUyari = simdi;
            ulkeyeYaz(s, b.ulke, Birlik.uyari(b.ad() + " saldırı altında! Saldıran: "
                    + ad(f.saldiran) + ". Konum: " + b.pos.m_123341_() + ", " + b.pos.m_123343_()));
        }

        // Savunan varken ilerleme durur.
        if (!savunanVar) {
            // One second per run; the run happens once per 20 ticks.
            f.sn += 1.0;
        }

        // The bar is hidden and the entry removed before fethet, so devret and kaldir find no
        // conquest on this flag.
        if (f.sn >= gereken) {
            f.bar.m_7706_();
            FETIHLER.remove(b.kimlik);
            fethet(s, b, f.saldiran);

            return;
        }

        barGuncelle(s, l, b, f, gereken, savunanVar);
    }

    /** Başkent işgali: meydanı savunansız ve tek başına tutan düşman ülke ilerler. */
    private static void baskentTick(MinecraftServer s, ServerLevel l, Bayrak b, @Nullable Fetih f,
                                    List<LivingEntity> meydan) {
        // A running occupation ends when its attacker may no longer attack; surekliIsgal true
        // skips the online check.
        if (f != null && saldiriNedeni(s, b, f.saldiran, true) != null) {
            f.bar.m_7706_();
            FETIHLER.remove(b.kimlik);
            f = null;
        }

        Set<String> adaylar = new HashSet<>();
        boolean savunanVar = false;

        for (LivingEntity varlik : meydan) {
            // Only entities accepted by FetihHalki.meydaniTutar count for the square.
            if (!FetihHalki.meydaniTutar(varlik)) {
                continue;
            }
            String t = Birlik.takim(varlik);
            RecruitsDiplomacyManager.DiplomacyStatus iliski = Birlik.iliski(t, b.ulke);

            // Members and allies, players or recruits alike, defend the square.
            if (t.equals(b.ulke) || iliski == RecruitsDiplomacyManager.DiplomacyStatus.ALLY) {
                savunanVar = true;
                continue;
            }
            // Only players of enemy countries can become candidates; other entities are ignored.
            if (!(varlik instanceof ServerPlayer p) || iliski != RecruitsDiplomacyManager.DiplomacyStatus.ENEMY) {
                continue;
            }

            // Before an occupation starts, the defender must have someone online; once it runs,
            // that check is dropped.
            String engel = saldiriNedeni(s, b, t, f != null);
            if (engel == null) {
                adaylar.add(t);
            } else {
                p.m_5661_(Mesaj.uyari("Başkent alınamıyor: " + engel), true);
            }
        }

        if (f == null) {
            if (adaylar.isEmpty()) {
                return;
            }

            // An occupation starts only with exactly one candidate country and no defender;
            // otherwise candidates are told the square is contested.
            if (adaylar.size() != 1 || savunanVar) {
                for (LivingEntity varlik : meydan) {
                    if (varlik instanceof ServerPlayer p && adaylar.contains(Birlik.takim(p))) {
                        p.m_5661_(Mesaj.uyari("Başkent meydanı çekişmeli. Alan boşalınca işgal başlar."), true);
                    }
                }
                return;
            }

            f = new Fetih();
            f.saldiran = adaylar.iterator().next();
            f.baskent = new BaskentIsgali(f.saldiran);
            FETIHLER.put(b.kimlik, f);

            isgaliDuyur(s, b, f.saldiran, "İşgal başladı", OrduAyar.FETIH_ANA_SN.get());
        }

        int gereken = OrduAyar.FETIH_ANA_SN.get();
        // BaskentIsgali.saniye decides the state for this second from the candidates, defenders
        // and required time.
        BaskentIsgali.Durum durum = f.baskent.saniye(adaylar, savunanVar, gereken);

        f.sn = f.baskent.ilerleme();

        // Both end states remove the conquest; only a completed one goes on to capture.
        if (durum == BaskentIsgali.Durum.SONLANDI || durum == BaskentIsgali.Durum.TAMAMLANDI) {
            f.bar.m_7706_();
            FETIHLER.remove(b.kimlik);
            if (durum == BaskentIsgali.Durum.TAMAMLANDI) {
                RecruitsClaim c = GovernorManager.getClaim(b.toprak);

                // Capture needs the claim still owned by the defender and the attack still allowed
                // at that moment.
                if (c != null && b.ulke.equals(c.getOwnerFactionStringID()) && saldiriNedeni(s, b, f.saldiran, true) == null) {
                    fethet(s, b, f.saldiran);
                }
            }
            return;
        }

        // A positive threshold means the next progress announcement is due.
        int esik = f.baskent.siradakiDuyuru(gereken);

        if (esik > 0) {
            isgaliDuyur(s, b, f.saldiran, "İşgal %" + esik,
                    gereken - f.baskent.ilerleme());
        }
        // States other than contested and withdrawn add nothing to the title.
        String durumMetni = switch (durum) {
            case CEKISMELI -> " · Çekişmeli";
            case CEKILDI -> " · Saldıran meydanda yok";
            default -> "";
        };
        f.bar.m_6456_(Component.m_237113_(ad(f.saldiran) + " → " + ad(b.ulke)
                + " başkenti · " + sure(gereken - f.baskent.ilerleme()) + " kaldı" + durumMetni));
        f.bar.m_6451_(durum == BaskentIsgali.Durum.ILERLIYOR
                ? BossEvent.BossBarColor.RED : BossEvent.BossBarColor.YELLOW);
        // Progress is clamped to 0..1 for the bar.
        f.bar.m_142711_((float) Mth.m_14008_(f.sn / gereken, 0.0, 1.0));

        izleyenleriGuncelle(s, l, b, f.bar);
    }

    private static String sure(int saniye) {
        // Minutes and zero-padded seconds: 125 gives "2:05".
        return "%d:%02d".formatted(saniye / 60, saniye % 60);
    }

    /** İşgal durumunu hem savunan hem saldıran ülkeye duyurur. */
    private static void isgaliDuyur(MinecraftServer s, Bayrak b, String saldiran,
                                    String durum, int kalan) {
        // Both the defending and the attacking country get the same text, including the flag's x
        // and z.
        Component metin = Mesaj.uyari(ad(saldiran) + " → " + ad(b.ulke) + " başkenti · " + durum
                + " · " + sure(kalan) + " kaldı · " + b.pos.m_123341_() + ", " + b.pos.m_123343_());
        ulkeyeYaz(s, b.ulke, metin);
        ulkeyeYaz(s, saldiran, metin);
    }

    private static void barGuncelle(MinecraftServer s, ServerLevel l, Bayrak b, Fetih f,
                                    int gereken, boolean cekismeli) {
        // cekismeli is true while defenders hold progress still, which also turns the bar yellow.
        String durum = cekismeli ? " — savunanlar bayrağın başında, ilerleme durdu" : "";

        f.bar.m_6456_(Component.m_237113_(ad(f.saldiran) + " → " + ad(b.ulke) + " "
                + b.ad() + (kopuk(s, b) ? " (kopuk)" : "") + durum));
        f.bar.m_6451_(cekismeli ? BossEvent.BossBarColor.YELLOW : BossEvent.BossBarColor.RED);
        f.bar.m_142711_((float) Mth.m_14008_(f.sn / gereken, 0.0, 1.0));

        izleyenleriGuncelle(s, l, b, f.bar);
    }

    /** Çubuğu bayrağa 48 blok yakındaki oyunculara gösterir, ötekilerden kaldırır. */
    private static void izleyenleriGuncelle(MinecraftServer s, ServerLevel l, Bayrak b, ServerBossEvent bar) {
        // Players in another level or beyond 48 blocks horizontally are taken off the bar, so the
        // audience follows movement on each update.
        for (ServerPlayer p : s.m_6846_().m_11314_()) {
            if (p.m_9236_() == l && yatayUzaklik2(b.pos, p.m_20185_(), p.m_20189_()) <= BAR_MESAFE * BAR_MESAFE) {
                bar.m_6543_(p);
            } else {
                bar.m_6539_(p);
            }
        }
    }

    private static void fethet(MinecraftServer s, Bayrak b, String kazanan) {
        // Outposts are simply destroyed, and the win is announced to all.
        if (b.tur == Bayrak.Tur.KARAKOL) {
            String sahip = b.ulke;

            kaldir(s, b);
            SavasKurallari.herkese(s, Mesaj.basari(ad(kazanan) + ", " + ad(sahip) + " karakolunu yıktı."));

            return;
        }

        String eski = b.ulke;
        String eskiAd = b.ad();
        boolean anaydi = b.tur == Bayrak.Tur.ANA;
        // Bağlantısı kopan sınır bayraklarını bulmak için fetihten önceki durum.
        Set<UUID> onceBagli = new HashSet<>(bagliToprak(s, eski));

        // A main flag is taken as a capital conquest; if devret fails, no ceasefire or
        // announcement follows.
        if (!devret(s, b, kazanan, anaydi)) {
            return;
        }

        OrduVeri v = OrduVeri.al(s);
        // Days become milliseconds as a long: 2 days gives 172,800,000 ms added to now.
        long bitis = System.currentTimeMillis() + OrduAyar.ATESKES_GUN.get() * 86_400_000L;

        // A ceasefire is stored in both directions only when the configured days are above zero.
        if (OrduAyar.ATESKES_GUN.get() > 0) {
            v.ateskes(kazanan, eski, bitis);
            v.ateskes(eski, kazanan, bitis);
        }

        SavasKurallari.herkese(s, Mesaj.basari(ad(kazanan) + ", " + ad(eski) + " ülkesinin "
                + eskiAd + " bayrağını ele geçirdi!"
                + (OrduAyar.ATESKES_GUN.get() > 0 ? " Ateşkes " + SavasKurallari.tarih(bitis)
                + " tarihine kadar sürer." : "")));

        if (anaydi) {
            SavasKurallari.herkese(s, Mesaj.uyari(ad(eski)
                    + " kalesini kaybetti. Yeni bir ana bayrak dikene kadar sınır bayrakları kopuk."));
        }
        // After a capital capture the winner is told the governor waits for the tick handler's
        // retry.
        if (anaydi && b.fetihValisiBekliyor) {
            ulkeyeYaz(s, kazanan, Mesaj.bilgi("Fetih Valisi sıra bekliyor. Lider oyundayken, "
                    + "meydan açık ve Vali yuvası boş olduğunda atanacak."));
        }

        // devret cleared the cache, so this is a fresh walk; border flags connected before and not
        // now get a warning.
        Set<UUID> simdiBagli = bagliToprak(s, eski);
        for (Bayrak x : ulkeBayraklari(s, eski)) {
            if (x.tur == Bayrak.Tur.SINIR && x.toprak != null
                    && onceBagli.contains(x.toprak) && !simdiBagli.contains(x.toprak)) {
                ulkeyeYaz(s, eski, Birlik.uyari(x.ad()
                        + " ana bayrağa bağlantısını kaybetti; artık yarı sürede düşer."));
            }
        }
    }

    // ----------------------------------------------------------- korumalar

    private static boolean karakolBolgesinde(MinecraftServer s, BlockPos pos, String ulke) {
        // Radius squared as double; membership also needs the position to lie in the same claim as
        // the outpost.
        double r2 = (double) OrduAyar.KARAKOL_YARICAP.get() * OrduAyar.KARAKOL_YARICAP.get();

        // Only outposts of the given country count, unlike herhangiKarakolBolgesinde.
        for (Bayrak b : OrduVeri.al(s).bayraklar()) {
            if (b.tur == Bayrak.Tur.KARAKOL && ulke.equals(b.ulke)
                    && karakolTopragi(b, pos)
                    && yatayUzaklik2(b.pos, pos.m_123341_() + 0.5, pos.m_123343_() + 0.5) <= r2) {
                return true;
            }
        }

        return false;
    }

    private static boolean herhangiKarakolBolgesinde(MinecraftServer s, BlockPos pos) {
        // Same test as karakolBolgesinde but for outposts of any country, as used by the explosion
        // handlers.
        double r2 = (double) OrduAyar.KARAKOL_YARICAP.get() * OrduAyar.KARAKOL_YARICAP.get();

        for (Bayrak b : OrduVeri.al(s).bayraklar()) {
            if (b.tur == Bayrak.Tur.KARAKOL && karakolTopragi(b, pos)
                    && yatayUzaklik2(b.pos, pos.m_123341_() + 0.5, pos.m_123343_() + 0.5) <= r2) {
                return true;
            }
        }

        return false;
    }

    /** Konum, karakolun dikildiği toprakta mı? */
    private static boolean karakolTopragi(Bayrak bayrak, BlockPos pos) {
        // Same claim object on both sides; a flag standing on unclaimed land never matches.
        RecruitsClaim a = Birlik.toprak(new ChunkPos(bayrak.pos));
        RecruitsClaim b = Birlik.toprak(new ChunkPos(pos));

        return a != null && a == b;
    }

    private static boolean acikToprakIzni(MinecraftServer s, @Nullable Entity e, BlockPos pos) {
        // Unclaimed land and claims not opened by this class get no extra restriction here.
        RecruitsClaim c = Birlik.toprak(new ChunkPos(pos));

        if (c == null || !ACIK_TOPRAK.contains(c.getUUID())) {
            return true;
        }

        // Entities without a team may not build in an open claim.
        String t = Birlik.takim(e);

        if (t == null) {
            return false;
        }

        // Members of the owner always may; everyone else only within their own outpost's area on
        // that claim.
        if (t.equals(c.getOwnerFactionStringID())) {
            return true;
        }

        return karakolBolgesinde(s, pos, t);
    }

    /** Toprağın blok kırma ve koyma iznini açar ya da kapatır. */
    private static void topragiAc(ServerLevel l, UUID id, boolean ac) {
        RecruitsClaimManager cm = yonetici();
        // An unknown id is ignored.
        RecruitsClaim c = cm == null ? null : cm.getClaim(id);

        if (c == null) {
            return;
        }

        // Skips the manager update when both permissions already match.
        if (c.isBlockBreakingAllowed() == ac && c.isBlockPlacementAllowed() == ac) {
            return;
        }

        c.setBlockBreakingAllowed(ac);
        c.setBlockPlacementAllowed(ac);
        cm.addOrUpdateClaim(l, c);
    }

    // ------------------------------------------------------------------ olaylar

    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent e) {
        // Only END phases count, and the body runs once every 20 of them.
        if (e.phase != TickEvent.Phase.END || ++sayac < 20) {
            return;
        }
        sayac = 0;
        MinecraftServer s = e.getServer();
        RecruitsClaimManager cm = yonetici();

        if (cm == null) {
            return;
        }

        ServerLevel l = s.m_129783_();
        OrduVeri v = OrduVeri.al(s);
        // Collects the claims that live outposts sit on; compared later with ACIK_TOPRAK.
        Set<UUID> acilacak = new HashSet<>();

        // Iterates over a copy because kaldir and fethet change the stored flag list.
        for (Bayrak b : new ArrayList<>(v.bayraklar())) {
            if (ulke(b.ulke) == null) { // ülke silinmiş
                kaldir(s, b);
                continue;
            }
            if (b.tur == Bayrak.Tur.KARAKOL) {
                // An outpost's claim is whatever claim its own chunk is in.
                RecruitsClaim c = cm.getClaim(new ChunkPos(b.pos));
                String neden = null;

                // The outpost goes when its land changes hands or war rules stop allowing the
                // attack; the owners are told why.
                if (c == null || c.getOwnerFaction() == null
                        || !c.getOwnerFactionStringID().equals(b.hedefUlke)) {
                    neden = "toprağın sahibi değişti";
                } else if (SavasKurallari.saldiriEngeli(s, b.ulke, b.hedefUlke) != null) {
                    neden = "savaş saati bitti";
                }
                if (neden != null) {
                    kaldir(s, b);
                    ulkeyeYaz(s, b.ulke, Mesaj.bilgi(ad(b.hedefUlke)
                            + " topraklarındaki karakol söküldü: " + neden + "."));
                    continue;
                }
                // This outpost is still valid, so its claim stays or becomes open.
                acilacak.add(c.getUUID());
            } else {
                RecruitsClaim c = b.toprak == null ? null : cm.getClaim(b.toprak);

                // ANA and SINIR flags without a live claim are removed.
                if (c == null || c.isRemoved) {
                    kaldir(s, b);
                    continue;
                }
                // A claim without an owning faction keeps its flag as it is.
                String sahip = c.getOwnerFaction() == null ? null : c.getOwnerFactionStringID();

                // Toprak bayrak dışında el değiştirdiyse bayrak yeni sahibin sınır bayrağı olur.
                if (sahip != null && !sahip.equals(b.ulke) && ulke(sahip) != null) {
                    // A main flag taken this way is demoted to SINIR, and pending governor or
                    // former-owner data is cleared.
                    b.ulke = sahip;
                    if (b.tur == Bayrak.Tur.ANA) {
                        b.tur = Bayrak.Tur.SINIR;
                    }
                    b.fethedilen = true;
                    b.fetihValisiBekliyor = false;
                    b.fetihEskiUlke = null;
                    b.fetihEskiLider = null;
                    Fetih eskiFetih = FETIHLER.remove(b.kimlik);
                    if (eskiFetih != null) {
                        eskiFetih.bar.m_7706_();
                    }
                    // Renumbered within the new owner's SINIR flags.
                    b.no = sonrakiNo(v, sahip, Bayrak.Tur.SINIR);
                    // The record's fields were changed directly, so the store is marked changed.
                    v.degisti();
                    BAGLI_ONBELLEK.clear();
                }
            }
            // Puts the block back when a loaded flag position no longer holds a SancakBlogu.
            if (l.m_46749_(b.pos) && !l.m_8055_(b.pos).m_60713_(SancakBlogu.BLOK.get())) {
                sancakKoy(l, b, 0f);
            }
            fetihTick(s, l, b);

            // The governor assignment is retried once in every 200 server ticks: on the one run of
            // this body that falls in the first 20 of them, whatever the counter's phase.
            if (b.fetihValisiBekliyor && s.m_129921_() % 200 < 20) {
                BeylikHalki.fetihValisiniAta(s, b);
            }

            // fetihTick may have captured or removed the flag, so the block is refreshed only if
            // it is still stored.
            if (l.m_46749_(b.pos) && v.bayrak(b.kimlik) != null) {
                sancakGuncelle(l, b);
            }
        }

        // Yüklenmemiş chunk'larda kalan sancaklar yüklenince sökülür.
        for (long konum : List.copyOf(v.sokulecekBayraklar())) {
            // Queued positions are kept as packed longs and unpacked here.
            BlockPos pos = BlockPos.m_122022_(konum);

            if (!l.m_46749_(pos)) {
                continue;
            }

            // The block is removed only if no flag now stands at that exact position, so a flag
            // planted there since stays; either way the entry is cleared.
            if (v.yakindakiBayraklar(pos, 0).stream().noneMatch(b -> b.pos.equals(pos))) {
                sancakSok(l, pos);
            }
            v.bayrakSokumBitir(pos);
        }

        // Yalnız süren karakolların toprakları açık kalır.
        for (UUID id : new ArrayList<>(ACIK_TOPRAK)) {
            // Claims no longer under a live outpost are closed and forgotten.
            if (!acilacak.contains(id)) {
                topragiAc(l, id, false);
                ACIK_TOPRAK.remove(id);
            }
        }
        for (UUID id : acilacak) {
            // Only claims newly added to ACIK_TOPRAK are opened, so already-open claims cause no
            // repeat updates.
            if (ACIK_TOPRAK.add(id)) {
                topragiAc(l, id, true);
            }
        }
    }

    @SubscribeEvent
    public static void basladi(ServerStartedEvent e) {
        // Conquests and open claims live only in memory, so a new server run starts with none.
        FETIHLER.clear();
        ACIK_TOPRAK.clear();
        BAGLI_ONBELLEK.clear();

        RecruitsClaimManager cm = yonetici();
        if (cm == null) {
            return;
        }
        ServerLevel l = e.getServer().m_129783_();

        // Bayraklı topraklarda kalmış kuşatmalar sıfırlanır.
        for (Bayrak b : OrduVeri.al(e.getServer()).bayraklar()) {
            // Any stuck Recruits siege on a flagged claim is cleared, its health reset and the
            // change sent to all.
            RecruitsClaim c = GovernorManager.getClaim(b.toprak);

            if (c != null && c.isUnderSiege) {
                c.setUnderSiege(false, l);
                c.resetHealth();
                c.setSiegeSpeedPercent(0f);
                c.attackingParties.clear();
                c.defendingParties.clear();
                cm.removeActiveSiege(c);
                cm.broadcastClaimUpdateToAll(l, c);
            }
        }
        // One save after all resets.
        cm.save(l);

        // Yönetici toprakları dışında açık kalmış blok izinleri kapatılır.
        for (RecruitsClaim c : cm.getAllClaims()) {
            // ACIK_TOPRAK is empty after a restart, so every non-admin claim with block
            // permissions on is closed again.
            if (!c.isAdmin && (c.isBlockBreakingAllowed() || c.isBlockPlacementAllowed())) {
                c.setBlockBreakingAllowed(false);
                c.setBlockPlacementAllowed(false);
                cm.addOrUpdateClaim(l, c);
            }
        }
    }

    @SubscribeEvent
    public static void duruyor(ServerStoppingEvent e) {
        // Bars are hidden before the map is cleared.
        for (Fetih f : FETIHLER.values()) {
            f.bar.m_7706_();
        }
        FETIHLER.clear();

        RecruitsClaimManager cm = yonetici();
        if (cm != null) {
            // Open claims are closed before stopping so they do not stay open in saved data.
            for (UUID id : ACIK_TOPRAK) {
                topragiAc(e.getServer().m_129783_(), id, false);
            }
        }
        ACIK_TOPRAK.clear();
    }

    /** Yaratıcı kipteki yetkili oyuncu korumalardan muaftır. */
    private static boolean yonetici(@Nullable Entity e) {
        // Needs both the creative-mode check and permission level 2.
        return e instanceof Player p && p.m_7500_() && p.m_20310_(2);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void kirma(BlockEvent.BreakEvent e) {
        // Only the level used for flags is guarded, at highest priority so other handlers see the
        // cancellation.
        if (!(e.getLevel() instanceof ServerLevel l) || l != l.m_7654_().m_129783_()
                || yonetici(e.getPlayer())) {
            return;
        }
        MinecraftServer s = l.m_7654_();

        // Any block in a flag's yard is protected from everyone but exempt operators.
        if (avluBayragi(s, e.getPos()) != null) {
            e.setCanceled(true);
            e.getPlayer().m_5661_(Mesaj.uyari("Bayrak ve avlusu kırılamaz. "
                    + "Ele geçirmek için bayrağın yanında dur."), true);
            return;
        }

        // Breaking in an open claim is limited by acikToprakIzni.
        if (!acikToprakIzni(s, e.getPlayer(), e.getPos())) {
            e.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void koyma(BlockEvent.EntityPlaceEvent e) {
        if (!(e.getLevel() instanceof ServerLevel l) || l != l.m_7654_().m_129783_()
                || yonetici(e.getEntity())) {
            return;
        }
        MinecraftServer s = l.m_7654_();

        // Placing follows the same yard and open-claim rules as breaking.
        if (avluBayragi(s, e.getPos()) != null || !acikToprakIzni(s, e.getEntity(), e.getPos())) {
            e.setCanceled(true);
        }
    }

    /** Sıvılar avluda blok oluşturamaz. */
    @SubscribeEvent
    public static void sivi(BlockEvent.FluidPlaceBlockEvent e) {
        if (e.getLevel() instanceof ServerLevel l && l == l.m_7654_().m_129783_()
                && avluBayragi(l.m_7654_(), e.getPos()) != null) {
            // The fluid's result is replaced by the original state, so no block forms in the yard.
            e.setNewState(e.getOriginalState());
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void kova(FillBucketEvent e) {
        if (!(e.getLevel() instanceof ServerLevel l) || l != l.m_7654_().m_129783_()
                || yonetici(e.getEntity())) {
            return;
        }
        // Only bucket uses aimed at a block are checked.
        if (!(e.getTarget() instanceof BlockHitResult h)) {
            return;
        }
        MinecraftServer s = l.m_7654_();

        // Both the clicked block and the block on the clicked face are tested, since emptying a
        // bucket may fill either.
        if (avluBayragi(s, h.m_82425_()) != null
                || avluBayragi(s, h.m_82425_().m_121945_(h.m_82434_())) != null) {
            e.setCanceled(true);
        }
    }

    /** Bayrağa 18 blok yakın pistonlar çalışmaz. */
    @SubscribeEvent
    public static void piston(PistonEvent.Pre e) {
        if (!(e.getLevel() instanceof ServerLevel l) || l != l.m_7654_().m_129783_()) {
            return;
        }
        // Candidates within 18 blocks, then a horizontal check around the piston; height is
        // ignored.
        for (Bayrak b : OrduVeri.al(l.m_7654_()).yakindakiBayraklar(e.getPos(), 18)) {
            if (yatayUzaklik2(b.pos, e.getPos().m_123341_() + 0.5, e.getPos().m_123343_() + 0.5) <= 18 * 18) {
                e.setCanceled(true);
                return;
            }
        }
    }

    /** Başka bir korumanın iptal ettiği patlamaya, açık toprakta bir karakol bölgesindeyse izin verir. */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void patlamaBasladi(ExplosionEvent.Start e) {
        // Runs last and also sees cancelled events, so it can undo another protection's cancel for
        // explosions in an open claim near an outpost.
        if (e.isCanceled()
                && e.getLevel() instanceof ServerLevel l && l == l.m_7654_().m_129783_()) {
            BlockPos pos = BlockPos.m_274446_(e.getExplosion().getPosition());
            RecruitsClaim c = Birlik.toprak(new ChunkPos(pos));
            if (c != null && ACIK_TOPRAK.contains(c.getUUID())
                    && herhangiKarakolBolgesinde(l.m_7654_(), pos)) {
                e.setCanceled(false);
                // Remembered in a weak set so the Detonate handler knows this explosion was let
                // through.
                ACILAN_PATLAMA.add(e.getExplosion());
            }
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void patladi(ExplosionEvent.Detonate e) {
        if (!(e.getLevel() instanceof ServerLevel l) || l != l.m_7654_().m_129783_()) {
            return;
        }
        MinecraftServer s = l.m_7654_();
        // remove also clears the entry, so each explosion is treated once.
        boolean acilan = ACILAN_PATLAMA.remove(e.getExplosion());
        // Avlu hiç etkilenmez; izin verilen patlama yalnız karakol bölgesindeki açık toprağı bozar.
        e.getAffectedBlocks().removeIf(p -> {
            // Yard blocks are always kept, whatever allowed the explosion.
            if (avluBayragi(s, p) != null) {
                return true;
            }
            if (!acilan) {
                return false;
            }
            RecruitsClaim c = Birlik.toprak(new ChunkPos(p));
            // For a let-through explosion, blocks in claims that are not open, or outside every
            // outpost's area, are kept; unclaimed blocks are still destroyed.
            return c != null && (!ACIK_TOPRAK.contains(c.getUUID())
                    || !herhangiKarakolBolgesinde(s, p));
        });
    }

    // -------------------------------------------------------------- komutlar

    @SubscribeEvent
    public static void komutlar(RegisterCommandsEvent e) {
        // Builds "dik ana", "dik sinir" and "dik karakol", each calling dik with its type.
        var dik = Commands.m_82127_("dik");
        for (Bayrak.Tur t : Bayrak.Tur.values()) {
            String komut = switch (t) {
                case ANA -> "ana";
                case SINIR -> "sinir";
                case KARAKOL -> "karakol";
            };
            dik.then(Commands.m_82127_(komut).executes(baglam -> dik(baglam.getSource().m_81375_(), t)));
        }

        // Full tree: "ordu bayrak" lists, "ordu bayrak dik ..." plants, "ordu bayrak kaldir"
        // removes the nearest flag.
        e.getDispatcher().register(Commands.m_82127_("ordu")
                .then(Commands.m_82127_("bayrak")
                        .executes(baglam -> liste(baglam.getSource().m_81375_()))
                        .then(dik)
                        .then(Commands.m_82127_("kaldir")
                                .executes(baglam -> kaldirKomutu(baglam.getSource().m_81375_())))));
    }

    private static int liste(ServerPlayer p) {
        MinecraftServer s = p.m_20194_();
        String u = Birlik.takim(p);

        // A player without a known country gets only a warning.
        if (s == null || ulke(u) == null) {
            p.m_213846_(Birlik.uyari("Bir ülkeye katılmadın."));
            return 0;
        }

        OrduVeri v = OrduVeri.al(s);
        List<Bayrak> l = ulkeBayraklari(s, u);

        p.m_213846_(Mesaj.baslik(ad(u) + " bayrakları"));

        if (l.isEmpty()) {
            p.m_213846_(Mesaj.komut("/ordu bayrak dik ana",
                    "Henüz bayrak yok. Lider dikebilir."));
        }

        for (Bayrak b : l) {
            // Outposts show their target; cut-off border flags are marked and shown in the error
            // style.
            String ek = b.tur == Bayrak.Tur.KARAKOL ? " → " + ad(b.hedefUlke)
                    : kopuk(s, b) ? " (kopuk)" : "";
            p.m_213846_(kopuk(s, b)
                    ? Mesaj.hata(b.ad() + ek + ": " + b.pos.m_123344_())
                    : Mesaj.alan(b.ad() + ek, b.pos.m_123344_()));
        }

        // Summary of bought border flags, the next border price, the outpost price and the
        // treasury balance.
        p.m_213846_(Mesaj.satir("Sınır bayrağı: " + satinAlinanSinir(v, u)
                + "/" + OrduAyar.SINIR_EN_FAZLA.get() + " satın alındı, ücreti "
                + Para.yaz(OrduAyar.listeDegeri(OrduAyar.SINIR_UCRETLERI,
                        satinAlinanSinir(v, u) + 1))
                + ". Karakol: " + Para.yaz(OrduAyar.KARAKOL_UCRET.get())
                + ". Hazine: " + Para.yaz(v.hazine(u)) + "."));
        p.m_213846_(Mesaj.satir("Dikmek için: /ordu bayrak dik "
                + "ana|sinir|karakol (bulunduğun yere dikilir; üstü açık, çevresi 5x5 düz olmalı)"));

        return 1;
    }

    private static int kaldirKomutu(ServerPlayer p) {
        MinecraftServer s = p.m_20194_();

        if (s == null) {
            return 0;
        }

        String u = Birlik.takim(p);
        RecruitsFaction f = ulke(u);
        Bayrak en = null;
        // Search limit of 10 blocks, kept squared as 100 to match the squared distance below.
        double enU = 10.0 * 10.0;

        for (Bayrak b : OrduVeri.al(s).bayraklar()) {
            // Operators may pick any country's flag; others only their own.
            if (!p.m_20310_(2) && !b.ulke.equals(u)) {
                continue;
            }

            double d = b.pos.m_203193_(p.m_20182_());

            if (d < enU) {
                enU = d;
                en = b;
            }
        }

        if (en == null) {
            p.m_213846_(Birlik.uyari("Yakınında (10 blok) ülkene ait bir bayrak yok."));
            return 0;
        }
        // A flag pledged as collateral under a treaty stays, even for operators.
        if (Antlasmalar.teminatli(OrduVeri.al(s), en.kimlik)) {
            p.m_213846_(Mesaj.hata("Yürürlükteki haraç belgesinin teminat bayrağı kaldırılamaz."));
            return 0;
        }

        // For non-operators, ANA and SINIR flags need the leader and no war hour; no flag under
        // attack can be removed.
        if (!p.m_20310_(2)) {
            if (en.tur != Bayrak.Tur.KARAKOL && (f == null || !lider(p, f))) {
                p.m_213846_(Birlik.uyari("Bayrağı yalnız ülke lideri kaldırabilir."));
                return 0;
            }
            if (en.tur != Bayrak.Tur.KARAKOL && SavasKurallari.savasSaati()) {
                p.m_213846_(Birlik.uyari("Savaş saatinde bayrak kaldırılamaz."));
                return 0;
            }
            if (FETIHLER.containsKey(en.kimlik)) {
                p.m_213846_(Birlik.uyari("Saldırı altındaki bayrak kaldırılamaz."));
                return 0;
            }
        }

        // Name and owner are read before kaldir deletes the record, for the announcement.
        String adi = en.ad();
        String sahip = en.ulke;

        kaldir(s, en);
        SavasKurallari.herkese(s, Mesaj.bilgi(ad(sahip) + " " + adi + " bayrağını kaldırdı."));

        return 1;
    }
}
