/*
 * Builds the in-game guide as a written book and greets each player once on their first login. The
 * EventBusSubscriber annotation attaches giris to the event bus, so it is not registered by hand.
 * giris sends a welcome with clickable suggestions, then stores a flag in the player's persisted
 * data so the welcome does not repeat. bolumler rebuilds the topic list from current OrduAyar
 * values on every call. kitap, bolumSayfasi and ac all take page numbers from that list, so the
 * contents, page lookups and page-count check stay in step. Each page is stored as a serialized
 * text component in the book's pages list.
 */
package com.fennolor.ordu;

import com.fennolor.ordu.bayrak.BayrakAg;
import com.fennolor.ordu.ekonomi.Para;
import com.fennolor.ordu.lobi.Kurallar;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.WrittenBookItem;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** İlk giriş duyurusu, kılavuz kitabı ve /ordu bilgi komutu. */
@Mod.EventBusSubscriber(modid = OrduMod.MOD_ID)
public final class OrduKilavuzu {
    /**
     * Boolean key inside the player's PlayerPersisted tag; once it is true, later logins skip the
     * welcome.
     */
    private static final String GOSTERILDI = "orduKilavuzDuyuruldu";
    /**
     * Text of the guide command behind the welcome's first clickable suggestion.
     */
    private static final String KOMUT = "/ordu bilgi";
    // İçindekiler sayfası sayısı ve içindekiler sayfası başına satır.
    private static final int ICINDEKILER = 2;
    /**
     * With two contents pages of ten rows, the contents can list 2 × 10 = 20 sections, which is
     * exactly how many bolumler returns. A 21st section would still get its own page and a
     * bolumSayfasi result, but no contents line.
     */
    private static final int SATIR_SAYFA = 10;

    private OrduKilavuzu() {}

    @SubscribeEvent
    public static void giris(PlayerEvent.PlayerLoggedInEvent olay) {
        // Any entity that is not a server-side player is ignored, so the flag is read and written
        // on the server only.
        if (!(olay.getEntity() instanceof ServerPlayer oyuncu)) return;
        // For a first-time player the nested tag does not exist yet, and a new empty compound
        // comes back instead. That is why the tag is put back into the persistent data at the end.
        CompoundTag kalici = oyuncu.getPersistentData().m_128469_("PlayerPersisted");
        if (kalici.m_128471_(GOSTERILDI)) return;

        oyuncu.m_213846_(Mesaj.baslik("Anadolu'ya hoş geldin, yolcu"));
        oyuncu.m_213846_(Mesaj.satir("Halkı olmayanın toprağı, hazinesi olmayanın ordusu olmaz."));
        oyuncu.m_213846_(Component.m_237113_("  ")
                                 .m_7220_(Mesaj.oneri("Kılavuzu aç", KOMUT))
                                 .m_7220_(Component.m_237113_("  "))
                                 .m_7220_(Mesaj.oneri("Komutlar", "/ordu")));
        // The flag is set only after all three welcome lines have gone out.
        kalici.m_128379_(GOSTERILDI, true);
        // Writes the compound back, since it may be a new, detached tag; without this a first-time
        // player's flag would be lost.
        oyuncu.getPersistentData().m_128365_("PlayerPersisted", kalici);
    }

    /** /ordu bilgi yolundan sayfa girdisi: son sayfa aşılırsa hata, yoksa kitap BayrakAg ile açılır. */
    static int ac(CommandContext<CommandSourceStack> baglam, int sayfa) throws CommandSyntaxException {
        // Fails with a CommandSyntaxException when the command source is not a player.
        ServerPlayer oyuncu = baglam.getSource().m_81375_();
        // A fresh book is built on each call, so config changes and rule edits show up
        // immediately.
        ItemStack kitap = kitap();
        // Page count of the built book: 2 contents pages, 20 section pages and one page per rule
        // line.
        int son = WrittenBookItem.m_43477_(kitap);
        // Only the upper bound is checked, and sayfa is 1-based. Example: with 5 rule lines the
        // book has 27 pages, so page 28 reports "Kılavuz 27 sayfa" and the command returns 0.
        if (sayfa > son) {
            baglam.getSource().m_81352_(Mesaj.hata("Kılavuz " + son + " sayfa. /ordu bilgi 1 ile baştan aç."));
            return 0;
        }
        // Converts the 1-based page number to a zero-based index before handing the book to
        // BayrakAg.
        BayrakAg.kilavuzGonder(oyuncu, kitap, sayfa - 1);
        return 1;
    }

