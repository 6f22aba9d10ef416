/*
 * Sends each online player's purse balance and their faction's treasury to the client panel. SON
 * keeps the last values sent per player UUID, so guncelle sends only when a value differs or the
 * caller forces it. Logging out drops the entry, so a rejoining player gets a fresh send.
 */
package com.fennolor.ordu.ekonomi;

import com.fennolor.ordu.Birlik;
import com.fennolor.ordu.bayrak.BayrakAg;
import com.fennolor.ordu.diplomasi.Antlasmalar;
import com.fennolor.ordu.veri.OrduVeri;
import com.talhanation.recruits.world.RecruitsFaction;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * "Kese | Hazine" paneli — 40 tikte bir kontrol edip değişeni oyuncuya yollar.
 */
@Mod.EventBusSubscriber(modid = "ordu")
public final class SikkePaneli {

    private SikkePaneli() {}

    private record Durum(long kese, long hazine) {}

    private static final Map<UUID, Durum> SON = new HashMap<>();

    public static void guncelle(ServerPlayer oyuncu, boolean degistir) {
        RecruitsFaction ulke = Antlasmalar.ulke(Birlik.takim(oyuncu));
        // The treasury is -1 when the player's team maps to no faction, so those players still get
        // a panel state.
        Durum yeni = new Durum(Kese.bakiye(oyuncu),
                ulke == null ? -1L : OrduVeri.al(oyuncu.f_8924_).hazine(ulke.getStringID()));
        if (degistir || !yeni.equals(SON.get(oyuncu.m_20148_()))) {
            SON.put(oyuncu.m_20148_(), yeni);
            BayrakAg.panelGonder(oyuncu, yeni.kese(), yeni.hazine(), degistir);
        }
    }

    @SubscribeEvent
    public static void tik(TickEvent.ServerTickEvent olay) {
        // Runs once every 40 server ticks, in the end phase only.
        if (olay.phase != TickEvent.Phase.END || olay.getServer().m_129921_() % 40 != 0) return;
        for (ServerPlayer p : olay.getServer().m_6846_().m_11314_()) guncelle(p, false);
    }

    @SubscribeEvent
    public static void cikis(PlayerEvent.PlayerLoggedOutEvent olay) {
        if (olay.getEntity() instanceof ServerPlayer p) SON.remove(p.m_20148_());
    }
}
