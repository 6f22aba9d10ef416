/*
 * Runs the lobby market: it loads buy and sell offers for each stall from a JSON config merged
 * with bundled default rows. When a nearby lobby player clicks a stall or the sign above it, it
 * opens a paged 27-slot chest menu, and a left click on an offer performs the trade. The static
 * catalogue is replaced as a whole on each successful reload. Each open menu keeps the catalogue
 * it was opened with and stops being valid once that reference changes. Sales to the market are
 * capped per player per economic day through saved data, while purchases are only guarded against
 * rapid repeat clicks.
 */
package com.fennolor.ordu.lobi;

import com.google.gson.Gson;
import com.fennolor.ordu.Birlik;
import com.fennolor.ordu.Mesaj;
import com.fennolor.ordu.OrduKilavuzu;
import com.fennolor.ordu.OrduMod;
import com.fennolor.ordu.bayrak.BayrakAg;
import com.fennolor.ordu.carsi.CorevnaEsyalari;
import com.fennolor.ordu.ekonomi.Kese;
import com.fennolor.ordu.ekonomi.Para;
import com.fennolor.ordu.ekonomi.SikkePaneli;
import com.fennolor.ordu.veri.OrduVeri;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Ordu çarşısı: lobideki tezgâhlar. Ürünler config/ordu/carsi.json
 * dosyasından okunur.
 */
public final class Carsi {

    /**
     * This is 250 ms in nanoseconds: a second purchase of the identical offer within this window
     * after a successful one is ignored, so a double click buys once.
     */
    private static final long CIF_TIK_NANO = 250_000_000L;

    /**
     * Every stall sits at y 81 at the given x and z. The boolean picks which neighbouring block
     * satici returns. asagiSehir is true for x above 48, so ZIRHCI at x 56 gets the " · Çarşı"
     * menu title and ERZAK at x 19 gets " · Merkez Çarşı".
     */
    enum Tezgah {
        ERZAK("erzak", "Erzakçı", 19, 32, true),
        DEMIR("demir", "Demirci", 19, 34, true),
        TERSANE("tersane", "Tersane", 35, 32, true),
        CEPHANE("cephane", "Cephaneci", 35, 34, true),
        ZIRHCI("zirhci", "Zırhçı", 56, -5, true),
        SILAHCI("silahci", "Silahçı", 64, -5, true),
        TARIM("tarim", "Tarım Ürünleri", 56, 5, false),
        ALETCI("aletci", "Aletçi", 64, 5, false);
        final String id, ad;
        final BlockPos konum;
        final boolean kuzeyde;

        Tezgah(String id, String ad, int x, int z, boolean kuzeyde) {
            this.id = id; this.ad = ad; this.konum = new BlockPos(x, 81, z);
            this.kuzeyde = kuzeyde;
        }
        BlockPos satici() { return kuzeyde ? konum.m_122012_() : konum.m_122019_(); }
        boolean asagiSehir() { return konum.m_123341_() > 48; }
    }

