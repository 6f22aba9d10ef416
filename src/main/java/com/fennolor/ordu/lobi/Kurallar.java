/*
 * Holds the server rules as a list of lines plus a version string, the SHA-256 hex of those lines
 * joined with newlines. yenile reloads them from config/ordu/kurallar.txt below a server path, and
 * writes the built-in defaults first when the file is absent. A player's acceptance is the version
 * string stored on their lobby record, so any content change makes kabulEdildi false until they
 * accept again. goster pages the lines into chat with clickable navigation and an accept link;
 * kabul stores acceptance and then hands over to LobiAkisi.kuralAdimi.
 */
package com.fennolor.ordu.lobi;

import com.fennolor.ordu.Birlik;
import com.fennolor.ordu.Mesaj;
import com.fennolor.ordu.OrduMod;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Şehrin kuralları. 1–80 dolu satır kabul edilir; her geçerli içerik değişikliği sürümü değiştirir
 *  ve eski onayları geçersiz kılar. Düz metin dosyasından okunur. */
public final class Kurallar {
    /**
     * Number of rules per chat page.
     */
    private static final int SAYFA_BOYU = 4;
    /**
     * Byte limit on the file: 12 × 1024 = 12288 bytes.
     */
    private static final int BOYUT_SINIRI = 12 * 1024;
    private static final String VARSAYILAN = """
            Hile, x-ray, makro ve oyun hatalarını kötüye kullanmak yasaktır.
            Yalnız ilan edilmiş savaşta ve ilan edilen savaş saatlerinde savaşılır. Barışta PvP sunucu tarafından engellenir.
            Bayrak avlusunu kapatmak ve bayrak ele geçirme kurallarını dolanmak yasaktır.
            Küfür, hakaret, taciz ve hedef gösterme yasaktır.
            Barışta başka ülkenin toprağında yağma ve izinsiz yapı değişikliği yasaktır.
            Esir ve fidye anlaşmalarında bedel ile süre önceden açıkça belirlenir. Teslim ve ödeme koşullarına uyulur.
            Gemiyle kıyı baskını yalnız savaş sırasında yapılır.
            Karara itiraz etmek veya ihlal bildirmek için /rapor <oyuncu> <metin> yaz.
            """;
    /**
     * Starts as the defaults so kabulEdildi and goster work before any reload; it is always
     * replaced as a whole, since Stream.toList gives an unmodifiable list.
     */
    private static List<String> satirlar = VARSAYILAN.lines().toList();
    // Hashed as yenile hashes a file: the lines joined by "\n".
    private static String surum = ozet(String.join("\n", satirlar).getBytes(StandardCharsets.UTF_8));

    private Kurallar() {
    }

    static Path klasor(MinecraftServer s) {
        return s.m_6237_().toPath().resolve("config").resolve("ordu");
    }

    static boolean yenile(MinecraftServer s) {
        Path yol = klasor(s).resolve("kurallar.txt");
        try {
            Files.createDirectories(yol.getParent());
            if (Files.notExists(yol)) {
                // CREATE_NEW fails if the file appeared after the check, and that IOException goes
                // down the warning path.
                Files.writeString(yol, VARSAYILAN, StandardOpenOption.CREATE_NEW);
            }
            byte[] veri;
            try (InputStream girdi = Files.newInputStream(yol)) {
                // Bir bayt fazla okunur ki sınırı aşan dosya fark edilsin.
                veri = girdi.readNBytes(BOYUT_SINIRI + 1);
            }
            if (veri.length > BOYUT_SINIRI) {
                throw new IOException("Kurallar dosyası 12 KB sınırını aşıyor.");
            }
            // A fresh decoder reports malformed UTF-8 as a CharacterCodingException, which is an
            // IOException, so bad bytes reject the file instead of being replaced; a leading
            // byte-order mark is then dropped.
            String metin = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(veri))
                    .toString()
                    .replaceFirst("^\ufeff", "");
            // Lines are stripped and blank ones dropped, so changes to indentation or blank lines
            // leave the version unchanged.
            List<String> yeni = metin.lines().map(String::strip).filter(x -> !x.isEmpty()).toList();
            // Applied to the cleaned lines: 81 non-blank lines, or a single 231-character line,
            // throws, and the previous rules stay in force.
            if (yeni.isEmpty() || yeni.size() > 80 || yeni.stream().anyMatch(x -> x.length() > 230)) {
                throw new IOException("Kurallar 1–80 dolu satır olmalı ve her satır en fazla 230 karakter içermeli.");
            }
            // Lines and version are assigned together and only after validation; on any failure
            // both stay as they were and false is returned.
            satirlar = yeni;
            surum = ozet(String.join("\n", yeni).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException hata) {
            OrduMod.LOG.warn("Ordu kuralları okunamadı: {}", hata.getMessage());
            return false;
        }
    }

