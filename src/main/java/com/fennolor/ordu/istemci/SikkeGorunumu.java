/*
 * Keeps the purse and treasury amounts sent by the server and draws them as a small HUD panel,
 * with a fading, rising change amount after each change. al stores each packet and builds the
 * display strings, and both draw handlers call panel. A value of -1 means unknown: the panel stays
 * hidden until a purse value arrives, and a negative treasury hides the treasury row.
 */
package com.fennolor.ordu.istemci;

import com.fennolor.ordu.OrduAyar;
import com.fennolor.ordu.bayrak.BayrakAg;
import com.fennolor.ordu.ekonomi.Para;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ForgeHooksClient;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "ordu", value = Dist.CLIENT)
public final class SikkeGorunumu {

    /**
     * The first packet after -1 sets the value without a change animation.
     */
    private static long kese = -1L;
    private static long hazine = -1L;
    private static long keseFark;
    private static long hazineFark;
    private static long keseSon;
    private static long hazineSon;
    private static String keseYazi = "";
    private static String hazineYazi = "";
    private static String keseDegisim = "";
    private static String hazineDegisim = "";

    private SikkeGorunumu() {}

    public static void al(BayrakAg.Panel paket) {
        // degistir flips the panel setting and saves it, independent of the amounts.
        if (paket.degistir()) {
            OrduAyar.SIKKE_PANELI.set(!OrduAyar.SIKKE_PANELI.get());
            OrduAyar.SIKKE_PANELI.save();
        }
        long simdi = System.currentTimeMillis();
        if (paket.kese() != kese) {
            if (kese >= 0L) {
                keseFark = paket.kese() - kese;
                keseDegisim = fark(keseFark);
                // The change text lasts 1300 ms; 500 dropping to 350 gives keseFark -150.
                keseSon = simdi + 1300L;
            }
            kese = paket.kese();
            keseYazi = "COIN: " + Para.yazKisa(kese);
        }
        if (paket.hazine() != hazine) {
            // Any treasury change first cancels a running animation; only a change between two
            // known values starts a new one, so gaining or losing a treasury value shows no
            // animation.
            hazineSon = 0L;
            if (hazine >= 0L && paket.hazine() >= 0L) {
                hazineFark = paket.hazine() - hazine;
                hazineDegisim = fark(hazineFark);
                hazineSon = simdi + 1300L;
            }
            hazine = paket.hazine();
            hazineYazi = hazine < 0L ? "" : "Hazine: " + Para.yazKisa(hazine);
        }
    }

    private static String fark(long tutar) {
        // Only positive amounts get an explicit +; zero and negatives are formatted as they are.
        return (tutar > 0L ? "+" : "") + Para.yazKisa(tutar);
    }

    @SubscribeEvent
    public static void baglantiKesildi(ClientPlayerNetworkEvent.LoggingOut olay) {
        // Strings and differences are kept, but kese -1 hides the panel and zeroed end times stop
        // any animation until new values arrive.
        kese = -1L;
        hazine = -1L;
        hazineYazi = "";
        hazineSon = 0L;
        keseSon = 0L;
    }

    @SubscribeEvent
    public static void ciz(RenderGuiEvent.Post olay) {
        Minecraft mc = Minecraft.m_91087_();
        if (gosterilebilir(mc)) panel(mc, olay.getGuiGraphics());
    }

    // Arayüz gizliyken (F1) paneli ayrıca çizer
    @SubscribeEvent
    public static void f1Ciz(TickEvent.RenderTickEvent olay) {
        if (olay.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // Draws only when the GUI-hidden option is on and no screen is open.
        if (!mc.f_91066_.f_92062_ || mc.f_91080_ != null || !gosterilebilir(mc)) return;

        PoseStack konum = RenderSystem.getModelViewStack();
        konum.m_85836_();
        try {
            // The model-view stack is reset and moved by the GUI depth offset; the finally block
            // restores it even if drawing throws.
            konum.m_166856_();
            konum.m_252880_(0F, 0F, 1000F - ForgeHooksClient.getGuiFarPlane());
            RenderSystem.applyModelViewMatrix();
            GuiGraphics g = new GuiGraphics(mc, mc.m_91269_().m_110104_());
            panel(mc, g);
            // Flushes the batched GUI draws before the stack is restored.
            g.m_280262_();
        } finally {
            konum.m_85849_();
            RenderSystem.applyModelViewMatrix();
        }
    }

    private static boolean gosterilebilir(Minecraft mc) {
        // Needs a player, a known purse and the setting on, with either no screen or the chat
        // screen open.
        return mc.f_91074_ != null && kese >= 0L && OrduAyar.SIKKE_PANELI.get()
            && (mc.f_91080_ == null || mc.f_91080_ instanceof ChatScreen);
    }

    private static void panel(Minecraft mc, GuiGraphics g) {
        int genis = Math.max(mc.f_91062_.m_92895_(keseYazi), mc.f_91062_.m_92895_(hazineYazi)) + 14;
        // By default the panel hugs the right edge, centred vertically at 18 or 32 px tall
        // depending on whether the treasury row shows.
        int sag = g.m_280182_() - 9, y = g.m_280206_() / 2 - (hazine < 0L ? 9 : 16);
        // With this option on, the panel moves to the horizontal centre, 78 px above the bottom.
        if (mc.f_91066_.f_92063_) {
            sag = (g.m_280182_() + genis) / 2;
            y = Math.max(0, g.m_280206_() - 78);
        }
        int x = sag - genis, alt = y + (hazine < 0L ? 18 : 32);
        g.m_280509_(x, y, sag, alt, 0xE2221A11);
        g.m_280509_(x, y, x + 2, alt, 0xFFE1AA49);
        g.m_280056_(mc.f_91062_, keseYazi, x + 7, y + 5, 0xFFFFE1A0, false);
        if (hazine >= 0L) g.m_280056_(mc.f_91062_, hazineYazi, x + 7, y + 19, 0xFFF4EAD6, false);

        long simdi = System.currentTimeMillis();
        // Change texts end 5 px left of the panel, beside their own row.
        if (simdi < keseSon) animasyon(g, keseDegisim, x - 5, y + 5, keseSon - simdi, keseFark > 0L);
        if (simdi < hazineSon) animasyon(g, hazineDegisim, x - 5, y + 19, hazineSon - simdi, hazineFark > 0L);
    }

    private static void animasyon(GuiGraphics g, String yazi, int sag, int y, long kalan, boolean artis) {
        Font font = Minecraft.m_91087_().f_91062_;
        // Alpha stays full until the last 400 ms, then fades linearly with a floor of 8; 200 ms
        // left gives 127.
        int alfa = Math.max(8, (int) Math.min(255L, kalan * 255L / 400L));
        int renk = alfa << 24 | (artis ? 0x9CF0A6 : 0xFF9A8E);
        // Text is right-aligned at sag and rises 1 px every 185 ms, about 7 px over the full 1300
        // ms; artis picks one colour for gains and another for losses.
        g.m_280056_(font, yazi, sag - font.m_92895_(yazi), y - (int) ((1300L - kalan) / 185L), renk, true);
    }
}