    /**
     * Per-player sale counter stored as world saved data under "ordu_carsi". Each entry remembers
     * the day it counts for, so a new day starts from zero without clearing old entries.
     */
    private static final class GunlukSatis extends SavedData {
        private record Limit(long gun, int adet) {}
        private final Map<UUID, Limit> oyuncular = new HashMap<>();
        static GunlukSatis al(MinecraftServer s) {
            return s.m_129783_().m_8895_().m_164861_(GunlukSatis::oku,
                    GunlukSatis::new, "ordu_carsi");
        }
        /**
         * Returns 0 when the player has no entry or the stored day differs; for example, an entry
         * (day 5, 12 items) read on day 6 gives 0.
         */
        int adet(UUID oyuncu, long gun) {
            Limit l = oyuncular.get(oyuncu);
            return l != null && l.gun == gun ? l.adet : 0;
        }
        /**
         * Overwrites the entry and marks the data dirty so the new count is written on the next
         * world save.
         */
        void yaz(UUID oyuncu, long gun, int adet) {
            oyuncular.put(oyuncu, new Limit(gun, adet));
            m_77762_();
        }
        /**
         * Reads compound rows from the "oyuncular" list; rows without a "uuid" are skipped instead
         * of failing the load.
         */
        static GunlukSatis oku(CompoundTag etiket) {
            GunlukSatis kayit = new GunlukSatis();
            for (net.minecraft.nbt.Tag nesne : etiket.m_128437_("oyuncular", 10)) {
                CompoundTag satir = (CompoundTag) nesne;
                if (satir.m_128403_("uuid")) kayit.oyuncular.put(satir.m_128342_("uuid"),
                        new Limit(satir.m_128454_("gun"), satir.m_128451_("adet")));
            }
            return kayit;
        }
        /**
         * Writes each entry with the same "uuid", "gun" and "adet" keys that oku reads back.
         */
        @Override
        public CompoundTag m_7176_(CompoundTag etiket) {
            ListTag liste = new ListTag();
            oyuncular.forEach((oyuncu, l) -> {
                CompoundTag satir = new CompoundTag();
                satir.m_128362_("uuid", oyuncu); satir.m_128356_("gun", l.gun);
                satir.m_128405_("adet", l.adet); liste.add(satir);
            });
            etiket.m_128365_("oyuncular", liste);
            return etiket;
        }
    }

    private static final Gson GSON = new Gson();
    /**
     * Empty catalogue with a limit of 16, in effect until yukle succeeds. It is only ever
     * replaced, never changed in place, so menus can detect a reload by comparing references.
     */
    private static Katalog katalog = new Katalog(Map.of(), 16);
    /**
     * Weak keys, so an entry does not keep a player object reachable after that player is
     * otherwise dropped.
     */
    private static final Map<ServerPlayer, SonAlis> SON_ALIS = new WeakHashMap<>();

    private record SonAlis(Takas takas, long zaman) {}
    private record Katalog(Map<Tezgah, List<Takas>> stok, int gunlukSatisAdedi) {}

    private Carsi() {}

    /** Başarısız olursa önceki katalog kalır. */
    static boolean yukle() {
        Path dosya = FMLPaths.CONFIGDIR.get().resolve("ordu/carsi.json");
        try {
            Files.createDirectories(dosya.getParent());
            // On first run the bundled default file is copied out so there is a config to edit; a
            // missing resource aborts the load with an IOException.
            if (Files.notExists(dosya)) {
                try (InputStream girdi = Carsi.class.getResourceAsStream(
                        "/data/ordu/varsayilan-carsi.json")) {
                    if (girdi == null) throw new IOException("Varsayılan çarşı içeriği bulunamadı.");
                    Files.copy(girdi, dosya);
                }
            }
            try (Reader okuyucu = Files.newBufferedReader(dosya, StandardCharsets.UTF_8)) {
                // katalog is assigned only after oku has validated every row, so any exception
                // here leaves the previous catalogue in place.
                katalog = oku(GSON.fromJson(okuyucu, Dosya.class), ekTezgahlar());
            }
            OrduMod.LOG.info("Ordu çarşısı: {} tezgâh, {} ürün satırı.", katalog.stok.size(),
                    katalog.stok.values().stream().mapToInt(List::size).sum());
            MinecraftServer sunucu = ServerLifecycleHooks.getCurrentServer();
            // Sends the rebuilt offer info to each online player; skipped when no server is
            // running or nobody is online.
            if (sunucu != null && !sunucu.m_6846_().m_11314_().isEmpty()) {
                CompoundTag bilgi = jeiBilgisi(sunucu);
                sunucu.m_6846_().m_11314_().forEach(p -> BayrakAg.carsiGonder(p, bilgi));
            }
            return true;
        } catch (IOException | RuntimeException ex) {
            OrduMod.LOG.warn("Ordu çarşı dosyası yüklenemedi: {}", ex.getMessage());
            return false;
        }
    }

