/*
 * Loads flag pattern PNGs from an ordu-bayraklar folder under the server's directory into a
 * name-to-bytes map, first writing six generated default images if they are missing. The map is
 * loaded on server start and again by the admin reload command, which then sends every pattern to
 * clients through BayrakAg. A faction leader picks a pattern by name with /ordu bayrak desen; the
 * choice is stored in OrduVeri and the map is broadcast. The static desenler map is replaced whole
 * and never edited, so readers always see a complete set.
 */
package com.fennolor.ordu.bayrak;

import com.fennolor.ordu.Birlik;
import com.fennolor.ordu.Mesaj;
import com.fennolor.ordu.OrduMod;
import com.fennolor.ordu.veri.OrduVeri;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.talhanation.recruits.FactionEvents;

import java.awt.Color;
import java.awt.RenderingHints;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.imageio.stream.MemoryCacheImageInputStream;

import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.BannerItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Sunucu klasöründen yüklenen bayrak desenleri ve bunlarla ilgili komutlar.
 */
public final class Desenler {
    /**
     * 64 × 1024 = 65536 bytes; yukle reads one byte more than this, so an oversized file arrives
     * as 65537 bytes and dogrula rejects it instead of accepting a truncated copy.
     */
    static final int AZAMI_DOSYA = 64 * 1024;
    /**
     * dogrula compares the first bytes of every file against this array.
     */
    static final byte[] PNG = {
        (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'
    };
    /**
     * After 64 patterns are accepted, each later PNG in sorted order is skipped with its own
     * warning.
     */
    private static final int AZAMI_DESEN = 64;
    /**
     * Empty until the server has started and a load has succeeded.
     */
    private static Map<String, byte[]> desenler = Map.of();

    private Desenler() {
    }

    /**
     * Hands out the current snapshot; a reload assigns a new map, so a reference kept by a caller
     * does not pick up later changes.
     */
    static Map<String, byte[]> hepsi() {
        return desenler;
    }

    /**
     * Rebuilds an item from the faction's stored banner data and returns ItemStack.f_41583_ in
     * every failure case: empty name, no faction manager yet, unknown faction, no banner, or a
     * result that is not a BannerItem. The name must not be null, since isEmpty is called on it.
     */
    public static ItemStack ulkeSancagi(String ulke) {
        if (ulke.isEmpty() || FactionEvents.recruitsFactionManager == null) {
            return ItemStack.f_41583_;
        }
        var f = FactionEvents.recruitsFactionManager.getFactionByStringID(ulke);
        if (f == null || f.getBanner() == null) {
            return ItemStack.f_41583_;
        }
        var item = ItemStack.m_41712_(f.getBanner());
        return item.m_41720_() instanceof BannerItem ? item : ItemStack.f_41583_;
    }

    @SubscribeEvent
    public static void baslat(ServerStartedEvent e) {
        // Clearing first means a failed folder read at startup leaves no patterns, because yukle
        // returns without assigning on that path.
        desenler = Map.of();
        yukle(e.getServer());
    }

    private static void yukle(MinecraftServer s) {
        var klasor = s.m_6237_().toPath().resolve("ordu-bayraklar");
        var yeni = new LinkedHashMap<String, byte[]>();
        try {
            Files.createDirectories(klasor);
            // Defaults are written only when their file is absent, so a deleted default comes back
            // on the next load. An IOException from any of them aborts the whole load through the
            // outer catch.
            hazir(klasor, "kirmizi", 0xC91E2E, false);
            hazir(klasor, "mavi", 0x2053A0, false);
            hazir(klasor, "yesil", 0x237645, false);
            hazir(klasor, "siyah", 0x171717, false);
            hazir(klasor, "beyaz", 0xFFFFFF, false);
            hazir(klasor, "ay-yildiz", 0xE30A17, true);
            try (var dosyalar = Files.list(klasor)) {
                // Sorting by path makes both the 64-pattern cut-off and the map's iteration order
                // repeatable.
                for (var dosya : (Iterable<Path>) dosyalar.sorted()::iterator) {
                    var ad = dosya.getFileName().toString();
                    // The extension test ignores case, so "Ay.PNG" is accepted and its key keeps
                    // the original case, "Ay".
                    if (!ad.toLowerCase(Locale.ROOT).endsWith(".png")) {
                        continue;
                    }
                    try {
                        if (yeni.size() == AZAMI_DESEN) {
                            throw new IOException("En fazla 64 desen kullanılabilir.");
                        }
                        // Symbolic links and directories are refused; a name of 4 characters or
                        // fewer would leave an empty key.
                        if (!Files.isRegularFile(dosya, LinkOption.NOFOLLOW_LINKS)
                            || ad.length() <= 4 || ad.length() > 255) {
                            throw new IOException("Geçerli adla kaydedilmiş normal bir PNG dosyası gerekli.");
                        }
                        byte[] veri;
                        try (var giris = Files.newInputStream(dosya, LinkOption.NOFOLLOW_LINKS)) {
                            veri = giris.readNBytes(AZAMI_DOSYA + 1);
                        }
                        dogrula(veri);
                        // The key drops the last four characters: "mavi.png" becomes "mavi".
                        yeni.put(ad.substring(0, ad.length() - 4), veri);
                    } catch (IOException | RuntimeException hata) {
                        OrduMod.LOG.warn("Bayrak deseni atlandı ({}): {}", ad, hata.getMessage());
                    }
                }
            }
        } catch (IOException hata) {
            OrduMod.LOG.warn("Bayrak klasörü okunamadı: {}", hata.getMessage());
            return;
        }
        // Published only after the loop has finished, so the command handlers never see a
        // half-filled map.
        desenler = Collections.unmodifiableMap(yeni);
        OrduMod.LOG.info("Ordu: {} bayrak deseni yüklendi.", desenler.size());
    }

    /**
     * Checks the length and signature first, then reads the dimensions from the PNG reader and
     * decodes the full image. For the ratio check, 256×128 gives 2.0 and 192×128 gives 1.5, so
     * both pass. 200×128 gives 1.5625, which is 0.0625 from 1.5 and about 0.44 from 2, so it is
     * rejected. If no PNG reader is registered, next() throws NoSuchElementException, which yukle
     * logs as a skipped file.
     */
    static void dogrula(byte[] veri) throws IOException {
        if (veri.length < 33 || veri.length > AZAMI_DOSYA
            || !Arrays.equals(veri, 0, PNG.length, PNG, 0, PNG.length)) {
            throw new IOException("64 KB sınırını aşmayan geçerli bir PNG gerekli.");
        }
        try (var giris = new MemoryCacheImageInputStream(new ByteArrayInputStream(veri))) {
            var okuyucu = ImageIO.getImageReadersByFormatName("png").next();
            try {
                // Forward-only seeking with metadata ignored is enough, because only image 0 is
                // read.
                okuyucu.setInput(giris, false, true);
                int en = okuyucu.getWidth(0), boy = okuyucu.getHeight(0);
                double oran = (double) en / boy;
                if (en > 256 || boy > 128
                    || Math.abs(oran - 2) > 0.06 && Math.abs(oran - 1.5) > 0.06) {
                    throw new IOException("Boyut en fazla 256×128, en/boy oranı 2:1 veya 3:2 olmalı.");
                }
                // Resmin tamamı çözülerek bozuk gövdeli dosyalar elenir.
                okuyucu.read(0);
            } finally {
                // Disposing in finally releases the reader even when the size check throws.
                okuyucu.dispose();
            }
        }
    }

    /**
     * Draws a 192×128 image (g * 3 / 2 by g), a 1.5 ratio that dogrula accepts. If another writer
     * creates the file between the existence check and the write, CREATE_NEW raises
     * FileAlreadyExistsException, which is ignored so the existing file is kept.
     */
    private static void hazir(Path klasor, String ad, int renk, boolean ayYildiz) throws IOException {
        var hedef = klasor.resolve(ad + ".png");
        if (Files.exists(hedef, LinkOption.NOFOLLOW_LINKS)) {
            return;
        }
        int g = 128;
        var resim = new BufferedImage(g * 3 / 2, g, BufferedImage.TYPE_INT_RGB);
        var ciz = resim.createGraphics();
        try {
            ciz.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
            ciz.setColor(new Color(renk));
            ciz.fillRect(0, 0, resim.getWidth(), g);
            if (ayYildiz) {
                double x = g / 2.0, y = g / 2.0;
                // The outer disc has diameter 64 and is centred at (64, 64). The subtracted disc
                // has diameter 51.2 and is centred at (72, 64), 8 px to the right, which leaves a
                // crescent that opens rightward.
                var ay = new Area(new Ellipse2D.Double(
                    x - g / 4.0, y - g / 4.0, g / 2.0, g / 2.0));
                ay.subtract(new Area(new Ellipse2D.Double(
                    x + g / 16.0 - g / 5.0, y - g / 5.0, g * 2.0 / 5, g * 2.0 / 5)));
                ciz.setColor(Color.WHITE);
                ciz.fill(ay);
                // With g = 128 the star centre is 64 + 8 − 25.6 + 42.67 + 16 ≈ 105.07 on x, level
                // with the crescent's centre.
                double sx = x + g / 16.0 - g / 5.0 + g / 3.0 + g / 8.0, sy = y;
                var yildiz = new Path2D.Double();
                // Ten vertices alternate between an outer radius of 16 and an inner radius of 16 ×
                // 0.381966. They start at angle π, pointing left, and step π/5.
                for (int i = 0; i < 10; i++) {
                    double aci = Math.PI + i * Math.PI / 5.0;
                    double yariCap = g / 8.0 * (i % 2 == 0 ? 1.0 : 0.381966);
                    double px = sx + yariCap * Math.cos(aci);
                    double py = sy + yariCap * Math.sin(aci);
                    if (i == 0) {
                        yildiz.moveTo(px, py);
                    } else {
                        yildiz.lineTo(px, py);
                    }
                }
                yildiz.closePath();
                ciz.fill(yildiz);
            }
        } finally {
            ciz.dispose();
        }
        try (var cikis = Files.newOutputStream(hedef,
            StandardOpenOption.CREATE_NEW, StandardOpenOption.WRITE)) {
            // A false result means no writer was found; the IOException aborts the load.
            if (!ImageIO.write(resim, "PNG", cikis)) {
                throw new IOException("PNG yazıcısı bulunamadı.");
            }
        } catch (FileAlreadyExistsException ignored) {
        }
    }

    @SubscribeEvent
    public static void komut(RegisterCommandsEvent e) {
        // Builds /ordu bayrak desen, which lists patterns, /ordu bayrak desen <ad>, which selects
        // one, and /ordu yonetim desen yenile, which is limited to sources passing m_6761_(2). The
        // name argument is greedy, so it can contain spaces.
        e.getDispatcher().register(Commands.m_82127_("ordu")
            .then(Commands.m_82127_("bayrak")
                .then(Commands.m_82127_("desen")
                    .executes(c -> {
                        c.getSource().m_243053_(Mesaj.bilgi("Bayrak desenleri: "
                            + String.join(", ", desenler.keySet())));
                        // Each command returns the number of loaded patterns as its result.
                        return desenler.size();
                    })
                    .then(Commands.m_82129_("ad", StringArgumentType.greedyString())
                        .suggests((c, b) -> SharedSuggestionProvider.m_82970_(desenler.keySet(), b))
                        .executes(c -> sec(c.getSource().m_81375_(),
                            StringArgumentType.getString(c, "ad"))))))
            .then(Commands.m_82127_("yonetim")
                .requires(c -> c.m_6761_(2))
                .then(Commands.m_82127_("desen")
                    .then(Commands.m_82127_("yenile")
                        .executes(c -> {
                            var s = c.getSource().m_81377_();
                            // Reloading happens before sending so clients receive the new set.
                            // Unlike baslat, the map is not cleared here, so a failed folder read
                            // keeps the previous patterns.
                            yukle(s);
                            BayrakAg.tumDesenleriGonder(s);
                            c.getSource().m_243053_(Mesaj.bilgi(
                                desenler.size() + " bayrak deseni kullanıma hazır."));
                            return desenler.size();
                        })))));
    }

    /**
     * Only the leader of the player's own faction may choose, checked by comparing the player's
     * UUID with getTeamLeaderUUID. The name must match a key exactly, including case. Returns 1 on
     * success and 0 after sending a warning.
     */
    private static int sec(ServerPlayer p, String ad) {
        var ulke = Birlik.takim(p);
        var yonetici = FactionEvents.recruitsFactionManager;
        var f = ulke != null && yonetici != null ? yonetici.getFactionByStringID(ulke) : null;
        if (f == null || !p.m_20148_().equals(f.getTeamLeaderUUID())) {
            p.m_213846_(Birlik.uyari("Bayrak desenini yalnız ülke lideri değiştirebilir."));
            return 0;
        }
        if (!desenler.containsKey(ad)) {
            p.m_213846_(Birlik.uyari("Bu desen bulunamadı. Liste: /ordu bayrak desen"));
            return 0;
        }
        // The choice is stored before the map is sent, so the broadcast includes it.
        OrduVeri.al(p.f_8924_).desenSec(ulke, ad);
        BayrakAg.haritaGonder(p.f_8924_);
        p.m_213846_(Mesaj.basari("Ülke sancağının deseni: " + ad));
        return 1;
    }
}
