/*
 * Registers the "/ordu esirler" command tree for prisoner records and sends each subcommand to a
 * handler. Each handler loads the server's OrduVeri, finds the caller's team with Birlik.takim,
 * and checks access before it shows or changes anything. Either side of a record, or the prisoner
 * themself, can list and view records. Only the leader of the right beylik can ransom, release or
 * pay. The "ode" subcommand accepts only a FIDYE document, such as one prepared by "fidye".
 */
package com.fennolor.ordu.esir;

import com.fennolor.ordu.Birlik;
import com.fennolor.ordu.Mesaj;
import com.fennolor.ordu.bolge.Bolgeler;
import com.fennolor.ordu.diplomasi.Antlasma;
import com.fennolor.ordu.diplomasi.Antlasmalar;
import com.fennolor.ordu.diplomasi.BelgeTuru;
import com.fennolor.ordu.veri.OrduVeri;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class EsirKomutlari {
    private EsirKomutlari() {}

    /**
     * Runs on RegisterCommandsEvent and builds the whole "esirler" tree. A bare "/ordu esirler"
     * runs the same listing as "liste". Every numeric argument has a minimum of 1, so Brigadier
     * rejects 0 and negative values before any handler runs.
     */
    @SubscribeEvent
    public static void kaydet(RegisterCommandsEvent olay) {
        LiteralArgumentBuilder<CommandSourceStack> komut = Commands.m_82127_("esirler")
                .executes(ctx -> liste(ctx.getSource().m_81375_()))
                .then(Commands.m_82127_("liste").executes(ctx -> liste(ctx.getSource().m_81375_())))
                .then(Commands.m_82127_("bilgi").then(Commands.m_82129_("esir", IntegerArgumentType.integer(1))
                        .executes(ctx -> goster(ctx.getSource().m_81375_(), IntegerArgumentType.getInteger(ctx, "esir")))))
                .then(Commands.m_82127_("zindan").then(Commands.m_82127_("ayarla")
                        .executes(ctx -> Esirler.zindanAyarla(ctx.getSource().m_81375_()))))
                .then(Commands.m_82127_("serbest").then(Commands.m_82129_("esir", IntegerArgumentType.integer(1))
                        .executes(ctx -> serbest(ctx.getSource().m_81375_(), IntegerArgumentType.getInteger(ctx, "esir")))))
                .then(Commands.m_82127_("fidye").then(Commands.m_82129_("esir", IntegerArgumentType.integer(1))
                        .executes(ctx -> fidye(ctx.getSource().m_81375_(), IntegerArgumentType.getInteger(ctx, "esir")))))
                .then(Commands.m_82127_("takas").executes(ctx -> {
                    ServerPlayer oyuncu = ctx.getSource().m_81375_();
                    // Only prints a suggestion pointing to the diplomacy command that handles
                    // swaps; this branch changes no state.
                    oyuncu.m_213846_(Mesaj.komut("/ordu diplomasi hazirla takas <beylik>", "Karşılıklı esirleri ve şartları seç."));
                    return 1;
                }))
                .then(Commands.m_82127_("ode").then(Commands.m_82129_("belge", IntegerArgumentType.integer(1))
                        .executes(ctx -> ode(ctx.getSource().m_81375_(), IntegerArgumentType.getInteger(ctx, "belge")))));
        // Attaches the tree under the "ordu" literal, so every path here starts with "/ordu
        // esirler".
        olay.getDispatcher().register(Commands.m_82127_("ordu").then(komut));
    }

    private static int liste(ServerPlayer oyuncu) {
        String ulke = Birlik.takim(oyuncu);
        oyuncu.m_213846_(Mesaj.baslik("Esir kayıtları"));
        int adet = 0;
        List<Esirler.Esir> liste = Esirler.liste(OrduVeri.al(oyuncu.f_8924_));
        // Newest records first, at most 20 shown
        for (int i = liste.size() - 1; i >= 0; i--) {
            Esirler.Esir esir = liste.get(i);
            // Because && binds tighter than ||, a record is skipped when it is inactive, or when
            // the caller's team is not a party and the record's UUID is not the caller's own.
            if (!esir.aktif() || !esir.taraf(ulke) && !esir.kimlik().equals(oyuncu.m_20148_())) continue;
            oyuncu.m_213846_(Mesaj.alan("#" + esir.no(), esir.ad() + " · " + Antlasmalar.ad(esir.tutan())).m_130946_(" ").m_7220_(Mesaj.oneri("Aç", "/ordu esirler bilgi " + esir.no())));
            // The pre-increment counts only records actually shown, so skipped records do not use
            // up the limit of 20.
            if (++adet >= 20) break;
        }
        if (adet == 0) oyuncu.m_213846_(Mesaj.satir("Etkin esir kaydı yok."));
        return 1;
    }

    /**
     * Shows one record's details. A missing record and one the caller may not see get the same
     * "not found" error, so the command does not reveal that unrelated records exist.
     */
    private static int goster(ServerPlayer oyuncu, int no) {
        Esirler.Esir kayit = Esirler.bul(OrduVeri.al(oyuncu.f_8924_), no);
        String ulke = Birlik.takim(oyuncu);
        if (kayit == null || !kayit.taraf(ulke) && !kayit.kimlik().equals(oyuncu.m_20148_())) {
            return Antlasmalar.hata(oyuncu, "Esir kaydı bulunamadı.");
        }
        oyuncu.m_213846_(Mesaj.baslik("Esir #" + no + " · " + kayit.ad()));
        oyuncu.m_213846_(Mesaj.alan("Tutan beylik", Antlasmalar.ad(kayit.tutan())));
        oyuncu.m_213846_(Mesaj.alan("Bağlı beylik", Antlasmalar.ad(kayit.sahip())));
        if (!kayit.aktif()) {
            oyuncu.m_213846_(Mesaj.satir("Serbest bırakıldı."));
        } else if (kayit.oyuncu()) {
            // Player prisoners show remaining time as bitisMs minus the current time, divided down
            // to whole seconds and floored at 0. For example, 90,500 ms left shows 90, and a
            // deadline already passed shows 0.
            oyuncu.m_213846_(Mesaj.alan("Kalan saniye", Math.max(0L, (kayit.n().m_128454_("bitisMs") - System.currentTimeMillis()) / 1000L)));
        } else {
            oyuncu.m_213846_(Mesaj.alan("Son ekonomik gün", kayit.n().m_128454_("bitisGun")));
        }
        // The ransom and release buttons appear only on active records, and only to a leader of
        // the holding beylik.
        if (kayit.aktif() && kayit.tutan().equals(ulke) && Antlasmalar.lider(oyuncu, ulke)) {
            oyuncu.m_213846_(Mesaj.satir("").m_7220_(Mesaj.oneri("Fidye belgesi", "/ordu esirler fidye " + no)).m_130946_(" ").m_7220_(Mesaj.oneri("Serbest bırak", "/ordu esirler serbest " + no)));
        }
        return 1;
    }

    private static int fidye(ServerPlayer oyuncu, int no) {
        Esirler.Esir esir = Esirler.bul(OrduVeri.al(oyuncu.f_8924_), no);
        String ulke = Birlik.takim(oyuncu);
        // Prepares a FIDYE document addressed to the prisoner's own beylik (sahip), carrying the
        // record number as its reference.
        if (esir == null || !esir.aktif() || !esir.tutan().equals(ulke) || !Antlasmalar.lider(oyuncu, ulke))
            return Antlasmalar.hata(oyuncu, "Fidye belgesini esiri tutan beylik lideri hazırlar.");
        return Antlasmalar.hazirla(oyuncu, BelgeTuru.FIDYE, esir.sahip(), no);
    }

    private static int serbest(ServerPlayer oyuncu, int no) {
        Esirler.Esir esir = Esirler.bul(OrduVeri.al(oyuncu.f_8924_), no);
        // Leadership here is checked through Bolgeler.lider against the holding beylik. The
        // caller's team must also match that beylik.
        if (esir == null || !esir.aktif() || !esir.tutan().equals(Birlik.takim(oyuncu)) || !Bolgeler.lider(oyuncu, esir.tutan()))
            return Antlasmalar.hata(oyuncu, "Esiri tutan beylik lideri serbest bırakabilir.");
        Esirler.serbest(oyuncu.f_8924_, esir, "Beylik kararı");
        return 1;
    }

    private static int ode(ServerPlayer oyuncu, int no) {
        Antlasma belge = Antlasmalar.bul(OrduVeri.al(oyuncu.f_8924_), no);
        // The caller must lead the document's b() side. The call to imzala passes the document's
        // stored "revizyon" integer along with it.
        if (belge == null || belge.tur() != BelgeTuru.FIDYE || !Antlasmalar.lider(oyuncu, belge.b()))
            return Antlasmalar.hata(oyuncu, "Fidye belgesini ödeyecek beyliğin lideri mühürler.");
        return Antlasmalar.imzala(oyuncu, belge, belge.veri().m_128451_("revizyon"));
    }
}