    /** Tarifle üretilemeyen, çarşıda satılan ürünlerin tezgâh, fiyat ve adet bilgisi. */
    public static CompoundTag jeiBilgisi(MinecraftServer sunucu) {
        // Collects every item that some loaded recipe produces; those items are left out of the
        // result because they can be crafted.
        Set<Item> uretilen = new HashSet<>();
        for (Recipe<?> tarif : sunucu.m_129894_().m_44051_()) {
            ItemStack sonuc = tarif.m_8043_(sunucu.m_206579_());
            if (!sonuc.m_41619_()) uretilen.add(sonuc.m_41720_());
        }
        CompoundTag bilgi = new CompoundTag();
        // Only purchase offers are listed. Items tagged EDINIME_KAPALI and items without a
        // registry key are skipped.
        for (Tezgah tezgah : Tezgah.values()) for (Takas takas : katalog.stok.getOrDefault(tezgah, List.of())) {
            if (!takas.alis || uretilen.contains(takas.urun)
                    || takas.urun.m_7968_().m_204117_(CorevnaEsyalari.EDINIME_KAPALI)) continue;
            ResourceLocation kimlik = ForgeRegistries.ITEMS.getKey(takas.urun);
            if (kimlik == null) continue;
            String id = kimlik.toString();
            // The item's list is read and stored back under its id, so an item offered at two
            // stalls ends up with two rows under one key.
            ListTag dukkanlar = bilgi.m_128437_(id, 10);
            CompoundTag satir = new CompoundTag();
            satir.m_128359_("tezgah", tezgah.ad); satir.m_128405_("coin", takas.fiyat);
            satir.m_128405_("adet", takas.adet); dukkanlar.add(satir); bilgi.m_128365_(id, dukkanlar);
        }
        return bilgi;
    }

    /**
     * Bundled stall rows used as defaults under the config file; a missing resource is reported as
     * IOException, so yukle keeps the old catalogue.
     */
    private static List<Satir> ekTezgahlar() throws IOException {
        try (InputStream akim = Carsi.class.getResourceAsStream("/data/ordu/corevna-tezgahlar.json")) {
            if (akim == null) throw new IOException("COREVNA tezgâhları bulunamadı.");
            try (InputStreamReader okuyucu = new InputStreamReader(akim, StandardCharsets.UTF_8)) {
                return GSON.fromJson(okuyucu, Dosya.class).urunler; }
        }
    }

    private static Katalog oku(Dosya dosya, List<Satir> varsayilanlar) {
        // The daily sale limit must be 1 to 64, and the product list must be present.
        if (dosya == null || dosya.urunler == null || dosya.gunlukSatisAdedi < 1
                || dosya.gunlukSatisAdedi > 64) throw new IllegalArgumentException(
                "Günlük satış adedi 1–64 olmalı ve ürün listesi gerekli.");
        Map<Tezgah, List<Takas>> stok = new EnumMap<>(Tezgah.class);
        List<Satir> urunler = new ArrayList<>(dosya.urunler);
        // Keys (stall, item, action) of the config file's own rows; incomplete rows are not keyed
        // here and fail later in the main loop.
        Set<List<String>> ozel = new HashSet<>();
        for (Satir s : urunler) if (s != null && s.tezgah != null && s.esya != null && s.islem != null)
            ozel.add(List.of(s.tezgah, s.esya, s.islem));
        // A bundled row is added only when the config has no row with the same key. A config row
        // ("erzak", item, "al") therefore replaces that default, while a "sat" row for the same
        // item does not.
        for (Satir s : varsayilanlar) if (!ozel.contains(List.of(s.tezgah, s.esya, s.islem))) urunler.add(s);
        // Any incomplete row or unknown stall id fails the whole load rather than being skipped.
        for (Satir s : urunler) {
            if (s == null || s.esya == null || s.tezgah == null || s.islem == null)
                throw new IllegalArgumentException("Eksik ürün satırı.");
            Tezgah t = Arrays.stream(Tezgah.values()).filter(x -> x.id.equals(s.tezgah))
                    .findFirst().orElseThrow(() -> new IllegalArgumentException(
                            "Bilinmeyen tezgâh: " + s.tezgah));
            ResourceLocation kimlik = ResourceLocation.m_135820_(s.esya);
            if (kimlik == null) throw new IllegalArgumentException("Geçersiz eşya kimliği: " + s.esya);
            Item urun = ForgeRegistries.ITEMS.getValue(kimlik);
            // Optional rows whose item is not registered are dropped; the same row without
            // opsiyonel would fail the load.
            if (s.opsiyonel && (urun == null || urun == Items.f_41852_)) continue;
            boolean alis = "al".equals(s.islem);
            // Count must be 1 up to the item's max stack size, price 1 to 100000, and the action
            // exactly "al" or "sat".
            if (urun == null || urun == Items.f_41852_ || s.adet < 1
                    || s.adet > urun.m_7968_().m_41741_() || s.fiyat < 1 || s.fiyat > 100_000
                    || (!alis && !"sat".equals(s.islem))) throw new IllegalArgumentException(
                    "Geçersiz ürün satırı: " + s.esya);
            if (urun.m_7968_().m_204117_(CorevnaEsyalari.EDINIME_KAPALI)) continue;
            // Çarşı yalnızca listedeki ürünleri, adetten yüksek olmayan bir fiyatla alır.
            if (!alis && (!SATILABILEN.contains(kimlik) || s.fiyat > s.adet))
                throw new IllegalArgumentException("Çarşı bu ürünü bu fiyattan alamaz: " + s.esya);
            // Elmas, netherite ve para değeri olan eşyalar çarşıda satılamaz.
            if (alis && ((kimlik.m_135827_().equals("minecraft")
                    && (kimlik.m_135815_().contains("diamond") || kimlik.m_135815_().contains("netherite")))
                    || urun == Items.f_42690_ || Para.deger(urun.m_7968_()) > 0))
                throw new IllegalArgumentException("Çarşı bu ürünü satamaz: " + s.esya);
            // Within a stall, rows keep config order followed by the added defaults, and that
            // order becomes the menu slot order.
            stok.computeIfAbsent(t, k -> new ArrayList<>()).add(new Takas(urun, s.adet, s.fiyat, alis));
        }
        return new Katalog(Map.copyOf(stok), dosya.gunlukSatisAdedi);
    }

