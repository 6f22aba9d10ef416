/*
 * Full-screen atlas view that draws one 1440x720 texture into a 2:1 frame; the player zooms with
 * the wheel and pans by dragging. The layout step computes the frame from the screen size and adds
 * a Recruits map button and a close button. Drawing clips the texture to the frame, scales it by
 * yakinlik and offsets it by kaydirX/kaydirY. The wheel and drag handlers change those values and
 * re-clamp them after each change.
 */
package com.fennolor.ordu.istemci;

import com.talhanation.recruits.client.gui.worldmap.WorldMapScreen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;

/** Dünya atlasının ekran kaplayan, yakınlaşılabilir yüzü. */
final class DunyaAtlasi extends Screen {
    private static final ResourceLocation ATLAS = ResourceLocation.fromNamespaceAndPath("ordu", "textures/gui/dunya-atlasi.png");
    /**
     * Texture size in pixels; the full region is drawn, so the whole image stretches across the
     * scaled frame.
     */
    private static final int DOKU_GENISLIK = 1440;
    private static final int DOKU_YUKSEKLIK = 720;

    /**
     * Frame height. The width is always twice the height, matching the 2:1 texture.
     */
    private int haritaBoyu;
    private int haritaEni;
    private int sol;
    private int ust;
    /**
     * Zoom factor, kept between 1 and 4. kaydirX/kaydirY are the texture's top-left offset from
     * the frame, clamped between frame size times (1 - zoom) and 0.
     */
    private double yakinlik = 1.0;
    private double kaydirX;
    private double kaydirY;

    DunyaAtlasi() {
        super(Component.m_237113_("Dünya Atlası"));
    }

    @Override
    protected void m_7856_() {
        // The height is capped by half the width less a 7-pixel side margin, and by the screen
        // height less 71. For example, a 427x240 screen gives min(206, 169) = 169, so the frame is
        // 338x169. Math.max keeps the height at least 1 in tiny windows.
        haritaBoyu = Math.max(1, Math.min((this.f_96543_ - 14) / 2, this.f_96544_ - 71));
        haritaEni = haritaBoyu * 2;
        sol = (this.f_96543_ - haritaEni) / 2;
        // Centres the frame in the band starting 22 pixels down; in the example, 22 + (240 - 71 -
        // 169) / 2 = 22.
        ust = 22 + (this.f_96544_ - 71 - haritaBoyu) / 2;
        // Re-clamping here keeps an earlier pan valid for a new frame size.
        kaydirmayiSinirla();
        // Recruits haritası düğmesi yalnız ana dünyada etkin.
        boolean anaDunya = this.f_96541_.f_91073_ != null
                && Level.f_46428_.equals(this.f_96541_.f_91073_.m_46472_());
        Button recruits = this.m_142416_(Button
                .m_253074_(Component.m_237113_("Recruits haritası"),
                        dugme -> this.f_96541_.m_91152_(new WorldMapScreen()))
                .m_252987_(this.f_96543_ / 2 - 106, this.f_96544_ - 27, 130, 20).m_253136_());
        // Outside the overworld the button is still added, but it is disabled and gets an
        // explaining tooltip.
        recruits.f_93623_ = anaDunya;
        if (!anaDunya) recruits.m_257544_(Tooltip
                .m_257550_(Component.m_237113_("Recruits haritası yalnız ana dünyada açılır.")));
        this.m_142416_(Button
                .m_253074_(Component.m_237113_("Kapat"), dugme -> this.m_7379_())
                .m_252987_(this.f_96543_ / 2 + 29, this.f_96544_ - 27, 77, 20).m_253136_());
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_88315_(GuiGraphics cizim, int fareX, int fareY, float kare) {
        this.m_280273_(cizim);
        cizim.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 8, 0xE8D7AF);
        cizim.m_280509_(sol - 1, ust - 1, sol + haritaEni + 1, ust + haritaBoyu + 1, 0xFF6D806D);
        // Clipping to the frame keeps the enlarged texture inside it. The clip is released before
        // the hint text and buttons are drawn.
        cizim.m_280588_(sol, ust, sol + haritaEni, ust + haritaBoyu);
        // The drawn size is the frame size times yakinlik, rounded up, placed at the floored pan
        // offsets.
        cizim.m_280411_(ATLAS, sol + Mth.m_14107_(kaydirX), ust + Mth.m_14107_(kaydirY),
                (int) Math.ceil(haritaEni * yakinlik), (int) Math.ceil(haritaBoyu * yakinlik),
                0, 0, DOKU_GENISLIK, DOKU_YUKSEKLIK, DOKU_GENISLIK, DOKU_YUKSEKLIK);
        cizim.m_280618_();
        cizim.m_280137_(this.f_96547_, "Tekerlekle yakınlaştır · Sürükleyerek gez", this.f_96543_ / 2, this.f_96544_ - 40, 0xBBD0D0);
        super.m_88315_(cizim, fareX, fareY, kare);
    }

    @Override
    public boolean m_6050_(double x, double y, double miktar) {
        if (!haritada(x, y)) return super.m_6050_(x, y, miktar);
        // Each wheel step multiplies the zoom by 1.3, and negative steps divide it. The result is
        // clamped to 1..4.
        double yeni = Mth.m_14008_(yakinlik * Math.pow(1.3, miktar), 1, 4);
        // Keeps the texture point under the cursor fixed by scaling its offset by new zoom over
        // old zoom. For example, with the cursor 100 pixels into the frame, pan 0 and zoom going
        // from 1 to 1.3: kaydirX = 100 - 100 * 1.3 = -30.
        kaydirX = x - sol - (x - sol - kaydirX) * yeni / yakinlik;
        kaydirY = y - ust - (y - ust - kaydirY) * yeni / yakinlik;
        yakinlik = yeni;
        kaydirmayiSinirla();
        return true;
    }

    @Override
    public boolean m_7979_(double x, double y, int tus, double farkX, double farkY) {
        // Only left-button drags whose previous mouse position (x - farkX, y - farkY) was inside
        // the frame pan the map.
        if (tus == 0 && haritada(x - farkX, y - farkY)) {
            kaydirX += farkX;
            kaydirY += farkY;
            kaydirmayiSinirla();
            return true;
        }
        return super.m_7979_(x, y, tus, farkX, farkY);
    }

    private boolean haritada(double x, double y) {
        return x >= sol && x < sol + haritaEni && y >= ust && y < ust + haritaBoyu;
    }

    private void kaydirmayiSinirla() {
        // At zoom 1 both bounds are 0, so panning is locked. At zoom 2 with a 338-wide frame,
        // kaydirX ranges from -338 to 0, so the texture always covers the frame.
        kaydirX = Mth.m_14008_(kaydirX, haritaEni * (1 - yakinlik), 0);
        kaydirY = Mth.m_14008_(kaydirY, haritaBoyu * (1 - yakinlik), 0);
    }
}
