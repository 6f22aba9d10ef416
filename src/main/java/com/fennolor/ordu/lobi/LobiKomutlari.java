/*
 * Registers the player and admin chat commands for the lobby, rules, tutorial and reports, and
 * keeps an audit trail of admin use. Each command handler resolves its target through hedef, which
 * prefers an online player's record and falls back to the stored one by name. Free-text input is
 * stripped and checked by gecerli before use. Reports and every /ordu yonetim command are appended
 * to log files under the Kurallar folder via kayit. Admin feedback goes through yaz, which returns
 * 1, and hata, which returns 0.
 */
package com.fennolor.ordu.lobi;

import com.fennolor.ordu.Birlik;
import com.fennolor.ordu.Mesaj;
import com.fennolor.ordu.OrduMod;
import com.fennolor.ordu.bayrak.Bayrak;
import com.fennolor.ordu.bayrak.BayrakYoneticisi;
import com.fennolor.ordu.ekonomi.Para;
import com.fennolor.ordu.savas.SavasKurallari;
import com.fennolor.ordu.veri.OrduVeri;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.talhanation.recruits.FactionEvents;
import com.talhanation.recruits.world.RecruitsFaction;
import com.talhanation.recruits.world.RecruitsFactionManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.Objects;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.CommandEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "ordu")
public final class LobiKomutlari {
    /**
     * These argument names are used both when building the command tree and in each getString
     * lookup, so renaming one breaks every handler that reads it.
     */
    private static final String OYUNCU = "oyuncu", ACIKLAMA = "metin";
    /**
     * Upper bound, in UTF-16 chars, for reports, warning reasons and announcements after
     * stripping.
     */
    private static final int MESAJ_SINIRI = 240;

    private LobiKomutlari() { }

    @SubscribeEvent
    public static void kaydet(RegisterCommandsEvent e) {
        // All five roots are registered on the same dispatcher, and /ordu carries only the yonetim
        // branch.
        CommandDispatcher<CommandSourceStack> d = e.getDispatcher();
        // Page defaults to 1 when omitted; the integer(1) bound makes Brigadier reject 0 and
        // negatives before goster runs.
        d.register(Commands.m_82127_("kurallar")
                .executes(c -> Kurallar.goster(c.getSource(), 1))
                .then(Commands.m_82129_("sayfa", IntegerArgumentType.integer(1))
                        .executes(c -> Kurallar.goster(c.getSource(), IntegerArgumentType.getInteger(c, "sayfa"))))
                .then(Commands.m_82127_("kabul").executes(c -> Kurallar.kabul(c.getSource().m_81375_()))));
        // The boolean says whether the tutorial is skipped; hedef with no argument is passed null
        // rather than an empty string.
        d.register(Commands.m_82127_("egitim")
                .executes(c -> LobiAkisi.egitim(c.getSource().m_81375_(), false))
                .then(Commands.m_82127_("atla").executes(c -> LobiAkisi.egitim(c.getSource().m_81375_(), true)))
                .then(Commands.m_82127_("hedef")
                        .executes(c -> LobiAkisi.hedef(c.getSource().m_81375_(), null))
                        .then(Commands.m_82129_("yer", StringArgumentType.word()).executes(c -> LobiAkisi.hedef(c.getSource().m_81375_(), StringArgumentType.getString(c, "yer"))))));
        d.register(Commands.m_82127_("lobi").executes(c -> LobiAkisi.lobiIste(c.getSource().m_81375_())));
        d.register(Commands.m_82127_("rapor").then(oyuncu().then(metin().executes(LobiKomutlari::rapor))));
        // The requires predicate on yonetim gates the whole admin subtree, so none of its
        // subcommands parse for a source that fails it.
        d.register(Commands.m_82127_("ordu")
                .then(Commands.m_82127_("yonetim").requires(c -> c.m_6761_(2))
                        .executes(c -> yaz(c.getSource(), "Yönetim komutları: uyari, uyarilar, duyuru, lobi yenile, kurallar yenile, carsi yenile, egitim sifirla, oyuncu, ulke."))
                        .then(Commands.m_82127_("uyari").then(oyuncu().then(metin().executes(LobiKomutlari::uyari))))
                        .then(Commands.m_82127_("uyarilar").then(oyuncu().executes(LobiKomutlari::uyarilar)))
                        .then(Commands.m_82127_("duyuru").then(metin().executes(LobiKomutlari::duyuru)))
                        .then(Commands.m_82127_("lobi").then(Commands.m_82127_("yenile").executes(c -> {
                            // The lobby map is reloaded first so that kur rebuilds from the fresh
                            // data; a false result from kur is reported as a missing lobby
                            // dimension.
                            LobiHarita.yukle(c.getSource().m_81377_());
                            return LobiAkisi.kur(c.getSource().m_81377_(), true)
                                    ? yaz(c.getSource(), "Lobi yeniden kuruldu.") : hata(c.getSource(), "Lobi boyutu bulunamadı.");
                        })))
                        .then(Commands.m_82127_("kurallar").then(Commands.m_82127_("yenile").executes(c -> {
                            MinecraftServer server = c.getSource().m_81377_();
                            // yenilenenKurallar is only reached when reading succeeded, so players
                            // are never pushed rules that failed to load.
                            if (!Kurallar.yenile(server)) return hata(c.getSource(), "Dosya okunamadı. Ayrıntı sunucu günlüğünde.");
                            LobiAkisi.yenilenenKurallar(server);
                            return yaz(c.getSource(), "Kurallar yenilendi.");
                        })))
                        .then(Commands.m_82127_("carsi").then(Commands.m_82127_("yenile").executes(c ->
                                Carsi.yukle()
                                        ? yaz(c.getSource(), "Çarşı ürünleri yenilendi.")
                                        : hata(c.getSource(), "Çarşı dosyası okunamadı. Önceki ürünler etkin."))))
                        .then(Commands.m_82127_("egitim").then(Commands.m_82127_("sifirla").then(oyuncu().executes(LobiKomutlari::sifirla))))
                        .then(Commands.m_82127_("oyuncu").then(oyuncu().executes(LobiKomutlari::oyuncuBilgi)))
                        .then(Commands.m_82127_("ulke").then(Commands.m_82129_("ulke", StringArgumentType.greedyString())
                                .suggests((c, b) -> { RecruitsFactionManager y = FactionEvents.recruitsFactionManager; return y == null ? b.buildFuture() : SharedSuggestionProvider.m_82981_(y.getFactions().stream().map(RecruitsFaction::getStringID), b); })
                                .executes(LobiKomutlari::ulkeBilgi)))));
    }