    /** Tezgâha ya da üstündeki tabelaya tıklayan yakındaki oyuncuya tezgâh menüsünü açar. */
    static boolean tezgahAc(ServerPlayer p, BlockPos konum) {
        // Returns false outside the lobby so the click is not treated as a market click.
        if (!LobiAkisi.lobide(p)) return false;
        boolean tabela = p.m_9236_().m_8055_(konum).m_60713_(Blocks.f_50153_);
        for (Tezgah t : Tezgah.values()) {
            // Matches the stall block itself, or the block directly above it when the clicked
            // block is of the sign type.
            if (!t.konum.equals(konum) && !(tabela && t.konum.m_7494_().equals(konum))) continue;
            if (yakinda(p, t) && katalog.stok.getOrDefault(t, List.of()).isEmpty()) {
                p.m_213846_(Mesaj.bilgi(t.ad + ": tezgâh hazırlanıyor, ürünler yakında dizilecek."));
            } else if (yakinda(p, t)) p.m_5893_(new SimpleMenuProvider((id, envanter, oyuncu) ->
                    new Menu(id, envanter, t), Component.m_237113_(t.ad
                        + (t.asagiSehir() ? " · Çarşı" : " · Merkez Çarşı"))));
            // A matching stall consumes the click even when the player is too far away and no menu
            // opens.
            return true;
        }
        return false;
    }

    private static boolean yakinda(Player p, Tezgah t) {
        // With LobiHarita active, distance is measured to the map place registered for the stall
        // id, and an unknown id gives false.
        if (LobiHarita.aktif()) {
            LobiHarita.Yer y = LobiHarita.yer(t.id);
            return LobiAkisi.lobide(p) && y != null
                    && p.m_20238_(Vec3.m_82512_(y.pos())) <= 36;
        }
        // Without the map, the player must be within 6 blocks of the stall block's centre (36 is
        // the squared distance), and that block must still be the expected block type.
        return LobiAkisi.lobide(p) && p.m_20238_(Vec3.m_82512_(t.konum)) <= 36
                && p.m_9236_().m_8055_(t.konum).m_60713_(Blocks.f_50471_);
    }

