/*
 * Mod entry point: Forge constructs it once at load with the loading context, and the constructor
 * wires up the whole mod. Content tied to the mod event bus is registered first, then handlers go
 * onto the global Forge bus, with config specs registered in between. Passing a class registers
 * only its static @SubscribeEvent methods, while OrduKomutlari and EkonomiKomutlari are registered
 * as instances, so their instance handlers run. OrduKilavuzu is not listed here because its
 * annotation attaches it.
 */
package com.fennolor.ordu;

import com.fennolor.ordu.bayrak.BayrakAg;
import com.fennolor.ordu.bayrak.BayrakYoneticisi;
import com.fennolor.ordu.bayrak.Desenler;
import com.fennolor.ordu.bayrak.SancakBlogu;
import com.fennolor.ordu.bayrak.Sancaktar;
import com.fennolor.ordu.bolge.BolgeKomutlari;
import com.fennolor.ordu.bolge.Bolgeler;
import com.fennolor.ordu.bolge.KralPostasi;
import com.fennolor.ordu.bolge.ValiKomutlari;
import com.fennolor.ordu.carsi.CorevnaGanimet;
import com.fennolor.ordu.diplomasi.AntlasmaBelgesi;
import com.fennolor.ordu.diplomasi.Antlasmalar;
import com.fennolor.ordu.diplomasi.DiplomasiKomutlari;
import com.fennolor.ordu.diplomasi.IttifakBelgeleri;
import com.fennolor.ordu.diplomasi.TicaretBelgeleri;
import com.fennolor.ordu.dunya.DunyaAyar;
import com.fennolor.ordu.ekonomi.EkonomiKomutlari;
import com.fennolor.ordu.ekonomi.EkonomikGun;
import com.fennolor.ordu.ekonomi.MadenOdulu;
import com.fennolor.ordu.emir.EmirYoneticisi;
import com.fennolor.ordu.emir.HareketTakibi;
import com.fennolor.ordu.esir.EsirKomutlari;
import com.fennolor.ordu.esir.Esirler;
import com.fennolor.ordu.halk.BeylikHalki;
import com.fennolor.ordu.halk.FetihHalki;
import com.fennolor.ordu.halk.HalkPaneli;
import com.fennolor.ordu.savas.SavasKurallari;
import com.fennolor.ordu.talim.Talim;
import com.mojang.logging.LogUtils;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(OrduMod.MOD_ID)
public class OrduMod {
    public static final String MOD_ID = "ordu";
    public static final Logger LOG = LogUtils.getLogger();

    public OrduMod(FMLJavaModLoadingContext baglam) {
        // Sancak bloğu, sancak ağı, antlaşma belgesi ve ganimet kayıtları.
        SancakBlogu.kaydet(baglam.getModEventBus());
        BayrakAg.kaydet();
        AntlasmaBelgesi.kaydet(baglam.getModEventBus());
        CorevnaGanimet.kaydet(baglam.getModEventBus());

        MinecraftForge.EVENT_BUS.register(Rutbe.class);
        MinecraftForge.EVENT_BUS.register(Desenler.class);
        MinecraftForge.EVENT_BUS.register(BayrakAg.class);
        MinecraftForge.EVENT_BUS.register(Sancaktar.class);
        MinecraftForge.EVENT_BUS.register(HareketTakibi.class);
        // OrduAyar contributes one server-side and one client-side spec.
        baglam.registerConfig(ModConfig.Type.SERVER, OrduAyar.SPEC);
        baglam.registerConfig(ModConfig.Type.CLIENT, OrduAyar.CLIENT_SPEC);
        // This second SERVER config gets an explicit file name; without one, both server specs
        // would use the same default file name derived from the mod id.
        baglam.registerConfig(ModConfig.Type.SERVER, DunyaAyar.SPEC, "ordu-dunya-server.toml");
        // Registered as an object, so its non-static handlers are subscribed.
        MinecraftForge.EVENT_BUS.register(new OrduKomutlari());
        MinecraftForge.EVENT_BUS.register(EmirYoneticisi.class);
        MinecraftForge.EVENT_BUS.register(SavasKurallari.class);
        MinecraftForge.EVENT_BUS.register(Talim.class);
        MinecraftForge.EVENT_BUS.register(MadenOdulu.class);
        MinecraftForge.EVENT_BUS.register(BayrakYoneticisi.class);
        MinecraftForge.EVENT_BUS.register(BeylikHalki.class);
        MinecraftForge.EVENT_BUS.register(HalkPaneli.class);
        MinecraftForge.EVENT_BUS.register(FetihHalki.class);
        MinecraftForge.EVENT_BUS.register(EkonomikGun.class);

        // Bölgeler, valiler ve kral postası.
        MinecraftForge.EVENT_BUS.register(Bolgeler.class);
        MinecraftForge.EVENT_BUS.register(BolgeKomutlari.class);
        MinecraftForge.EVENT_BUS.register(ValiKomutlari.class);
        MinecraftForge.EVENT_BUS.register(KralPostasi.class);

        // Diplomasi kağıdı, antlaşmalar ve ticaret/ittifak belgeleri.
        MinecraftForge.EVENT_BUS.register(DiplomasiKomutlari.class);
        Antlasmalar.kaydet();
        MinecraftForge.EVENT_BUS.register(Antlasmalar.class);
        MinecraftForge.EVENT_BUS.register(TicaretBelgeleri.class);
        MinecraftForge.EVENT_BUS.register(IttifakBelgeleri.class);

        // Esirler.
        MinecraftForge.EVENT_BUS.register(Esirler.class);
        MinecraftForge.EVENT_BUS.register(EsirKomutlari.class);
        // Ekonomi komutları.
        MinecraftForge.EVENT_BUS.register(new EkonomiKomutlari());
    }
}
