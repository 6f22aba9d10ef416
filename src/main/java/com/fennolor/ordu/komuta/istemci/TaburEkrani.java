/*
 * Shows a screen with up to eight cached squads, each row carrying command buttons, plus a name
 * box for creating a squad, a bulk-assign button and a map shortcut. Widgets are built in m_7856_
 * from KomutaIstemci.liste. They are rebuilt through m_232761_ when yenile reports new data or
 * when the disband confirmation changes. The render method draws row backgrounds and text from the
 * same cache beneath the widgets. Buttons only send KomutaAg requests and never edit the cache, so
 * results appear after the server replies.
 */
package com.fennolor.ordu.komuta.istemci;

import com.fennolor.ordu.komuta.KomutaAg;
import com.talhanation.recruits.client.gui.worldmap.WorldMapScreen;

import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

/**
 * Tabur ekranı: liste, etkinleştirme, emir düğmeleri, adla kurma, toplu atama ve haritaya geçiş.
 * Düğmeler yalnız (tur, grup kimliği) gönderir.
 */
final class TaburEkrani extends Screen {

    /**
     * Rows are 24 px tall for 20 px buttons. Squads past the eighth are neither drawn nor given
     * buttons.
     */
    private static final int SATIR = 24;
    private static final int AZAMI = 8;
    private EditBox ad;
    /**
     * The typed name lives here rather than only in the box, so it survives every rebuild.
     */
    private String yazilan = "";
    /** İlk tık dağıtmayı onaya alır, ikincisi gönderir. */
    private UUID dagitilacak;

    TaburEkrani() {
        super(Component.m_237113_("Taburlar"));
    }

    @Override
    protected void m_7856_() {
        CompoundTag v = KomutaIstemci.liste;
        ListTag taburlar = v.m_128437_("taburlar", Tag.TAG_COMPOUND);

        // Rows span sol−4 to sol+392, matching the render backdrop, with text at sol and buttons
        // starting at sol+170.
        int sol = this.f_96543_ / 2 - 195;
        int ust = 34;
        for (int i = 0; i < Math.min(AZAMI, taburlar.size()); i++) {
            CompoundTag t = taburlar.m_128728_(i);
            UUID id = t.m_128342_("id");
            int y = ust + i * SATIR;
            int x = sol + 170;

            // The already active squad gets no activate button; its row starts at Takip.
            if (!t.m_128471_("etkin")) {
                this.m_142416_(Button.m_253074_(Component.m_237113_("Etkin yap"),
                                b -> gonder(KomutaAg.Tur.ETKIN, id))
                        .m_252987_(x, y, 56, 20)
                        .m_257505_(Tooltip.m_257550_(Component.m_237113_("Atama tuşu ve haritadan emir bu tabura gider.")))
                        .m_253136_());
            }
            this.m_142416_(Button.m_253074_(Component.m_237113_("Takip"), b -> gonder(KomutaAg.Tur.TAKIP, id))
                    .m_252987_(x + 58, y, 40, 20)
                    .m_257505_(Tooltip.m_257550_(Component.m_237113_("Tabur seni takip etsin."))).m_253136_());
            this.m_142416_(Button.m_253074_(Component.m_237113_("Dur"), b -> gonder(KomutaAg.Tur.DUR, id))
                    .m_252987_(x + 100, y, 32, 20)
                    .m_257505_(Tooltip.m_257550_(Component.m_237113_(
                            "Tabur olduğu yerde beklesin; seferi de durdurur."))).m_253136_());
            this.m_142416_(Button.m_253074_(Component.m_237113_("Nöbet"), b -> gonder(KomutaAg.Tur.NOBET, id))
                    .m_252987_(x + 134, y, 42, 20)
                    .m_257505_(Tooltip.m_257550_(Component.m_237113_(
                            "Yakındaki kendi kalende nöbet: köşe bayrakları arasında devriye, "
                                    + "düşman gelince savunma.")))
                    .m_253136_());
            // Dağıtmak iki tık ister: ilki onay sorar, ikincisi gönderir.
            boolean emin = id.equals(this.dagitilacak);
            // The label is fixed when the button is built, which is why a click that arms the
            // confirmation must rebuild the screen.
            this.m_142416_(Button.m_253074_(Component.m_237113_(emin ? "Emin?" : "Dağıt"),
                            b -> {
                                // dagitilacak holds one squad at most, so clicking Dağıt on
                                // another row moves the confirmation there. Clearing it before
                                // sending means a later click starts over.
                                if (id.equals(this.dagitilacak)) {
                                    this.dagitilacak = null;
                                    gonder(KomutaAg.Tur.DAGIT, id);
                                } else {
                                    this.dagitilacak = id;
                                    this.m_232761_(); // "emin?" yüzünü o anda göster
                                }
                            })
                    .m_252987_(x + 178, y, 40, 20)
                    .m_257505_(Tooltip.m_257550_(Component.m_237113_(
                            "Taburu kaldırır, askerler tabursuz kalır. Emin olmak için iki kez bas.")))
                    .m_253136_());
        }

        // Yeni tabur: ad yaz + kur.
        int alt = this.f_96544_ - 58;
        this.ad = new EditBox(this.f_96547_, sol, alt, 150, 20, Component.m_237113_("Tabur adı"));
        this.ad.m_94199_(24);
        this.ad.m_257771_(Component.m_237113_("Yeni tabur adı"));
        // Refilling from yazilan keeps a half-typed name across rebuilds; names are capped at 24
        // characters.
        this.ad.m_94144_(this.yazilan);
        this.ad.m_94151_(s -> this.yazilan = s);
        this.m_142416_(this.ad);
        this.m_142416_(Button.m_253074_(Component.m_237113_("Kur"), b -> {
                    // Blank input sends nothing. Otherwise the stripped name goes out with a zero
                    // UUID, and yazilan is cleared; the box text itself resets only on the next
                    // rebuild.
                    if (!this.yazilan.isBlank()) {
                        KomutaAg.gonder(new KomutaAg.Istek(KomutaAg.Tur.YENI, new UUID(0, 0),
                                this.yazilan.strip(), 0, 0, -1));
                        this.yazilan = "";
                    }
                }).m_252987_(sol + 154, alt, 40, 20)
                .m_253136_());

        // Toplu atama (yakındakiler) — her tabursuzu tek istekle.
        int tabursuz = v.m_128451_("tabursuz");
        // The count comes from the cached tabursuz value, which reads as 0 when absent. In that
        // case the button is disabled.
        Button yakin = this.m_142416_(Button.m_253074_(Component.m_237113_("Yakındakileri ata (" + tabursuz + ")"),
                        b -> KomutaAg.gonder(KomutaAg.Istek.basit(KomutaAg.Tur.ATA_YAKIN)))
                .m_252987_(sol + 198, alt, 120, 20)
                .m_257505_(Tooltip.m_257550_(Component.m_237113_(
                        "12 blok içindeki tabursuz askerlerin hepsi etkin tabura girer (Shift+"
                                + KomutaIstemci.ATA.m_90863_().getString() + ").")))
                .m_253136_());
        yakin.f_93623_ = tabursuz > 0;

        // Harita düğmesi yalnız ana dünyada etkin.
        boolean anaDunya = this.f_96541_ != null && this.f_96541_.f_91073_ != null
                && Level.f_46428_.equals(this.f_96541_.f_91073_.m_46472_());
        // The map button is enabled only when the client level is the overworld.
        Button harita = this.m_142416_(Button.m_253074_(Component.m_237113_("Harita"),
                        b -> this.f_96541_.m_91152_(new WorldMapScreen()))
                .m_252987_(sol + 322, alt, 58, 20)
                .m_257505_(Tooltip.m_257550_(Component.m_237113_(
                        "Haritada bir kaleye sağ tıkla: taburu sefere gönder.")))
                .m_253136_());
        harita.f_93623_ = anaDunya;

        this.m_142416_(Button.m_253074_(Component.m_237113_("Kapat"), b -> this.m_7379_())
                .m_252987_(this.f_96543_ / 2 - 40, this.f_96544_ - 28, 80, 20).m_253136_());
    }