    // --- Konu bölümleri: başlık + düz metin; {/komut} parçaları tıklanabilir. ---
    private record Bolum(String baslik, String metin) {}

    /**
     * The order of this list sets the order of the section pages. Amounts, radius and hours are
     * read from OrduAyar each time the list is built.
     */
    private static List<Bolum> bolumler() {
        // Each configured border fee is formatted with Para.yazKisa, and the results are joined
        // with " / ".
        String sinir = OrduAyar.SINIR_UCRETLERI.get().stream()
                .map(Para::yazKisa)
                .collect(Collectors.joining(" / "));
        String karakol = Para.yazKisa(OrduAyar.KARAKOL_UCRET.get());
        // The config holds a radius and the text shows a diameter; for example, a radius of 48
        // gives "yaklaşık 96 blok".
        int anaCap = OrduAyar.ANA_YARICAP.get() * 2;
        // Whole hours only; for example, start 18 and end 22 give "18.00–22.00".
        String saat = OrduAyar.SAVAS_BASLANGIC.get() + ".00–" + OrduAyar.SAVAS_BITIS.get() + ".00";
        List<Bolum> l = new ArrayList<>();
        // Braced parts such as {/kurallar} become clickable commands when sayfa builds the page;
        // everything outside braces stays plain text.
        l.add(new Bolum("Başlarken",
                "Lobide kuralları kabul et {/kurallar} ve PvP girişinden dünyaya çık. İlk kez "
                        + "çıkıyorsan güvenli bir yerde eğitim başlar {/egitim}. {/lobi} ile şehre dönüp "
                        + "aynı girişten kaldığın yere dönebilirsin. COIN ve hazine {/ordu panel}."));
        l.add(new Bolum("İlk COIN",
                "Doğal cevher kazmak COIN verir. Lobideki çarşıda tezgâha sağ tıklayıp alır, bazı "
                        + "ürünleri satarsın. Cebindeki COIN senindir, hazine beyliğindir. İlk hedef: "
                        + "beylik kuracak kadar COIN."));
        l.add(new Bolum("Beylik kurmak",
                "U menüsünden beylik (ülke) kur ya da bir beyliğe katıl. Lider, kale yerinde "
                        + "{/ordu bayrak dik ana} yazar: yaklaşık " + anaCap + " blok çaplı toprak "
                        + "senin olur. Bayrağın üstü açık, çevresi 5×5 düz olmalı."));
        l.add(new Bolum("Halk ve köy",
                "Ana bayrağın yanında küçük bir köy kurulur: çan, evler, 6 köylü. Yatak ve yemek "
                        + "oldukça köylüler çoğalır; nüfus arttıkça aralarından Soylular çıkar. "
                        + "Durumu gör: {/ordu halk}"));
        l.add(new Bolum("Vali",
                "Ana bayrakla beyliğine bir Vali gelir. Valiye sağ tıkla: vergi, hazine sandığı, "
                        + "garnizon, devriye ve üretim (yapı, tarla, maden) buradan yönetilir. Vali "
                        + "halktan vergiyi çan başında toplar."));
        l.add(new Bolum("İşçiler",
                "Çiftçi, oduncu, madenci, balıkçı, hayvancı, aşçı, tüccar, depocu, inşaatçı. "
                        + "Soyluya sağ tıklayıp kiralarsın ya da Vali kendi kiralar. İşçiye çalışma "
                        + "alanı ver, ürünü sandığa koyar."));
        l.add(new Bolum("Askerler",
                "Kışlada ve soylularda asker kiralanır. R menüsünden askerleri bir gruba koy; "
                        + "grup Ordu'da taburdur: {/ordu tabur} ile seç, {/ordu durum} ile bak. Asker "
                        + "ve işçi maaş ister, ödenmezse küser."));
        l.add(new Bolum("Taktikler",
                "Taburu seç, hedefe bak: {/ordu taktik hilal} Turan taktiği, {/ordu taktik duvar} "
                        + "kalkan duvarı, {/ordu taktik yagmur} ok yağmuru, {/ordu yuru} saf yürüyüşü, "
                        + "{/ordu konuslan} kamp, {/ordu cekil} geri çağır."));
        l.add(new Bolum("Hazine ve vergi",
                "Beyliğin parası hazinededir {/ordu hazine}. COIN yatırmak için /ordu hazine "
                        + "yatir <miktar>. Vali vergiyi kendi sandığına toplar; hazineyle aktarım "
                        + "{/ordu hazine} ekranında. Ana bayrak kendi COIN'inden, sınır bayrağı ve "
                        + "karakol hazineden ödenir."));
        l.add(new Bolum("Çarşı",
                "Lobi meydanındaki tezgâhlarda erzak, alet, zırh, gemi ve cephane bulunur. Esnafa "
                        + "ya da tezgâha sağ tıkla. Cevher ve külçe çarşıya satılmaz; onun karşılığı "
                        + "maden COIN'idir."));
        l.add(new Bolum("Sınır ve karakol",
                "Sınır bayrağı toprağı büyütür: " + sinir + " COIN, en fazla "
                        + OrduAyar.SINIR_EN_FAZLA.get() + " tane, ana toprağa zincirle bağlı olmalı "
                        + "{/ordu bayrak dik sinir}. Karakol savaşta geçici üstür: " + karakol
                        + " COIN {/ordu bayrak dik karakol}."));
        l.add(new Bolum("Savaş saati",
                "Farklı beylikler yalnız savaştayken ve savaş saatinde (" + saat + ") birbirine "
                        + "vurabilir. Durumu gör: {/ordu savas}. Savaş dışında oyuncu ve askerler "
                        + "birbirine hasar vermez."));
        // The occupation time is configured in seconds and shown as m:ss; for example, 150 gives
        // "2:30" and 65 gives "1:05".
        int isgalSuresi = OrduAyar.FETIH_ANA_SN.get();
        l.add(new Bolum("Fetih",
                "Savaşta düşman ana bayrağının meydanını "
                        + "%d:%02d".formatted(isgalSuresi / 60, isgalSuresi % 60)
                        + " tut. Savunanlar veya rakip bir saldırgan gelirse sayaç durur. Meydanı terk "
                        + "edersen 30 saniye sonra ilerleme düşer. Sınır bayrağı "
                        + OrduAyar.FETIH_SINIR_SN.get() + " saniyede düşer."));
        l.add(new Bolum("Yenilgi",
                "Başkent düşerse meydanın toprağı galibe geçer ve yeni bir Vali atanır. Halk "
                        + "köyünde kalır. Garnizonda teslim olanlar, krala eşlik edenler ve geri "
                        + "çekilenler olur. Durumlarını görmek için boş elle eğilerek sağ tıkla. Yeni "
                        + "bir başkent için {/ordu bayrak dik ana}."));
        l.add(new Bolum("Dünya: kaleler ve barbarlar",
                "Haritada NPC beylikleri, bir krallık, terk edilmiş şatolar ve yamyam barbar "
                        + "kampları var {/ordu dunya}. Muhafızlarını yen, iç kaledeki bayrak direğinin "
                        + "dibinde dur; kale senin olur ve hazine sandığı dolar. Yanına bayrak dikersen "
                        + "kalıcı olarak toprağına katılır. Barbarlar bazı geceler en yakın beyliğe "
                        + "baskın yapar."));
        l.add(new Bolum("Sancak ve gemi",
                "{/ordu bayrak desen} sancak desenleri, {/ordu sancaktar} baktığın askeri sancaktar "
                        + "yapar, {/ordu sancak tasi} sırt sancağı. Tekneye bin, {/ordu gemi} tabur "
                        + "biner, {/ordu gemi in} iner."));
        l.add(new Bolum("Valiler ve bölgeler",
                "Ana veya sınır bayrağına bağlı bölgeler {/ordu bolge}. İdari menzil 1024 blokla "
                        + "başlar. Vali maaşı ana hazineden çıkar. Sadakat ve bütçe {/ordu vali}, "
                        + "haberler {/ordu rapor}."));
        l.add(new Bolum("Diplomasi kağıtları",
                "Kağıt, mürekkep kesesi ve ip ile boş belge yap. Elindeyken taslağı hazırla "
                        + "{/ordu diplomasi}. İki lider aynı teklifi 3 günde mühürler. Haraç {/ordu harac}, "
                        + "teslim alınacak mallar {/ordu ticaret al}."));
        l.add(new Bolum("Esirler ve fidye",
                "Savaş saatinde eğilerek ölümcül yakın dövüş darbesi vur. Esir ana bayrak avlusuna "
                        + "taşınır. Asker 3, Vali ve komutan 5 ekonomik gün tutulabilir. Fidye ve takas "
                        + "{/ordu esirler}."));
        // Last section: index 19 places it on page 22, just before the first rule page.
        l.add(new Bolum("Komutlar",
                "Bütün komutlar renkli ve tıklanabilir: {/ordu}. Bu kılavuz: {/ordu bilgi}. Bir "
                        + "sayfaya git: /ordu bilgi <sayfa>. Hata yazısı kırmızı, başarı yeşil, öneri "
                        + "mavidir."));
        return l;
    }

