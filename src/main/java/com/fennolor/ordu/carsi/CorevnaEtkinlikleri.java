/*
 * On each datapack sync, removes from the server's recipe manager the recipes whose result carries
 * the closed-to-acquisition tag, then sends market info to players. A sync for one joining player
 * sends only to that player; a server-wide sync sends to everyone in the player list.
 */
package com.fennolor.ordu.carsi;

import com.fennolor.ordu.bayrak.BayrakAg;
import com.fennolor.ordu.lobi.Carsi;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Veri paketi eşitlenirken edinime kapalı sonuç veren tarifleri kaldırır ve çarşı bilgisini oyunculara gönderir. */
@Mod.EventBusSubscriber(modid = "ordu")
public final class CorevnaEtkinlikleri {

    private CorevnaEtkinlikleri() {}

    @SubscribeEvent
    public static void esitle(OnDatapackSyncEvent olay) {
        MinecraftServer sunucu = olay.getPlayerList().m_7873_();
        RecipeManager tarifler = sunucu.m_129894_();
        // Snapshot copy, so the filter runs over a fixed list before the manager is changed.
        List<Recipe<?>> tum = List.copyOf(tarifler.m_44051_());
        List<Recipe<?>> kalan = tum.stream()
                .filter(tarif -> !tarif.m_8043_(sunucu.m_206579_()).m_204117_(CorevnaEsyalari.EDINIME_KAPALI))
                .toList();
        // Equal sizes mean no recipe was tagged, so the recipe set is left untouched.
        if (kalan.size() != tum.size()) {
            tarifler.m_44024_(kalan);
        }
        CompoundTag bilgi = Carsi.jeiBilgisi(sunucu);
        if (olay.getPlayer() != null) {
            BayrakAg.carsiGonder(olay.getPlayer(), bilgi);
        } else {
            for (ServerPlayer oyuncu : olay.getPlayerList().m_11314_()) {
                BayrakAg.carsiGonder(oyuncu, bilgi);
            }
        }
    }
}
