/*
 * Defines the Forge event posted once per completed economic day, together with the static tick
 * handler that drives it. On each server tick, OrduVeri advances a counter against the configured
 * day length. When the counter fills a day, the daily jobs run in a fixed order: captives,
 * regions, governor treasury, treaties and governor tasks. The event is posted after them, so
 * listeners see the state those jobs left.
 */
package com.fennolor.ordu.ekonomi;

import com.fennolor.ordu.OrduAyar;
import com.fennolor.ordu.bolge.Bolgeler;
import com.fennolor.ordu.bolge.ValiIsleri;
import com.fennolor.ordu.diplomasi.Antlasmalar;
import com.fennolor.ordu.esir.Esirler;
import com.fennolor.ordu.halk.ValiHazinesi;
import com.fennolor.ordu.veri.OrduVeri;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Her ekonomik gün dolduğunda Forge olay yoluna gönderilen olay.
 */
public final class EkonomikGun extends Event {

    private final MinecraftServer sunucu;
    private final long gun;

    private EkonomikGun(MinecraftServer sunucu, long gun) {
        this.sunucu = sunucu;
        this.gun = gun;
    }

    public MinecraftServer sunucu() { return sunucu; }

    /** biten ekonomik günün sayısı */
    public long gun() { return gun; }

    /**
     * Sunucu tikinin sonunda sayacı ilerletir; gün dolunca günlük işleri çalıştırıp olayı gönderir.
     */
    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent e) {
        // Only the END phase is used, so the counter advances once per server tick.
        if (e.phase != TickEvent.Phase.END) return;
        MinecraftServer s = e.getServer();
        OrduVeri v = OrduVeri.al(s);
        int gunTick = OrduAyar.OYUN_GUNU_TICK.get();
        // The day length is read from config on every tick, so a changed value takes effect at
        // once. The method continues only on ticks where ekonomikTick reports that a day has
        // completed.
        if (!v.ekonomikTick(gunTick)) return;
        long gun = v.ekonomikGun();
        Esirler.gun(s, gun);
        Bolgeler.yenile(s);
        ValiHazinesi.otomatik(s, gun);
        Antlasmalar.gun(s, gun);
        ValiIsleri.gunIsle(s, gun);
        MinecraftForge.EVENT_BUS.post(new EkonomikGun(s, gun));
    }
}
