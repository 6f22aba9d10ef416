/*
 * Holds the saved state of one map place and turns it into a CompoundTag and back. Tur fixes the
 * kind of place with its display name, color, radius and description, and Durum tracks how far the
 * place has progressed. The public fields hold the position, structure spots, NPC side and player
 * side. yaz writes every persistent field and oku rebuilds an instance from the result, so any new
 * persistent field must be handled in both or it is lost on reload. Transient fields are
 * session-only: oku never sets them, so they start from their defaults after each load.
 */
package com.fennolor.ordu.dunya;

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

/**
 * Haritadaki bir mekân: NPC beyliği, krallık, terk edilmiş şato ya da yamyam barbar kampı
 * ({@link Tur}).
 */
public final class DunyaYeri {

    public enum Tur {
        BEYLIK("NPC beyliği", ChatFormatting.AQUA, 14,
            "Bir beyin kalesi. Muhafızlar saldırmadıkça sana dokunmaz; bey atlılarıyla çevrede "
                + "devriye gezer. Muhafızları yen, sonra sancağın dibinde durarak kaleyi ele geçir "
                + "ve hazinesini al."),
        KRALLIK("Krallık", ChatFormatting.LIGHT_PURPLE, 18,
            "Bölgenin en güçlü kalesi. Muhafızı kalabalık, ödülü büyük. Birkaç kişiyle ve "
                + "askerlerinle git."),
        HARABE("Terk edilmiş şato", ChatFormatting.GRAY, 12,
            "Yıkık bir hisar. İçinde birkaç eşkıya ve eski bir sandık var. Temizledikten sonra "
                + "buraya bayrak dikip beyliğini kurabilirsin; duvarları hazır."),
        KAMP("Yamyam barbar kampı", ChatFormatting.DARK_RED, 12,
            "Kazıklara kafatası dizmiş barbarlar. Geceleri yakındaki köylere baskın yaparlar. "
                + "Kampı temizle, kazanın yanındaki sandıktan ödülünü al; birkaç gün sonra başka "
                + "yerde yeniden toplanırlar.");

        public final String ad;
        public final ChatFormatting renk;
        /**
         * Muhafizlar.beyDogur places the commander's gate yaricap + 8 blocks along +Z from merkez.
         * A BEYLIK (14) puts it 22 blocks out and a KRALLIK (18) 26.
         */
        public final int yaricap;
        public final String aciklama;

        Tur(String ad, ChatFormatting renk, int yaricap, String aciklama) {
            this.ad = ad;
            this.renk = renk;
            this.yaricap = yaricap;
            this.aciklama = aciklama;
        }

        /** Beyi olan bir kale mi (beylik ya da krallık)? */
        public boolean kale() {
            return this == BEYLIK || this == KRALLIK;
        }

        /**
         * Turns a saved name back into a constant. An unknown or missing name makes valueOf throw,
         * and the catch falls back to HARABE so one bad entry does not abort the load.
         */
        static Tur bul(String ad) {
            try {
                return valueOf(ad);
            } catch (Exception e) {
                return HARABE;
            }
        }
    }

    public enum Durum {
        BEKLIYOR("Keşfedilmedi", ChatFormatting.DARK_GRAY),
        AKTIF("Ayakta", ChatFormatting.GREEN),
        DUSTU("Muhafızsız, alınabilir", ChatFormatting.GOLD),
        ELE_GECIRILDI("Ele geçirildi", ChatFormatting.YELLOW),
        TEMIZLENDI("Temizlendi", ChatFormatting.GRAY);

        public final String ad;
        public final ChatFormatting renk;

        Durum(String ad, ChatFormatting renk) {
            this.ad = ad;
            this.renk = renk;
        }

        /**
         * Uses the same fallback as Tur.bul, but an unreadable state becomes BEKLIYOR.
         */
        static Durum bul(String ad) {
            try {
                return valueOf(ad);
            } catch (Exception e) {
                return BEKLIYOR;
            }
        }
    }

    // ── kalıcı ────────────────────────────────────────────────────────────────────────────────

    public int no;
    /**
     * tur and no together pick the scoreboard team in takim. no is also stored on every spawned
     * soldier so that Muhafizlar.yerNo can map the soldier back to this place.
     */
    public Tur tur;
    public String ad;
    /** Yeri savunan liderin adı. */
    public String reis = "";
    public BlockPos merkez;
    public Durum durum = Durum.BEKLIYOR;

    // ── yapı bölgeleri ────────────────────────────────────────────────────────────────────────

    @Nullable
    public BlockPos cekirdek;
    /** Hazine sandığı. */
    @Nullable
    public BlockPos sandik;

    // ── NPC tarafı ────────────────────────────────────────────────────────────────────────────

    /** Muhafız UUID'leri. */
    public final List<UUID> muhafizlar = new ArrayList<>();

    /**
     * Holds the commander's UUID once Muhafizlar.beyDogur has spawned one. dogur spawns a new
     * commander only while this is null.
     */
    @Nullable
    public UUID bey;