    /** Belirli bir bölümün kitap sayfası; bulunamazsa 1. */
    public static int bolumSayfasi(String baslik) {
        // Rebuilds the list so lookups match the book that kitap would build right now.
        List<Bolum> l = bolumler();
        // "Kurallar" is checked first because it is not a section title; it maps to the first rule
        // page, 2 + 20 + 1 = 23.
        if (baslik.equals("Kurallar")) return ICINDEKILER + l.size() + 1;
        // Section i comes after the contents pages: index 0 is page 3 and index 4 ("Vali") is page
        // 7. Titles must match exactly, including case.
        for (int i = 0; i < l.size(); i++) if (l.get(i).baslik().equals(baslik)) return ICINDEKILER + i + 1;
        // An unknown title falls back to page 1, the first contents page.
        return 1;
    }

    /** İçindekiler sayfaları + konu sayfaları + kural sayfaları; tıklama sayfa numarasını çevirir. */
    public static ItemStack kitap() {
        ItemStack kitap = new ItemStack(Items.f_42615_);
        CompoundTag veri = kitap.m_41784_();
        veri.m_128359_("title", "Ordu Kılavuzu");
        veri.m_128359_("author", "Ordu Ekibi");
        veri.m_128379_("resolved", true);

        ListTag sayfalar = new ListTag();
        List<Bolum> l = bolumler();
        // 1-based number of the first rule page, using the same formula bolumSayfasi uses for
        // "Kurallar".
        int kuralBas = ICINDEKILER + l.size() + 1;
        // İçindekileri SATIR_SAYFA'lık parçalara böl; Kurallar bağlantısı son içindekiler sayfasında.
        for (int s = 0; s < ICINDEKILER; s++) {
            // The first contents page has a plain heading and the second shows its number. Rows
            // appended to the heading inherit its bold dark-red style unless git overrides it.
            MutableComponent sayfa = Component.m_237113_(s == 0 ? "İçindekiler\n" : "İçindekiler (" + (s + 1) + ")\n")
                    .m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD);
            // Contents page s lists sections s×10 through s×10+9, capped at the list size; with 20
            // sections, page 0 shows 1–10 and page 1 shows 11–20.
            for (int i = s * SATIR_SAYFA; i < Math.min(l.size(), (s + 1) * SATIR_SAYFA); i++) {
                sayfa.m_7220_(git((i + 1) + ". " + l.get(i).baslik(), ICINDEKILER + i + 1));
            }
            // The Kurallar link goes only on the last contents page.
            if (s == ICINDEKILER - 1) sayfa.m_7220_(git("Kurallar", kuralBas));
            // Each page is stored as the JSON text of its component, which is the form
            // written-book pages take.
            sayfalar.add(StringTag.m_129297_(Component.Serializer.m_130703_(sayfa)));
        }

