/*
 * Registers the economy branch of the ordu command. The hazine branch moves COIN between a
 * player's inventory and the faction treasury stored in OrduVeri, and moves amounts between that
 * treasury and the governor treasury through ValiHazinesi. The harac branch hands tribute requests
 * and acceptances to HaracBelgeleri, and hands listing to DiplomasiKomutlari. Every handler first
 * resolves the caller's faction through oyuncuUlkesi, which warns the player and yields null, so
 * the handler returns 0. Withdrawing and governor transfers also require the faction leader, while
 * viewing and depositing do not. Success and failure messages go through mesaj and uyari, which
 * return 1 and 0 as the command result.
 */
package com.fennolor.ordu.ekonomi;

import com.fennolor.ordu.Birlik;
import com.fennolor.ordu.Mesaj;
import com.fennolor.ordu.diplomasi.Antlasmalar;
import com.fennolor.ordu.diplomasi.BelgeTuru;
import com.fennolor.ordu.diplomasi.DiplomasiKomutlari;
import com.fennolor.ordu.diplomasi.HaracBelgeleri;
import com.fennolor.ordu.halk.ValiHazinesi;
import com.fennolor.ordu.veri.OrduVeri;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.talhanation.recruits.FactionEvents;
import com.talhanation.recruits.world.RecruitsFaction;

import javax.annotation.Nullable;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * /ordu komut ağacının ekonomi dalı: hazine + haraç.
 *
 * hazine [yatir|cek|valiye|validen] — ülke kasası; çekme ve aktarma liderindir
 * harac [iste|kabul]                 — tek başına haraç belgelerini listeler
 */
public final class EkonomiKomutlari {

    @SubscribeEvent
    public void kaydet(RegisterCommandsEvent olay) {
        // yatir with no amount passes null, which the handler reads as "deposit everything". The
        // argument bounds keep every typed amount at 1 or more, so zero and negatives never reach
        // the handlers. Withdrawals take a long, while governor transfers take an int.
        var hazine = Commands.m_82127_("hazine")
                .executes(EkonomiKomutlari::hazine)
                .then(Commands.m_82127_("yatir")
                        .executes(c -> yatir(c, null))
                        .then(Commands.m_82129_("miktar", LongArgumentType.longArg(1))
                                .executes(c -> yatir(c, LongArgumentType.getLong(c, "miktar")))))
                .then(Commands.m_82127_("cek").then(Commands.m_82129_("miktar", LongArgumentType.longArg(1))
                        .executes(EkonomiKomutlari::cek)))
                .then(Commands.m_82127_("valiye").then(Commands.m_82129_("miktar", IntegerArgumentType.integer(1))
                        .executes(c -> valiAktar(c, true))))
                .then(Commands.m_82127_("validen").then(Commands.m_82129_("miktar", IntegerArgumentType.integer(1))
                        .executes(c -> valiAktar(c, false))));

        // With no subcommand, harac lists tribute documents. A request needs the target faction, a
        // daily amount and a number of days, each at least 1. Accepting needs only the faction.
        var harac = Commands.m_82127_("harac")
                .executes(EkonomiKomutlari::haracListe)
                .then(Commands.m_82127_("iste").then(ulkeArgumani()
                        .then(Commands.m_82129_("gunluk", IntegerArgumentType.integer(1))
                                .then(Commands.m_82129_("gun", IntegerArgumentType.integer(1))
                                        .executes(EkonomiKomutlari::haracIste)))))
                .then(Commands.m_82127_("kabul").then(ulkeArgumani()
                        .executes(EkonomiKomutlari::haracKabul)));

        // Both branches hang under a single ordu root, so they share that prefix with the other
        // command branches.
        olay.getDispatcher().register(Commands.m_82127_("ordu").then(hazine).then(harac));
    }

    /**
     * Suggestions are the faction string IDs, escaped so that IDs needing quotes still parse as
     * one string argument. While the faction manager is null, no suggestions are offered.
     */
    private static RequiredArgumentBuilder<CommandSourceStack, String> ulkeArgumani() {
        return Commands.m_82129_("ulke", StringArgumentType.string())
                .suggests((c, b) -> {
                    var yonetici = FactionEvents.recruitsFactionManager;
                    if (yonetici == null) return b.buildFuture();
                    return SharedSuggestionProvider.m_82981_(
                            yonetici.getFactions().stream().map(RecruitsFaction::getStringID)
                                    .map(StringArgumentType::escapeIfRequired), b);
                });
    }

    private static int hazine(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerPlayer p = c.getSource().m_81375_();
        RecruitsFaction ulke = oyuncuUlkesi(p, false);
        if (ulke == null) return 0;
        ValiHazinesi.goster(p, ulke.getStringID());
        return 1;
    }

