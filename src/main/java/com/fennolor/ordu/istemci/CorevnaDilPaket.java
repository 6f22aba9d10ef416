/*
 * Registers the "corevna-dil" folder inside the ordu mod file as a client resource pack placed at
 * the top of the pack order, so its assets win over packs below it. It acts only when the pack
 * finders event is for client resources. A pack that comes back null is not offered to the
 * repository.
 */
package com.fennolor.ordu.istemci;

import java.nio.file.Path;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.resource.PathPackResources;

/** Mod dosyasındaki "corevna-dil" klasörünü en üstte duran bir istemci kaynak paketi olarak ekler. */
@Mod.EventBusSubscriber(modid = "ordu", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class CorevnaDilPaket {
    private CorevnaDilPaket() {}

    @SubscribeEvent
    public static void kaydet(AddPackFindersEvent e) {
        if (e.getPackType() != PackType.CLIENT_RESOURCES) return;
        Path yol = ModList.get().getModFileById("ordu").getFile().findResource("corevna-dil");
        // The pack gets its resources through the lambda, which wraps the folder path in
        // PathPackResources whenever the pack asks for them.
        Pack dil = Pack.m_245429_("ordu_corevna_dil",
                Component.m_237113_("COREVNA eşya adları"), true,
                ad -> new PathPackResources(ad, true, yol), PackType.CLIENT_RESOURCES,
                Pack.Position.TOP, PackSource.f_10528_);
        if (dil != null) e.addRepositorySource(c -> c.accept(dil));
    }
}