    // ── oyuncu tarafı ─────────────────────────────────────────────────────────────────────────

    @Nullable
    public String sahip;
    @Nullable
    public String sonSaldiran;
    public long durumZamani;
    public int renk;

    // ── oturum başına (kaydedilmez) ───────────────────────────────────────────────────────────

    public transient int fetihSayaci;
    @Nullable
    public transient String fetihEden;

    /**
     * Used only by oku, which then fills the fields from the tag.
     */
    DunyaYeri() {
    }

    /**
     * Sets only the identifying fields. durum keeps its BEKLIYOR default, and the structure
     * positions, bey and the owner fields stay null.
     */
    DunyaYeri(int no, Tur tur, String ad, String reis, BlockPos merkez, int renk) {
        this.no = no;
        this.tur = tur;
        this.ad = ad;
        this.reis = reis;
        this.merkez = merkez;
        this.renk = renk;
    }

    /** Muhafız takımı adı: barbarlar ve eşkıyalar ortak takımda, kaleler yer numarasıyla ayrı. */
    public String takim() {
        // Example: a castle numbered 7 gets its own team, ordu_npc_7. Every KAMP shares
        // ordu_barbarlar and every HARABE shares ordu_eskiya.
        return switch (tur) {
            case KAMP -> "ordu_barbarlar";
            case HARABE -> "ordu_eskiya";
            default -> "ordu_npc_" + no;
        };
    }

    /**
     * Enums are written by name so that oku can restore them through bul. Null optional fields are
     * skipped entirely, and oku checks for each key before reading it, so a null value comes back
     * as null. The guard list is written even when it is empty.
     */
    public CompoundTag yaz() {
        CompoundTag kayit = new CompoundTag();
        kayit.m_128405_("no", no);
        kayit.m_128359_("tur", tur.name());
        kayit.m_128359_("ad", ad);
        kayit.m_128359_("reis", reis);
        kayit.m_128365_("merkez", NbtUtils.m_129224_(merkez));
        kayit.m_128359_("durum", durum.name());
        if (cekirdek != null) {
            kayit.m_128365_("cekirdek", NbtUtils.m_129224_(cekirdek));
        }
        if (sandik != null) {
            kayit.m_128365_("sandik", NbtUtils.m_129224_(sandik));
        }
        ListTag muhafizlar = new ListTag();
        for (UUID uuid : this.muhafizlar) {
            muhafizlar.add(NbtUtils.m_129226_(uuid));
        }
        kayit.m_128365_("muhafizlar", muhafizlar);
        if (bey != null) {
            kayit.m_128362_("bey", bey);
        }
        if (sahip != null) {
            kayit.m_128359_("sahip", sahip);
        }
        if (sonSaldiran != null) {
            kayit.m_128359_("sonSaldiran", sonSaldiran);
        }
        kayit.m_128356_("durumZamani", durumZamani);
        kayit.m_128405_("renk", renk);
        return kayit;
    }

    /**
     * Rebuilds a place from a tag written by yaz. Enum names that no longer exist fall back
     * through bul instead of throwing.
     */
    public static DunyaYeri oku(CompoundTag kayit) {
        DunyaYeri yer = new DunyaYeri();
        yer.no = kayit.m_128451_("no");
        yer.tur = Tur.bul(kayit.m_128461_("tur"));
        yer.ad = kayit.m_128461_("ad");
        yer.reis = kayit.m_128461_("reis");
        yer.merkez = NbtUtils.m_129239_(kayit.m_128469_("merkez"));
        yer.durum = Durum.bul(kayit.m_128461_("durum"));
        if (kayit.m_128441_("cekirdek")) {
            yer.cekirdek = NbtUtils.m_129239_(kayit.m_128469_("cekirdek"));
        }
        if (kayit.m_128441_("sandik")) {
            yer.sandik = NbtUtils.m_129239_(kayit.m_128469_("sandik"));
        }
        // Guards are appended in stored order, so the list comes back in the order yaz wrote it.
        for (Tag tag : kayit.m_128437_("muhafizlar", Tag.TAG_INT_ARRAY)) { // INT_ARRAY (UUID)
            yer.muhafizlar.add(NbtUtils.m_129233_(tag));
        }
        // bey uses a separate presence check that pairs with the UUID-specific write in yaz. The
        // other optional fields use a plain key check.
        if (kayit.m_128403_("bey")) {
            yer.bey = kayit.m_128342_("bey");
        }
        if (kayit.m_128441_("sahip")) {
            yer.sahip = kayit.m_128461_("sahip");
        }
        if (kayit.m_128441_("sonSaldiran")) {
            yer.sonSaldiran = kayit.m_128461_("sonSaldiran");
        }
        yer.durumZamani = kayit.m_128454_("durumZamani");
        yer.renk = kayit.m_128451_("renk");
        return yer;
    }
}