    /**
     * Every row button funnels through here, sending only the request type and the squad id.
     */
    private void gonder(KomutaAg.Tur tur, UUID id) {
        KomutaAg.gonder(KomutaAg.Istek.grup(tur, id));
    }

    /** İstemci önbelleği güncellenince çağrılır: listeyi yeniden kur. */
    void yenile() {
        // Rebuilding re-runs m_7856_, so rows, labels and enabled states follow the new cache.
        this.m_232761_();
    }

    @Override
    public void m_88315_(GuiGraphics g, int fx, int fy, float kare) {
        // Draws the background, title, rows and help lines first, then the widgets last so they
        // sit on top.
        this.m_280273_(g);
        g.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 10, 0xE8D7AF);
        ListTag taburlar = KomutaIstemci.liste.m_128437_("taburlar", Tag.TAG_COMPOUND);
        int sol = this.f_96543_ / 2 - 195;
        int ust = 34;
        if (taburlar.isEmpty()) {
            g.m_280137_(this.f_96547_, "Henüz taburun yok. Aşağıya bir ad yaz ve Kur'a bas.",
                    this.f_96543_ / 2, ust + 10, 0xBBBBBB);
        }
        for (int i = 0; i < Math.min(AZAMI, taburlar.size()); i++) {
            CompoundTag t = taburlar.m_128728_(i);
            int y = ust + i * SATIR;
            boolean etkin = t.m_128471_("etkin");
            // The active row gets a translucent green backdrop, a star and yellow text. The status
            // line is trimmed to 164 px so it stays left of the buttons at sol+170.
            g.m_280509_(sol - 4, y - 2, sol + 392, y + 22, etkin ? 0x553A6B2A : 0x33000000);
            g.m_280488_(this.f_96547_, (etkin ? "★ " : "") + t.m_128461_("ad") +
                    "  (" + t.m_128451_("sayi") + ")", sol, y + 1, etkin ? 0xFFE38A : 0xFFFFFF);
            g.m_280488_(this.f_96547_, this.f_96547_.m_92834_(t.m_128461_("durum"), 164), sol,
                    y + 11, 0x9FB4C8);
        }
        g.m_280137_(this.f_96547_, "Askere bakıp " + KomutaIstemci.ATA.m_90863_().getString()
                + ": etkin tabura ekle  ·  Shift+" + KomutaIstemci.ATA.m_90863_().getString()
                + ": yakındaki tabursuzlar", this.f_96543_ / 2, this.f_96544_ - 82, 0xBBD0D0);
        g.m_280137_(this.f_96547_,
                "Harita düğmesi → kaleye sağ tık: taburu kuşatmaya gönder", this.f_96543_ / 2,
                this.f_96544_ - 72, 0xBBD0D0);

        super.m_88315_(g, fx, fy, kare); // düğmeler ÜSTTE
    }

    @Override
    public boolean m_7043_() {
        // Returning false keeps the game running while the screen is open.
        return false;
    }
}