    private static void takas(ServerPlayer p, Takas t, Katalog gecerli) {
        long simdi = System.nanoTime();
        SonAlis son = SON_ALIS.get(p);
        // Record equality compares item, count, price and direction, so only a repeat of the exact
        // same purchase is suppressed.
        if (t.alis && son != null && son.takas.equals(t)
                && simdi - son.zaman < CIF_TIK_NANO) return;
        GunlukSatis kayit = GunlukSatis.al(p.f_8924_);
        long gun = OrduVeri.al(p.f_8924_).ekonomikGun();
        int onceki = kayit.adet(p.m_20148_(), gun);
        // The closed check comes after reading the count but before any coin or item moves.
        if (!Para.hazir()) { p.m_5661_(Birlik.uyari("Çarşı şu anda kapalı."), true); return; }
        // Example: a limit of 16 with 12 already sold today rejects an offer of 8, since 20 > 16,
        // and the message says 4 more can be sold.
        if (!t.alis && onceki + t.adet > gecerli.gunlukSatisAdedi) {
            p.m_5661_(Birlik.uyari("Bugün " + Math.max(0, gecerli.gunlukSatisAdedi - onceki)
                    + " eşya daha satabilirsin."), true);
            return;
        }
        // Kese moves coins and items; any result other than TAMAM means the trade did not
        // complete.
        Kese.Sonuc sonuc = t.alis ? Kese.satinAl(p, t.fiyat, t.esya()) : Kese.sat(p, t.esya(), t.fiyat);
        if (sonuc != Kese.Sonuc.TAMAM) {
            // With no room, that is reported; a failed purchase shows the shortfall (price 50,
            // balance 30 shows 20); a failed sale reports missing items.
            String neden = sonuc == Kese.Sonuc.YER_YOK ? "Envanterinde yeterli boş yer yok."
                    : t.alis ? Para.yaz(Math.max(0, t.fiyat - Kese.bakiye(p)))
                    + " eksik." : "Satmak için yeterli eşyan yok.";
            p.m_213846_(Birlik.uyari(neden)); return;
        }
        // The repeat-click timestamp is set only after a successful purchase, and the sale count
        // grows by the offer's item count.
        if (t.alis) SON_ALIS.put(p, new SonAlis(t, simdi));
        else kayit.yaz(p.m_20148_(), gun, onceki + t.adet);
        SikkePaneli.guncelle(p, false);
        p.m_213846_(Mesaj.basari((t.alis ? "Aldın · -" : "Sattın · +") + Para.yazKisa(t.fiyat) + " COIN"));
    }

    /** 27 yuvalı tezgâh menüsü; yuvalardaki eşyalar menüden alınamaz. */
    private static final class Menu extends ChestMenu {
        private static final int URUN_YUVASI = 27;
        private final Tezgah tezgah;
        /**
         * The catalogue this menu was built from; trades use its daily limit even if the static
         * one changes mid-click.
         */
        private final Katalog acilan;
        private final List<Takas> liste;
        /**
         * Zero-based page index, used only when the stall has more than 27 rows.
         */
        private int sayfa;

        Menu(int id, Inventory envanter, Tezgah tezgah) {
            super(MenuType.f_39959_, id, envanter, new SimpleContainer(URUN_YUVASI), 3);
            this.tezgah = tezgah; this.acilan = katalog;
            this.liste = acilan.stok.getOrDefault(tezgah, List.of()); sayfayiYaz();
        }

