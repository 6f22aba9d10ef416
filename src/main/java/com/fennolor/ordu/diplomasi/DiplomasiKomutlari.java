/*
 * Registers the "/ordu diplomasi" command tree and renders the diplomacy document list and
 * single-document view as clickable chat lines. Each subcommand that takes a document number goes
 * through belge. belge looks the document up in the server's OrduVeri and rejects it unless
 * Antlasmalar.gorebilir lets the player see it, then hands it to a BelgeIslemi. liste filters
 * stored documents by view name and optional type. goster prints one document's parties, state and
 * terms, followed only by the action links that the player's role and the document's state allow,
 * each prefilled with its command. Changes themselves are left to Antlasmalar methods.
 */
package com.fennolor.ordu.diplomasi;

import com.fennolor.ordu.Birlik;
import com.fennolor.ordu.Mesaj;
import com.fennolor.ordu.bolge.KralPostasi;
import com.fennolor.ordu.veri.OrduVeri;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.talhanation.recruits.FactionEvents;
import com.talhanation.recruits.world.RecruitsFaction;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class DiplomasiKomutlari {
    /**
     * Prefix for every click-to-run or click-to-suggest link. It ends with a space so a subcommand
     * or number can be appended directly.
     */
    private static final String YOL = "/ordu diplomasi ";

    private DiplomasiKomutlari() {
    }

    @FunctionalInterface
    private interface BelgeIslemi {
        /**
         * Runs on a document that belge has already found and visibility-checked. The returned int
         * becomes the command's result.
         */
        int uygula(ServerPlayer oyuncu, Antlasma belge);
    }

    @SubscribeEvent
    public static void kaydet(RegisterCommandsEvent e) {
        LiteralArgumentBuilder<CommandSourceStack> komut = Commands.m_82127_("diplomasi")
                .executes(c -> liste(c.getSource().m_81375_(), "ozet", null))
                .then(Commands.m_82127_("belge").executes(c -> liste(c.getSource().m_81375_(), "ozet", null)))
                .then(Commands.m_82127_("taslaklar").executes(c -> liste(c.getSource().m_81375_(), "taslaklar", null)))
                .then(Commands.m_82127_("gelen").executes(c -> liste(c.getSource().m_81375_(), "gelen", null)))
                .then(Commands.m_82127_("giden").executes(c -> liste(c.getSource().m_81375_(), "giden", null)))
                .then(Commands.m_82127_("aktif").executes(c -> liste(c.getSource().m_81375_(), "aktif", null)))
                .then(Commands.m_82127_("arsiv").executes(c -> liste(c.getSource().m_81375_(), "arsiv", null)))
                .then(Commands.m_82127_("posta").executes(c -> KralPostasi.goster(c.getSource().m_81375_())))
                .then(Commands.m_82127_("hazirla").then(Commands.m_82129_("tur", StringArgumentType.word())
                        .suggests((c, b) -> SharedSuggestionProvider.m_82981_(
                                Arrays.stream(BelgeTuru.values()).map(t -> t.name().toLowerCase(Locale.ROOT)), b))
                        .then(Commands.m_82129_("ulke", StringArgumentType.string())
                                .suggests((c, b) -> FactionEvents.recruitsFactionManager == null
                                        ? b.buildFuture()
                                        : SharedSuggestionProvider.m_82981_(
                                                FactionEvents.recruitsFactionManager.getFactions().stream()
                                                        .map(RecruitsFaction::getStringID)
                                                        .map(StringArgumentType::escapeIfRequired), b))
                                .executes(DiplomasiKomutlari::hazirla))))
                .then(islem("goster", DiplomasiKomutlari::goster))
                .then(islem("incele", DiplomasiKomutlari::goster))
                .then(islem("imzala", DiplomasiKomutlari::goster))
                .then(islem("oku", (p, b) -> {
                    // The lambda returns 1 itself, so the page call's result is not used as the
                    // command result.
                    AntlasmaBelgesi.goster(p, b);
                    return 1;
                }))
                .then(islem("gonder", Antlasmalar::gonder))
                .then(islem("karsi_teklif", Antlasmalar::karsiTeklif))
                .then(islem("reddet", (p, b) -> Antlasmalar.vazgec(p, b, false)))
                .then(islem("geri_cek", (p, b) -> Antlasmalar.vazgec(p, b, true)))
                .then(islem("feshet", Antlasmalar::feshet))
                .then(Commands.m_82127_("sart")
                        .then(Commands.m_82129_("no", IntegerArgumentType.integer(1))
                                .then(Commands.m_82129_("alan", StringArgumentType.word())
                                        .then(Commands.m_82129_("deger", StringArgumentType.greedyString())
                                                .executes(c -> belge(c, (p, b) -> Antlasmalar.duzenle(p, b,
                                                        StringArgumentType.getString(c, "alan"),
                                                        StringArgumentType.getString(c, "deger"))))))))
                .then(Commands.m_82127_("muhurle")
                        .then(Commands.m_82129_("no", IntegerArgumentType.integer(1))
                                .executes(c -> belge(c, DiplomasiKomutlari::goster))
                                .then(Commands.m_82129_("revizyon", IntegerArgumentType.integer(1))
                                        .executes(c -> belge(c, (p, b) -> Antlasmalar.imzala(p, b,
                                                IntegerArgumentType.getInteger(c, "revizyon")))))));
        e.getDispatcher().register(Commands.m_82127_("ordu").then(komut));
    }

    private static LiteralArgumentBuilder<CommandSourceStack> islem(String ad, BelgeIslemi islem) {
        // Builds "<ad> <no>" with no ≥ 1, so 0 or negative numbers are rejected by Brigadier
        // before belge runs.
        return Commands.m_82127_(ad)
                .then(Commands.m_82129_("no", IntegerArgumentType.integer(1))
                        .executes(c -> belge(c, islem)));
    }

    private static int belge(CommandContext<CommandSourceStack> c, BelgeIslemi islem)
            throws CommandSyntaxException {
        ServerPlayer p = c.getSource().m_81375_();
        Antlasma belge = Antlasmalar.bul(OrduVeri.al(p.f_8924_), IntegerArgumentType.getInteger(c, "no"));
        // A missing document and one the player may not see get the same message.
        if (belge == null || !Antlasmalar.gorebilir(p, belge))
            return Antlasmalar.hata(p, "Belge bulunamadı.");
        return islem.uygula(p, belge);
    }

    private static int hazirla(CommandContext<CommandSourceStack> c)
            throws CommandSyntaxException {
        ServerPlayer p = c.getSource().m_81375_();
        // When BelgeTuru.bul gives null for the typed name, the player is asked to pick a type and
        // nothing is prepared.
        BelgeTuru tur = BelgeTuru.bul(StringArgumentType.getString(c, "tur"));
        return tur == null ? Antlasmalar.hata(p, "Belge türünü seç.")
                : Antlasmalar.hazirla(p, tur, StringArgumentType.getString(c, "ulke"));
    }

    public static int liste(ServerPlayer p, String filtre, BelgeTuru tur) {
        // The player must belong to a faction. tur narrows the list to one type, and null means
        // all types.
        String ulke = Birlik.takim(p);
        if (ulke == null) return Antlasmalar.hata(p, "Bir beyliğe üye olmalısın.");
        p.m_213846_(Mesaj.baslik(tur == null ? "Diplomasi belgeleri" : tur.ad + " belgeleri"));
        p.m_213846_(Mesaj.satir("").m_7220_(Mesaj.oneri("Gelen", "/ordu diplomasi gelen"))
                .m_130946_(" ").m_7220_(Mesaj.oneri("Giden", "/ordu diplomasi giden")).m_130946_(" ")
                .m_7220_(Mesaj.oneri("Yürürlükte", "/ordu diplomasi aktif")).m_130946_(" ")
                .m_7220_(Mesaj.oneri("Arşiv", "/ordu diplomasi arsiv")).m_130946_(" ")
                .m_7220_(Mesaj.oneri("Posta", "/ordu diplomasi posta")));
        p.m_213846_(Mesaj.satir("").m_7220_(Mesaj.yazdir("Belge hazırla", YOL + "hazirla ")));
        List<Antlasma> tum = Antlasmalar.hepsi(OrduVeri.al(p.f_8924_));
        int adet = 0;
        // Walks the stored list from its end backwards and stops after 20 printed entries. adet
        // counts only shown documents, so skipped ones do not use up the limit.
        for (int i = tum.size() - 1; i >= 0 && adet < 20; i--) {
            Antlasma b = tum.get(i);
            if (!Antlasmalar.gorebilir(p, b) || tur != null && b.tur() != tur) continue;
            // Signed documents count as offers too. A document is outgoing when its "teklifEden"
            // tag equals the player's faction. For example, an IMZALI document proposed by the
            // other side appears under "gelen", not "giden".
            boolean teklif = b.teklif() || b.durum() == Antlasma.Durum.IMZALI;
            boolean giden = ulke.equals(b.veri().m_128461_("teklifEden"));
            boolean taslak = b.durum() == Antlasma.Durum.TASLAK;
            // "taslaklar" shows only own drafts, while the default view (ozet or any unknown name)
            // shows every visible pending, draft or active document. "arsiv" holds whatever is
            // none of those.
            boolean goster = switch (filtre) {
                case "gelen" -> teklif && !giden;
                case "giden" -> (teklif || taslak) && giden;
                case "taslaklar" -> taslak && giden;
                case "aktif" -> b.aktif();
                case "arsiv" -> !teklif && !taslak && !b.aktif();
                default -> teklif || taslak || b.aktif();
            };
            if (!goster) continue;
            // The label runs the document's own command, followed by the other party's name and
            // the state name.
            p.m_213846_(Mesaj.satir("")
                    .m_7220_(Mesaj.oneri(b.etiket(), b.komut())).m_130946_(" ")
                    .m_7220_(Mesaj.alan(Antlasmalar.ad(b.diger(ulke)), b.durum().ad)));
            adet++;
        }
        if (adet == 0) p.m_213846_(Mesaj.satir("Bu görünümde belge yok."));
        return 1;
    }

    public static int goster(ServerPlayer p, Antlasma belge) {
        p.m_213846_(Mesaj.baslik(belge.etiket()));
        String ulke = Birlik.takim(p);
        CompoundTag n = belge.veri();
        int revizyon = n.m_128451_("revizyon");
        p.m_213846_(Mesaj.alan("Taraflar",
                Antlasmalar.ad(belge.a()) + " / " + Antlasmalar.ad(belge.b())));
        p.m_213846_(Mesaj.alan("Durum", belge.durum().ad + " · revizyon " + revizyon));
        // The signing deadline matters only while the document is pending or signed. A term of 0
        // or less is not shown.
        if (belge.teklif() || belge.durum() == Antlasma.Durum.IMZALI) {
            p.m_213846_(Mesaj.alan("İmza son günü", belge.sonTeklif()));
        }
        if (belge.bitis() > 0) p.m_213846_(Mesaj.alan("Vade günü", belge.bitis()));

        // This flag means the player may edit the document, not that its state is TASLAK. It
        // controls the edit links and the "Gönder" link.
        boolean taslak = Antlasmalar.duzenler(p, belge);
        for (String alan : BelgeSartlari.adlar(belge.tur())) {
            MutableComponent satir = Mesaj.alan(BelgeSartlari.etiket(alan), BelgeSartlari.goster(belge, alan));
            if (taslak) {
                String sart = YOL + "sart " + belge.no() + " " + alan + " ";
                satir.m_130946_(" ").m_7220_(Mesaj.yazdir("Değiştir", sart));
                if (alan.equals("sure")) {
                    // The suggested duration is clamped to 1..30. At sure 30 the "+" link still
                    // suggests 30, and at sure 1 the "−" link suggests 1.
                    satir.m_130946_(" ").m_7220_(Mesaj.oneri("+", sart + Math.min(30, belge.sayi(alan) + 1)))
                            .m_130946_(" ")
                            .m_7220_(Mesaj.oneri("−", sart + Math.max(1, belge.sayi(alan) - 1)));
                }
                // For these switch fields the link sends 0 when the option is on and 1 when it is
                // off.
                if (List.of("gecis", "iade", "harac_kalsin").contains(alan)) {
                    satir.m_130946_(" ").m_7220_(Mesaj.oneri(belge.secenek(alan) ? "Kapat" : "Aç",
                            sart + (belge.secenek(alan) ? 0 : 1)));
                }
            }
            p.m_213846_(satir);
        }

        MutableComponent islem = Mesaj.satir("")
                .m_7220_(Mesaj.oneri("Sayfayı aç", YOL + "oku " + belge.no()));
        boolean lider = Antlasmalar.lider(p, ulke);
        if (taslak) islem.m_130946_(" ").m_7220_(Mesaj.oneri("Gönder", YOL + "gonder " + belge.no()));
        // Leaders get a seal link on pending or signed documents, carrying the current revision.
        // Only the non-proposing side gets "Reddet", and "Karşı teklif" is offered only while the
        // document is still an offer, not once it is IMZALI.
        if (lider && (belge.teklif() || belge.durum() == Antlasma.Durum.IMZALI)) {
            islem.m_130946_(" ").m_7220_(Mesaj.oneri("Mühürle",
                    YOL + "muhurle " + belge.no() + " " + revizyon));
            if (!ulke.equals(n.m_128461_("teklifEden"))) {
                islem.m_130946_(" ").m_7220_(Mesaj.oneri("Reddet", YOL + "reddet " + belge.no()));
                if (belge.teklif()) islem.m_130946_(" ")
                        .m_7220_(Mesaj.oneri("Karşı teklif", YOL + "karsi_teklif " + belge.no()));
            }
        }
        // Because && binds tighter than ||, this reads as: leader and (editable, or pending/signed
        // and proposed by the player's own faction).
        if (lider && (taslak || (belge.teklif() || belge.durum() == Antlasma.Durum.IMZALI)
                && ulke.equals(n.m_128461_("teklifEden"))))
            islem.m_130946_(" ").m_7220_(Mesaj.oneri("Geri çek", YOL + "geri_cek " + belge.no()));
        // Only active BARIS, ATESKES and SALDIRMAZLIK documents get a cancel link. The 40 COIN
        // appears only in the label, and no coin is charged here.
        if (lider && belge.aktif()) switch (belge.tur()) {
            case BARIS, ATESKES, SALDIRMAZLIK -> islem.m_130946_(" ")
                    .m_7220_(Mesaj.oneri("40 COIN ile feshet", YOL + "feshet " + belge.no()));
            default -> {
            }
        }
        p.m_213846_(islem);
        IttifakBelgeleri.goster(p, belge);
        return 1;
    }
}
