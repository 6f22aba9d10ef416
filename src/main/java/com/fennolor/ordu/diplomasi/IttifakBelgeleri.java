/*
 * Implements the alliance (ITTIFAK) treaty type and a defense-call flow between allied factions,
 * reached through the /ordu diplomasi savunma_cagrisi, savunma_kabul and savunma_ret commands. A
 * call is one compound under "savunma" in the alliance document's data, holding the caller, the
 * target, an expiry day and, once answered, the reply. cagir writes a new call and notifies the
 * other party. cevap records the other party's reply. goster renders the call's state and the
 * matching clickable commands whenever an active alliance is shown to a player. Every step checks
 * the live economic day against the stored expiry, so an old call simply stops counting once its
 * day passes.
 */
package com.fennolor.ordu.diplomasi;

import com.fennolor.ordu.Birlik;
import com.fennolor.ordu.Mesaj;
import com.fennolor.ordu.bolge.KralPostasi;
import com.fennolor.ordu.veri.OrduVeri;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.talhanation.recruits.world.RecruitsFaction;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class IttifakBelgeleri implements Antlasmalar.Uygulama {
    static void kaydet() {
        Antlasmalar.uygula(BelgeTuru.ITTIFAK, new IttifakBelgeleri());
    }

    /**
     * Returns null when valid: the two factions must not be at war and must have no other active
     * alliance.
     */
    @Override public String dogrula(MinecraftServer sunucu, Antlasma belge) {
        if (BarisBelgeleri.savasta(belge.a(), belge.b()))
            return "İttifaktan önce iki beylik barışmalı.";
        boolean var = Antlasmalar.aktif(OrduVeri.al(sunucu), belge.a(), belge.b()).stream()
                .anyMatch(b -> b.no() != belge.no() && b.tur() == BelgeTuru.ITTIFAK);
        return var ? "Bu iki beyliğin yürürlükte bir ittifakı var." : null;
    }

    @SubscribeEvent public static void komutlar(RegisterCommandsEvent olay) {
        // Each command takes the document number, at least 1. The call command also takes the
        // target faction's string id.
        LiteralArgumentBuilder<CommandSourceStack> kok =
                Commands.m_82127_("diplomasi")
                        .then(Commands.m_82127_("savunma_cagrisi")
                                .then(Commands.m_82129_("belge", IntegerArgumentType.integer(1))
                                        .then(Commands.m_82129_("hedef", StringArgumentType.string())
                                                .executes(b -> cagir(b.getSource().m_81375_(),
                                                        IntegerArgumentType.getInteger(b, "belge"), StringArgumentType.getString(b, "hedef"))))))
                        .then(Commands.m_82127_("savunma_kabul")
                                .then(Commands.m_82129_("belge", IntegerArgumentType.integer(1))
                                        .executes(b -> cevap(b.getSource().m_81375_(), IntegerArgumentType.getInteger(b, "belge"), true))))
                        .then(Commands.m_82127_("savunma_ret")
                                .then(Commands.m_82129_("belge", IntegerArgumentType.integer(1))
                                        .executes(b -> cevap(b.getSource().m_81375_(), IntegerArgumentType.getInteger(b, "belge"), false))));
        // The subtree is registered under /ordu.
        olay.getDispatcher().register(Commands.m_82127_("ordu").then(kok));
    }

    // Oyuncunun lideri olduğu beyliğin taraf olduğu yürürlükteki ittifak belgesi; yoksa null.
    private static Antlasma ittifak(ServerPlayer oyuncu, int no, String ulke) {
        Antlasma belge = Antlasmalar.bul(OrduVeri.al(oyuncu.f_8924_), no);
        return belge == null || belge.tur() != BelgeTuru.ITTIFAK || !belge.aktif() || !belge.taraf(ulke) ||
                !Antlasmalar.lider(oyuncu, ulke) ? null : belge;
    }

    /**
     * The target must not be in the alliance, and the caller's faction must be at war with it.
     */
    private static int cagir(ServerPlayer oyuncu, int no, String hedefId) {
        String ulke = Birlik.takim(oyuncu);
        Antlasma belge = ittifak(oyuncu, no, ulke);
        RecruitsFaction hedef = Antlasmalar.ulke(hedefId);
        if (belge == null || hedef == null || belge.taraf(hedef.getStringID()) ||
                !BarisBelgeleri.savasta(ulke, hedef.getStringID()))
            return Antlasmalar.hata(oyuncu, "Savunma çağrısı için ittifak belgesi ve savaşta olduğun bir beylik seç.");
        OrduVeri veri = OrduVeri.al(oyuncu.f_8924_);
        CompoundTag eski = belge.veri().m_128469_("savunma");
        // A new call is refused while the last one, answered or not, has not yet expired. A
        // document that never had a call reads as expiry 0, so its first call passes.
        if (eski.m_128454_("bitis") > veri.ekonomikGun())
            return Antlasmalar.hata(oyuncu, "İttifakta yanıtlanan veya bekleyen güncel bir çağrı var.");
        // Çağrı üç ekonomik gün geçerli kalır.
        CompoundTag cagri = new CompoundTag();
        cagri.m_128359_("cagiran", ulke); cagri.m_128359_("hedef", hedef.getStringID());
        // Called on economic day 7, it expires at 10, so it can be answered on days 7 to 9.
        // Writing a new compound also drops any earlier reply.
        cagri.m_128356_("bitis", veri.ekonomikGun() + 3); belge.veri().m_128365_("savunma", cagri);
        veri.m_77762_();
        KralPostasi.bildir(oyuncu.f_8924_, belge.diger(ulke),
                Antlasmalar.ad(ulke) + " savunma çağrısı yolladı.", belge.komut(), true);
        return Antlasmalar.basari(oyuncu, "Savunma çağrısı gönderildi.");
    }

    private static int cevap(ServerPlayer oyuncu, int no, boolean kabul) {
        String ulke = Birlik.takim(oyuncu);
        Antlasma belge = ittifak(oyuncu, no, ulke);
        if (belge == null) return Antlasmalar.hata(oyuncu, "Yürürlükte bir ittifak belgesi seç.");
        OrduVeri veri = OrduVeri.al(oyuncu.f_8924_);
        CompoundTag cagri = belge.veri().m_128469_("savunma");
        // Refused if the responder is the caller, the call has expired or has been answered, or
        // the caller and the target are no longer at war.
        if (ulke.equals(cagri.m_128461_("cagiran")) || cagri.m_128454_("bitis") <= veri.ekonomikGun() ||
                cagri.m_128441_("cevap") || !BarisBelgeleri.savasta(cagri.m_128461_("cagiran"), cagri.m_128461_("hedef")))
            return Antlasmalar.hata(oyuncu, "Yanıtlanabilecek bir savunma çağrısı yok.");
        cagri.m_128379_("cevap", kabul); veri.m_77762_();
        Antlasmalar.bildir(oyuncu.f_8924_, belge, kabul ? "savunma çağrısı kabul edildi. Savaşa katılım ayrı ilan gerektirir." : "savunma çağrısı reddedildi.", true);
        return 1;
    }

    /**
     * Shows nothing unless the document is an active alliance.
     */
    static void goster(ServerPlayer oyuncu, Antlasma belge) {
        if (belge.tur() != BelgeTuru.ITTIFAK || !belge.aktif()) return;
        String ulke = Birlik.takim(oyuncu);
        CompoundTag cagri = belge.veri().m_128469_("savunma");
        // With no live call, a leader gets only a suggested command, with the document number
        // filled in and a trailing space left for the target.
        if (cagri.m_128454_("bitis") <= OrduVeri.al(oyuncu.f_8924_).ekonomikGun()) {
            if (Antlasmalar.lider(oyuncu, ulke))
                oyuncu.m_213846_(Mesaj.satir("").m_7220_(Mesaj.yazdir("Savunma çağrısı", "/ordu diplomasi savunma_cagrisi " + belge.no() + " ")));
            return;
        }
        oyuncu.m_213846_(Mesaj.alan("Savunma çağrısı", Antlasmalar.ad(cagri.m_128461_("hedef")) + " · " +
                (cagri.m_128441_("cevap") ? (cagri.m_128471_("cevap") ? "Kabul edildi" : "Reddedildi") : "Yanıt bekliyor")));
        // The buttons appear only for a leader of the side that did not call, and only while there
        // is no answer. cevap still rechecks that the war goes on.
        if (Antlasmalar.lider(oyuncu, ulke) && !ulke.equals(cagri.m_128461_("cagiran")) && !cagri.m_128441_("cevap"))
            oyuncu.m_213846_(Mesaj.satir("").m_7220_(Mesaj.oneri("Kabul", "/ordu diplomasi savunma_kabul " + belge.no()))
                    .m_130946_(" ").m_7220_(Mesaj.oneri("Ret", "/ordu diplomasi savunma_ret " + belge.no())));
    }
}