        private void sayfayiYaz() {
            for (int i = 0; i < URUN_YUVASI; i++) m_39261_().m_6836_(i, ItemStack.f_41583_);
            // When paged, 18 rows fill each page and the bottom row holds buttons at 18, 22 and
            // 26. With 40 rows, page 3 shows rows 36–39 and the label reads "Sayfa 3 / 3", since
            // (40 + 17) / 18 = 3.
            int limit = sayfali() ? SAYFA_URUNU : URUN_YUVASI;
            int ilk = sayfa * limit;
            for (int i = 0; i < Math.min(limit, liste.size() - ilk); i++) {
                Takas t = liste.get(ilk + i);
                ItemStack ikon = t.esya();
                ListTag lore = new ListTag();
                lore.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_(
                        (t.alis ? "Al: " : "Sat: ") + t.adet + " adet · "
                        + Para.yazKisa(t.fiyat) + " COIN").m_130940_(t.alis ? ChatFormatting.GOLD : ChatFormatting.GREEN))));
                lore.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component
                        .m_237113_("İşlem için sol tıkla.").m_130940_(ChatFormatting.GRAY))));
                // Lore is written into the display tag of the icon stack returned by esya, not
                // into the catalogue's offer.
                ikon.m_41698_("display").m_128365_("Lore", lore);
                m_39261_().m_6836_(i, ikon);
            }
            if (sayfali()) {
                if (sayfa > 0) dugme(18, Items.f_42412_, "Önceki sayfa");
                dugme(22, Items.f_42516_, "Sayfa " + (sayfa + 1) + " / "
                        + ((liste.size() + limit - 1) / limit));
                if ((sayfa + 1) * limit < liste.size()) dugme(26, Items.f_42412_, "Sonraki sayfa");
            }
        }

        private boolean sayfali() { return liste.size() > URUN_YUVASI; }
        private void dugme(int i, Item ikon, String metin) {
            m_39261_().m_6836_(i, new ItemStack(ikon).m_41714_(Component.m_237113_(metin)));
        }

        /**
         * The menu stops being valid after a catalogue reload or once the player is no longer near
         * the stall.
         */
        @Override
        public boolean m_6875_(Player p) {
            return acilan == katalog && yakinda(p, tezgah);
        }

        @Override
        public void m_150399_(int yuva, int tus, ClickType tip, Player p) {
            // Only plain pickup clicks are handled; slots from 27 up belong to the player's
            // inventory and get default handling.
            if (!m_6875_(p) || tip != ClickType.PICKUP || yuva < 0) return;
            if (yuva >= URUN_YUVASI) { super.m_150399_(yuva, tus, tip, p); return; }
            // Offers need a left click with nothing held on the cursor and a server-side player.
            if (tus != 0 || !m_142621_().m_41619_() || !(p instanceof ServerPlayer oyuncu)) return;
            // On a paged menu, slot 18 goes back, slot 26 goes forward, and the other bottom-row
            // slots do nothing.
            if (sayfali() && yuva >= SAYFA_URUNU) {
                if (yuva == SAYFA_URUNU && sayfa > 0) sayfa--;
                else if (yuva == 26 && (sayfa + 1) * SAYFA_URUNU < liste.size()) sayfa++;
                else return;
                sayfayiYaz();
            } else {
                // Maps a slot to a catalogue row: on the second page (sayfa 1), slot 5 is row 18 +
                // 5 = 23.
                int i = sayfali() ? sayfa * SAYFA_URUNU + yuva : yuva;
                if (i >= liste.size()) return;
                takas(oyuncu, liste.get(i), acilan);
            }
            // Syncs the changed slot contents to the client after a page change or trade.
            m_38946_();
        }

        /**
         * Shift-click transfer returns an empty stack, so nothing moves out of the display slots.
         */
        @Override public ItemStack m_7648_(Player p, int yuva) { return ItemStack.f_41583_; }
    }

    /**
     * Shape of both JSON files: the daily sale limit and the product rows.
     */
    private record Dosya(int gunlukSatisAdedi, List<Satir> urunler) {}

    private static final int SAYFA_URUNU = 18;
    /**
     * The only items the market will buy from players.
     */
    private static final Set<ResourceLocation> SATILABILEN = Set.of(
            ResourceLocation.withDefaultNamespace("wheat"),
            ResourceLocation.withDefaultNamespace("leather"),
            ResourceLocation.withDefaultNamespace("oak_log"));
    private record Satir(String tezgah, String islem, String esya, int adet, int fiyat,
                         boolean opsiyonel) {}
    /**
     * For one specific item the stack comes from OrduKilavuzu.kitap() instead of a plain stack of
     * adet items.
     */
    private record Takas(Item urun, int adet, int fiyat, boolean alis) {
        ItemStack esya() { return urun == Items.f_42615_
                ? OrduKilavuzu.kitap() : new ItemStack(urun, adet); }
    }
}