    /**
     * Returns 64 lowercase hex characters; every Java platform must provide SHA-256, so the catch
     * is not expected to run.
     */
    private static String ozet(byte[] veri) {
        try {
            return HexFormat.of().formatHex(
                    MessageDigest.getInstance("SHA-256").digest(veri));
        } catch (NoSuchAlgorithmException hata) {
            throw new IllegalStateException(hata);
        }
    }

    /**
     * Exact string match against the current version; o.kabul must be non-null, since equals is
     * called on it.
     */
    static boolean kabulEdildi(LobiVeri.Oyuncu o) {
        return o.kabul.equals(surum);
    }

    static int kabul(ServerPlayer p) {
        LobiVeri veri = LobiVeri.al(p.f_8924_);
        // Stores the version current at this moment, so a later rules change invalidates it.
        veri.kayit(p).kabul = surum;
        veri.m_77762_();
        p.m_213846_(Mesaj.basari("Kuralları kabul ettin."));
        LobiAkisi.kuralAdimi(p);
        return 1;
    }

    static int goster(CommandSourceStack c, int sayfa) {
        // Ceiling division: 8 lines give (8 + 3) / 4 = 2 pages, and 9 lines give 3.
        int son = (satirlar.size() + SAYFA_BOYU - 1) / SAYFA_BOYU;
        if (sayfa > son) {
            c.m_81352_(Birlik.uyari("Kurallar " + son + " sayfa."));
            return 0;
        }
        c.m_243053_(Mesaj.baslik("Sunucu kuralları (" + sayfa + "/" + son + ")"));
        // Page 2 of 9 lines covers indices 4 to 7, printed as 5. to 8.; the min clamps the last,
        // shorter page.
        for (int i = (sayfa - 1) * SAYFA_BOYU; i < Math.min(satirlar.size(), sayfa * SAYFA_BOYU); i++) {
            c.m_243053_(Mesaj.satir((i + 1) + ". " + satirlar.get(i)));
        }
        // The footer gets back and next links only where such pages exist, and an accept link only
        // for a player source who has not accepted the current version; an empty footer is not
        // sent.
        MutableComponent alt = Component.m_237119_();
        if (sayfa > 1) alt.m_7220_(baglanti("[Önceki] ", "/kurallar " + (sayfa - 1)));
        if (sayfa < son) alt.m_7220_(baglanti("[Sonraki] ", "/kurallar " + (sayfa + 1)));
        if (c.m_81373_() instanceof ServerPlayer p
                && !kabulEdildi(LobiVeri.al(p.f_8924_).kayit(p))) {
            alt.m_7220_(baglanti("[Kabul et]", "/kurallar kabul"));
        }
        if (!alt.getString().isEmpty()) c.m_243053_(alt);
        return 1;
    }

    /**
     * Returns the live, unmodifiable list; a reload swaps in a new list, so a caller holding this
     * one keeps the old lines.
     */
    public static List<String> kitapSatirlari() {
        return satirlar;
    }

    /**
     * Removes surrounding brackets for the suggestion text and keeps one trailing space outside
     * it, so "[Önceki] " becomes Önceki plus a plain space and neighbouring links stay apart.
     */
    static Component baglanti(String ad, String komut) {
        String yazi = ad.trim();
        MutableComponent baglanti = Mesaj.oneri(
                yazi.startsWith("[") && yazi.endsWith("]")
                        ? yazi.substring(1, yazi.length() - 1) : yazi, komut);
        return ad.endsWith(" ") ? baglanti.m_130946_(" ") : baglanti;
    }
}
