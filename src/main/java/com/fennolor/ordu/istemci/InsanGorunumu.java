/*
 * During client setup, turns off the Recruits client settings RecruitsLookLikeVillagers and
 * PlayVillagerAmbientSound if they are on. It runs at the highest priority among setup listeners.
 * Any exception while reading or writing these settings is logged as a warning and does not stop
 * startup.
 */
package com.fennolor.ordu.istemci;

import com.fennolor.ordu.OrduMod;
import com.talhanation.recruits.config.RecruitsClientConfig;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/** Recruits birliklerini köylü yerine insan görünümüne alır ve köylü seslerini kapatır. */
@Mod.EventBusSubscriber(modid = "ordu", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class InsanGorunumu {
    private InsanGorunumu() {}

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void kur(FMLClientSetupEvent e) {
        try {
            // Each setting is written only when it is still on, so the info line appears only when
            // a change is actually made.
            if (RecruitsClientConfig.RecruitsLookLikeVillagers.get()) {
                RecruitsClientConfig.RecruitsLookLikeVillagers.set(false);
                OrduMod.LOG.info("Ordu: Recruits birlikleri insan görünümüne alındı.");
            }
            if (RecruitsClientConfig.PlayVillagerAmbientSound.get()) {
                RecruitsClientConfig.PlayVillagerAmbientSound.set(false);
            }
        } catch (Exception ex) {
            // Ayar yazılamazsa istemci açılmaya devam eder; yalnız uyarı düşülür.
            OrduMod.LOG.warn("Ordu: Recruits görünüm ayarı yazılamadı: {}", ex.toString());
        }
    }
}