    /**
     * Suggests from the source's online names, but takes any single word, so offline players known
     * only to LobiVeri can still be named.
     */
    private static RequiredArgumentBuilder<CommandSourceStack, String> oyuncu() { return Commands.m_82129_(OYUNCU, StringArgumentType.word()).suggests((c,b)->SharedSuggestionProvider.m_82970_(c.getSource().m_5982_(), b)); }
    private static RequiredArgumentBuilder<CommandSourceStack, String> metin() { return Commands.m_82129_(ACIKLAMA, StringArgumentType.greedyString()); }
    /**
     * Can return null when the name matches neither an online player nor a stored record; every
     * caller checks for that.
     */
    private static LobiVeri.Oyuncu hedef(CommandContext<CommandSourceStack> c) { MinecraftServer s=c.getSource().m_81377_(); String ad=StringArgumentType.getString(c,OYUNCU); ServerPlayer p=s.m_6846_().m_11255_(ad); LobiVeri v=LobiVeri.al(s); return p!=null?v.kayit(p):v.bul(ad); }

    /**
     * The reporter comes from the source itself, which throws for sources that are not players,
     * hence the throws clause.
     */
    private static int rapor(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerPlayer p=c.getSource().m_81375_(); LobiVeri.Oyuncu o=hedef(c); if(o==null) return hata(c.getSource(),"Bu oyuncu bulunamadı.");
        String yazi=StringArgumentType.getString(c,ACIKLAMA).strip(); if(!gecerli(yazi)) return hata(c.getSource(),"Rapor 1–240 karakter olmalı.");
        String metin="%s → %s | %s".formatted(p.m_36316_().getName(), o.ad, yazi);
        // The log write comes before notifying admins: if it fails, no admin is told and the
        // reporter sees an error instead of a confirmation.
        if(!kayit(p.f_8924_,"raporlar.log",metin)) return hata(c.getSource(),"Rapor kaydedilemedi.");
        yoneticilere(p.f_8924_,"Yeni rapor · "+metin); return yaz(c.getSource(),"Raporun yöneticilere iletildi.");
    }
    private static int uyari(CommandContext<CommandSourceStack> c) {
        LobiVeri.Oyuncu o=hedef(c); if(o==null) return hata(c.getSource(),"Bu oyuncu bulunamadı.");
        String neden=StringArgumentType.getString(c,ACIKLAMA).strip(); if(!gecerli(neden)) return hata(c.getSource(),"Uyarı nedeni 1–240 karakter olmalı.");
        // Each entry is "time | issuer | reason", with issuer and reason flattened by tekSatir so
        // the stored line cannot be split.
        var s=c.getSource().m_81377_(); o.uyarilar.add(ZonedDateTime.now()+" | "+tekSatir(c.getSource().m_81368_())+" | "+tekSatir(neden)); LobiVeri.al(s).m_77762_();
        // Only an online target gets the chat notice; the count shown already includes the warning
        // just added.
        ServerPlayer hedef=s.m_6846_().m_11259_(o.id); if(hedef!=null) hedef.m_213846_(Birlik.uyari("Yönetici uyarısı (%d). %s".formatted(o.uyarilar.size(),neden)));
        // Exact equality means admins are alerted once, on the third warning, not again on the
        // fourth or later.
        if(o.uyarilar.size()==3) yoneticilere(s,o.ad+" üçüncü uyarısını aldı.");
        return yaz(c.getSource(),"%s uyarıldı. Toplam uyarı: %d".formatted(o.ad,o.uyarilar.size()));
    }
    private static int uyarilar(CommandContext<CommandSourceStack> c) {
        LobiVeri.Oyuncu o=hedef(c); if(o==null) return hata(c.getSource(),"Bu oyuncu bulunamadı."); if(o.uyarilar.isEmpty()) return yaz(c.getSource(),o.ad+" için uyarı yok.");
        // Shows at most the last 20 but keeps their original numbering; with 25 warnings, i runs 5
        // to 24 and lines are labelled 6 to 25.
        yaz(c.getSource(),"%s · %d uyarı (en son 20 kayıt)".formatted(o.ad,o.uyarilar.size())); for(int i=Math.max(0,o.uyarilar.size()-20);i<o.uyarilar.size();i++) c.getSource().m_243053_(Mesaj.satir((i+1)+". "+o.uyarilar.get(i))); return 1;
    }
    private static int duyuru(CommandContext<CommandSourceStack> c) {
        String yazi=StringArgumentType.getString(c,ACIKLAMA).strip(); if(!gecerli(yazi)) return hata(c.getSource(),"Duyuru 1–240 karakter olmalı.");
        // Timing goes out first (10 ticks fade-in, 80 stay, 15 fade-out), and the subtitle before
        // the title so it is already set when the title appears; a chat copy is sent too.
        for(ServerPlayer p:c.getSource().m_81377_().m_6846_().m_11314_()){p.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(10,80,15));p.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(Component.m_237113_(yazi)));p.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(Component.m_237113_("Ordu duyurusu").m_130940_(Mesaj.BASLIK)));p.m_213846_(Mesaj.bilgi("Duyuru · "+yazi));}
        return yaz(c.getSource(),"Duyuru gönderildi.");
    }
    private static int sifirla(CommandContext<CommandSourceStack> c) {
        LobiVeri.Oyuncu o=hedef(c); if(o==null) return hata(c.getSource(),"Bu oyuncu bulunamadı."); LobiAkisi.sifirla(c.getSource().m_81377_(),o); return yaz(c.getSource(),o.ad+" için eğitim sıfırlandı.");
    }
    /**
     * An online player's current team wins over the stored o.ulke, and a null team becomes an
     * empty string; an empty country shows "—" and skips the treasury lookup, and a non-positive
     * last login also shows "—".
     */
    private static int oyuncuBilgi(CommandContext<CommandSourceStack> c){var o=hedef(c);if(o==null)return hata(c.getSource(),"Bu oyuncu bulunamadı.");var s=c.getSource().m_81377_();var online=s.m_6846_().m_11259_(o.id); var ulke=online==null?o.ulke:Objects.toString(Birlik.takim(online),""); String hazine=ulke.isEmpty()?"—":Para.yaz(OrduVeri.al(s).hazine(ulke)); return yaz(c.getSource(),"%s | Ülke: %s | Ülke hazinesi: %s | Uyarı: %d | Son giriş: %s".formatted(o.ad,ulke.isEmpty()?"—":SavasKurallari.ulkeAdi(ulke),hazine,o.uyarilar.size(),o.sonGiris>0?SavasKurallari.tarih(o.sonGiris):"—"));}
    private static int ulkeBilgi(CommandContext<CommandSourceStack> c) {
        // Suggestions and this handler both tolerate a missing faction manager, returning no
        // suggestions or an error instead of failing.
        RecruitsFactionManager y=FactionEvents.recruitsFactionManager; if(y==null) return hata(c.getSource(),"Ülke verisi hazır değil.");
        // Lookup is by string ID first, then by display name ignoring case, taking the first
        // faction that matches if several share a name.
        String ad=StringArgumentType.getString(c,"ulke"); RecruitsFaction f=y.getFactionByStringID(ad); if(f==null) f=y.getFactions().stream().filter(a->a.getTeamDisplayName().equalsIgnoreCase(ad)).findFirst().orElse(null); if(f==null) return hata(c.getSource(),"Bu ülke bulunamadı.");
        writeUlke(c.getSource(),c.getSource().m_81377_(),f,f.getStringID());return 1;
    }
    /**
     * Prints a summary line, one line per flag with its position, then whatever status lines
     * SavasKurallari.durum returns for the ID.
     */
    private static void writeUlke(CommandSourceStack c,MinecraftServer s,RecruitsFaction f,String kimlik){
        List<Bayrak> bayraklar=BayrakYoneticisi.ulkeBayraklari(s,kimlik);
        yaz(c,"%s | Lider: %s | Üye: %d | Bayrak: %d | Hazine: %s".formatted(f.getTeamDisplayName(),f.getTeamLeaderName(),f.getMembers().size(),bayraklar.size(),Para.yaz(OrduVeri.al(s).hazine(kimlik))));bayraklar.forEach(b->c.m_243053_(Mesaj.satir("• "+b.ad()+"  "+b.pos.m_123344_())));SavasKurallari.durum(s,kimlik).forEach(c::m_243053_);
    }
    /**
     * Runs for every command; it logs only when the first two parsed nodes are ordu and yonetim
     * and the source passes the level-2 check, writing the full raw input.
     */
    @SubscribeEvent public static void yonetimKaydi(CommandEvent e){var p=e.getParseResults().getContext();var n=p.getNodes();var k=p.getSource();if(n.size()<2||!k.m_6761_(2)||!n.get(0).getNode().getName().equals("ordu")||!n.get(1).getNode().getName().equals("yonetim"))return;kayit(k.m_81377_(),"yonetim.log",k.m_81368_()+" | /"+e.getParseResults().getReader().getString());}
    /**
     * Creates the folder on demand and appends one timestamped line; an IOException is logged and
     * turned into false rather than thrown.
     */
    private static boolean kayit(MinecraftServer s,String dosya,String metin){try{Path yol=Kurallar.klasor(s).resolve(dosya);Files.createDirectories(yol.getParent());Files.writeString(yol,ZonedDateTime.now()+" | "+tekSatir(metin)+System.lineSeparator(),StandardOpenOption.CREATE,StandardOpenOption.APPEND);return true;}catch(IOException hata){OrduMod.LOG.error("Ordu kaydı {} dosyasına yazılamadı: {}",dosya,hata.getMessage());return false;}}
    // Control characters and line/paragraph separators become spaces so each log entry stays on one line.
    private static String tekSatir(String metin){return metin.replaceAll("[\\p{Cc}\\p{Zl}\\p{Zp}]"," ");}     private static boolean gecerli(String metin){return !metin.isBlank()&&metin.length()<=MESAJ_SINIRI;}
    /**
     * Only online players who pass the level-2 check get the message; offline admins see it only
     * in the log files.
     */
    private static void yoneticilere(MinecraftServer s,String metin){for(ServerPlayer p:s.m_6846_().m_11314_())if(p.m_20310_(2))p.m_213846_(Birlik.uyari(metin));}
    /**
     * The 1 or 0 returned becomes the command's result, so callers can return yaz or hata
     * directly.
     */
    private static int yaz(CommandSourceStack c,String metin){c.m_243053_(Mesaj.bilgi(metin));return 1;} private static int hata(CommandSourceStack c,String metin){c.m_81352_(Birlik.uyari(metin));return 0;}
}