        // Section pages follow the contents in list order, so section i lands on page ICINDEKILER
        // + i + 1, as the contents links and bolumSayfasi expect.
        for (int i = 0; i < l.size(); i++) {
            sayfa(sayfalar, (i + 1) + ". " + l.get(i).baslik(), l.get(i).metin());
        }
        // Kurallar bölüm sayfalarından sonra gelir.
        int sira = 0;
        // One page per rule line, with headings numbered from 1.
        for (String kural : Kurallar.kitapSatirlari()) {
            sira++;
            sayfa(sayfalar, "Kurallar · " + sira, kural);
        }
        veri.m_128365_("pages", sayfalar);
        return kitap;
    }

    /** Tıklayınca o sayfaya giden (change_page) tıklanabilir satır. */
    private static MutableComponent git(String yazi, int sayfa) {
        // The leading newline puts each link on its own row. Bold is turned off and the colour set
        // because appended parts would otherwise inherit the bold dark-red heading. CHANGE_PAGE
        // receives the 1-based page number as a string.
        return Component.m_237113_("\n" + yazi).m_130938_(s -> s.m_131140_(ChatFormatting.DARK_BLUE).m_131136_(false)
                .m_131142_(new ClickEvent(ClickEvent.Action.CHANGE_PAGE, String.valueOf(sayfa)))
                .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, Component.m_237113_("Sayfa " + sayfa))));
    }

    /** Bir konu sayfası: koyu başlık, gövde, {/komut} parçaları RUN_COMMAND tıklanabilir. */
    private static void sayfa(ListTag sayfalar, String baslik, String icerik) {
        MutableComponent metin = Component.m_237113_(baslik + "\n\n")
                .m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD);
        // Scans left to right, alternating plain runs and braced command runs; empty content
        // yields a page with only the heading.
        int i = 0;
        while (i < icerik.length()) {
            int ac = icerik.indexOf('{', i);
            int kapa = ac < 0 ? -1 : icerik.indexOf('}', ac);
            // If no '{' remains, or a '{' has no closing '}', the rest of the text, braces
            // included, becomes plain text and the loop ends.
            if (ac < 0 || kapa < 0) {
                metin.m_7220_(duz(icerik.substring(i)));
                break;
            }
            // Skips an empty plain run when a brace sits right at the cursor.
            if (ac > i) metin.m_7220_(duz(icerik.substring(i, ac)));
            // Braces are dropped, and the inner text is both the visible label and the command run
            // on click; "{/ordu halk}" runs "/ordu halk".
            String komut = icerik.substring(ac + 1, kapa);
            metin.m_7220_(Component.m_237113_(komut).m_130938_(s -> s.m_131140_(ChatFormatting.DARK_BLUE)
                    .m_131136_(false).m_131162_(true)
                    .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, komut))
                    .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, Component.m_237113_("Tıkla: " + komut)))));
            // Scanning resumes after the closing brace. Example: "a {/b} c" gives plain "a ",
            // command "/b", then plain " c".
            i = kapa + 1;
        }
        sayfalar.add(StringTag.m_129297_(Component.Serializer.m_130703_(metin)));
    }

    private static MutableComponent duz(String s) {
        // Black and non-bold, undoing the heading style these parts would otherwise inherit.
        return Component.m_237113_(s).m_130938_(st -> st.m_131136_(false).m_131140_(ChatFormatting.BLACK));
    }
}