    /**
     * Only the leader may transfer. The flag carries the direction chosen by the subcommand, true
     * for valiye and false for validen. ValiHazinesi.aktar's return value becomes the command
     * result.
     */
    private static int valiAktar(CommandContext<CommandSourceStack> c, boolean valiye) throws CommandSyntaxException {
        ServerPlayer p = c.getSource().m_81375_();
        RecruitsFaction ulke = oyuncuUlkesi(p, true);
        return ulke == null ? 0
                : ValiHazinesi.aktar(p, ulke.getStringID(),
                IntegerArgumentType.getInteger(c, "miktar"), valiye);
    }

    // argüman yoksa envanterdeki tüm COIN yatar; envanter -> hazine
    private static int yatir(CommandContext<CommandSourceStack> c, @Nullable Long miktar)
            throws CommandSyntaxException {
        ServerPlayer p = c.getSource().m_81375_();
        RecruitsFaction ulke = oyuncuUlkesi(p, false);
        if (ulke == null) return 0;
        if (!Para.hazir()) return uyari(p, "COIN sistemi şu anda kullanılamıyor.");

        OrduVeri v = OrduVeri.al(c.getSource().m_81377_());
        String id = ulke.getStringID();

        // With no argument, the amount is the COIN count currently in the inventory. A typed
        // amount is at least 1, so the zero check below can only trigger on the no-argument path.
        long tutar = miktar == null ? Para.envanterde(p) : miktar;
        if (tutar == 0) return uyari(p, "Envanterinde yatırabileceğin COIN yok.");

        // taşma denetimi paralar envanterden alınmadan önce yapılır
        if (tutar > Long.MAX_VALUE - v.hazine(id)) return uyari(p, "Hazine bu tutarı alamıyor.");

        // The overflow check above runs before any coins leave the inventory. For example, with
        // the treasury at Long.MAX_VALUE - 5, depositing 6 is refused and depositing 5 is
        // accepted. On the no-argument path, the amount credited is what hepsiniAl returns. With a
        // typed amount, nothing is credited unless Para.al succeeds.
        if (miktar == null) tutar = Para.hepsiniAl(p);
        else if (!Para.al(p, tutar)) return uyari(p, "Envanterinde yeterli COIN yok.");

        // The treasury is credited only after the coins have been taken from the player.
        v.hazineEkle(id, tutar);
        return mesaj(p, "Hazineye " + Para.yaz(tutar) + " yatırdın.");
    }

    // hazine -> envanter
    private static int cek(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerPlayer p = c.getSource().m_81375_();
        RecruitsFaction ulke = oyuncuUlkesi(p, true);
        if (ulke == null) return 0;
        if (!Para.hazir()) return uyari(p, "COIN sistemi şu anda kullanılamıyor.");

        long tutar = LongArgumentType.getLong(c, "miktar");
        OrduVeri v = OrduVeri.al(c.getSource().m_81377_());
        // The treasury is debited before coins are given, so an insufficient balance returns early
        // and the player receives nothing.
        if (!v.hazineAl(ulke.getStringID(), tutar)) return uyari(p, "Hazinede yeterli COIN yok.");

        Para.ver(p, tutar);
        return mesaj(p, "Hazineden " + Para.yaz(tutar) + " çektin.");
    }

    private static int haracListe(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        return DiplomasiKomutlari.liste(c.getSource().m_81375_(), "ozet", BelgeTuru.HARAC);
    }

    private static int haracIste(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        return HaracBelgeleri.iste(c.getSource().m_81375_(),
                StringArgumentType.getString(c, "ulke"),
                IntegerArgumentType.getInteger(c, "gunluk"),
                IntegerArgumentType.getInteger(c, "gun"));
    }

    private static int haracKabul(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        return HaracBelgeleri.kabul(c.getSource().m_81375_(), StringArgumentType.getString(c, "ulke"));
    }

    // oyuncunun ülkesini bulur; istenirse liderliğini de denetler, olmazsa uyarıp null döner
    @Nullable
    private static RecruitsFaction oyuncuUlkesi(ServerPlayer p, boolean liderGerekli) {
        // The faction is looked up from the player's team through Birlik.takim. A null result
        // means the player belongs to no faction.
        RecruitsFaction ulke = Antlasmalar.ulke(Birlik.takim(p));
        if (ulke == null) {
            uyari(p, "Önce bir ülkeye katılmalısın.");
            return null;
        }
        // Leadership is checked by comparing the player's UUID with the faction's team leader
        // UUID.
        if (liderGerekli && !p.m_20148_().equals(ulke.getTeamLeaderUUID())) {
            uyari(p, "Bu işlemi yalnızca ülke lideri yapabilir.");
            return null;
        }
        return ulke;
    }

    /**
     * Returns 1, so a handler can end with this call as its success result.
     */
    private static int mesaj(ServerPlayer p, String metin) {
        p.m_213846_(Mesaj.basari(metin));
        return 1;
    }

    /**
     * Returns 0, so every failure path can return this call directly as the command result.
     */
    private static int uyari(ServerPlayer p, String metin) {
        p.m_213846_(Birlik.uyari(metin));
        return 0;
    }
}
