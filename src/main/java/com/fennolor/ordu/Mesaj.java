/*
 * Builds the mod's chat and book text components. Status messages (basari, hata, uyari, bilgi)
 * share the gold "[Ordu] " prefix from on() and differ only by symbol and colour. Indented lines
 * (satir, alan, komut) carry no prefix. The book versions use dark red, dark grey, black and dark
 * blue. Clickable entries either run a command at once or place it in the chat input, and the
 * hover text says what a click does.
 */
package com.fennolor.ordu;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;

/**
 * Sohbet/kitap mesajları için ortak biçimlendirme.
 */
public final class Mesaj {

    private Mesaj() {}

    /** Stil renkleri. */
    public static final ChatFormatting BASLIK = ChatFormatting.GOLD;     // başlıklar
    public static final ChatFormatting BASARI = ChatFormatting.GREEN;
    public static final ChatFormatting HATA = ChatFormatting.RED;
    public static final ChatFormatting BILGI = ChatFormatting.GRAY;
    public static final ChatFormatting UYARI = ChatFormatting.YELLOW;
    public static final ChatFormatting ONERI = ChatFormatting.AQUA;      // tıklanabilir komut
    public static final ChatFormatting DEGER = ChatFormatting.WHITE;

    /**
     * Builds a new component on each call, so appending to one message does not change another.
     */
    private static MutableComponent on() {
        return Component.m_237113_("[Ordu] ").m_130940_(BASLIK);
    }

    public static MutableComponent baslik(String t) {
        return Component.m_237113_("━━ ").m_130940_(ChatFormatting.DARK_GRAY)
                .m_7220_(Component.m_237113_(t).m_130944_(BASLIK, ChatFormatting.BOLD))
                .m_7220_(Component.m_237113_(" ━━").m_130940_(ChatFormatting.DARK_GRAY));
    }

    public static MutableComponent basari(String t) {
        return on().m_7220_(Component.m_237113_("✔ " + t).m_130940_(BASARI));
    }

    public static MutableComponent hata(String t) {
        return on().m_7220_(Component.m_237113_("✖ " + t).m_130940_(HATA));
    }

    public static MutableComponent uyari(String t) {
        return on().m_7220_(Component.m_237113_("⚠ " + t).m_130940_(UYARI));
    }

    public static MutableComponent bilgi(String t) {
        return on().m_7220_(Component.m_237113_(t).m_130940_(BILGI));
    }

    /** Öneksiz, girintili satır. */
    public static MutableComponent satir(String t) {
        return Component.m_237113_("  " + t).m_130940_(BILGI);
    }

    /** Anahtar:değer satırı — girintili. */
    public static MutableComponent alan(String anahtar, Object deger) {
        // String.valueOf shows a null value as "null" instead of failing.
        return Component.m_237113_("  " + anahtar + ": ").m_130940_(BILGI)
                .m_7220_(Component.m_237113_(String.valueOf(deger)).m_130940_(DEGER));
    }

    // --- kitap sayfası satırları ---

    /** Kitap başlığı — girintisiz, koyu kırmızı, kalın. */
    public static MutableComponent kitapBaslik(String t) {
        return Component.m_237113_(t).m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD);
    }

    /** Anahtar:değer — kitap satırı, koyu gri ayırıcıyla. */
    public static MutableComponent kitapAlan(String anahtar, Object deger) {
        return Component.m_237113_(anahtar + " · ").m_130940_(ChatFormatting.DARK_GRAY)
                .m_7220_(Component.m_237113_(String.valueOf(deger)).m_130940_(ChatFormatting.BLACK));
    }

    /** Kitap içi komut önerisi — koyu mavi, altı çizili. */
    public static MutableComponent kitapOneri(String etiket, String komut) {
        // The added dark blue only replaces the colour; the underline and the click and hover
        // events from oneri remain.
        return oneri(etiket, komut).m_130940_(ChatFormatting.DARK_BLUE);
    }

    /** Tıklanabilir komut önerisi — tıklanınca komutu çalıştırır. */
    public static MutableComponent oneri(String etiket, String komut) {
        // RUN_COMMAND sends the command as soon as the player clicks, and the hover shows the
        // exact command.
        return Component.m_237113_("[" + etiket + "]").m_130938_(s -> s
                .m_131140_(ONERI).m_131162_(true)
                .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, komut))
                .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_,
                        Component.m_237113_(komut).m_130940_(BILGI))));
    }

    /** Tıklayınca komutu sohbete yazılı bırakır (oyuncu değer girer, sonra gönderir). */
    public static MutableComponent yazdir(String etiket, String komut) {
        // SUGGEST_COMMAND only fills the chat input; the ellipsis in the hover shows that the
        // player still has to add a value.
        return Component.m_237113_("[" + etiket + "]").m_130938_(s -> s
                .m_131140_(ONERI).m_131162_(true)
                .m_131142_(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, komut))
                .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_,
                        Component.m_237113_(komut + " …").m_130940_(BILGI))));
    }

    /** Komut satırı: komut + açıklama; değer isteyen komut tıklanınca yazılı kalır, diğerleri çalışır. */
    public static MutableComponent komut(String komut, String aciklama) {
        // A "<" marks a command that needs a value. For example, "/x sira <n>" becomes "/x sira "
        // with a trailing space, is suggested rather than run, and leaves the cursor ready for the
        // value.
        boolean degerli = komut.contains("<");
        String calis = degerli ? komut.substring(0, komut.indexOf('<')).trim() + " " : komut;
        MutableComponent k = Component.m_237113_("  " + komut).m_130938_(s -> s
                .m_131140_(ONERI)
                .m_131142_(new ClickEvent(
                        degerli ? ClickEvent.Action.SUGGEST_COMMAND : ClickEvent.Action.RUN_COMMAND, calis))
                .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_,
                        Component.m_237113_("Tıkla").m_130940_(BILGI))));
        // Unlike oneri, the command text is not underlined. The grey description follows after two
        // spaces.
        return k.m_7220_(Component.m_237113_("  " + aciklama).m_130940_(BILGI));
    }
}
