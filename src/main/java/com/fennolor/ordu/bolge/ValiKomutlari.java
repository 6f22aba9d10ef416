/*
 * Registers the `/ordu vali` and `/ordu rapor` command trees and handles them for a region's
 * governor. Each region command resolves the region from its number and checks that the player
 * leads that region's country. It then reads or edits the governor record and the region settings
 * held in the world's `OrduVeri` data. Report commands read a per-region list of daily reports and
 * either show the last entry or sum fields over a range of economic days.
 */
package com.fennolor.ordu.bolge;

import com.fennolor.ordu.Birlik;
import com.fennolor.ordu.Mesaj;
import com.fennolor.ordu.OrduAyar;
import com.fennolor.ordu.ekonomi.Para;
import com.fennolor.ordu.halk.BeylikHalki;
import com.fennolor.ordu.veri.OrduVeri;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.talhanation.recruits.entities.GovernorEntity;
import com.talhanation.recruits.governor.GovernorManager;
import com.talhanation.recruits.governor.GovernorOffice;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.UuidArgument;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Vali atamasi, sadakat ritueli, maas yonetimi ve uc kat bolge raporlari. */
public final class ValiKomutlari {
    /**
     * Only static members exist, so instances are blocked.
     */
    private ValiKomutlari() {}

    /**
     * Runs when commands are registered and builds both trees in one pass.
     */
    @SubscribeEvent
    public static void kaydet(RegisterCommandsEvent olay) {
        var vali = Commands.m_82127_("vali");
        // These seven subcommands take only a region number, and all of them go through `isle`.
        // There, "bilgi", "sadakat" and "yetenek" lead to the same read-only view.
        for (String alt : List.of("bilgi","sadakat","yetenek","gorevden_al","maas_ode","borc_ode","baglilik"))
            vali.then(Commands.m_82127_(alt).then(BolgeKomutlari.no().executes(c -> isle(c, alt))));
        vali.then(Commands.m_82127_("maas").executes(c -> maaslar(c.getSource().m_81375_())));
        // The integer argument already limits the budget to 0 through 500, so `isle` stores it
        // without further checks.
        vali.then(Commands.m_82127_("butce").then(BolgeKomutlari.no().then(Commands.m_82129_("miktar", IntegerArgumentType.integer(0,500)).executes(c -> isle(c,"butce")))));
        for (String alt : List.of("politika","aktarim"))
            vali.then(Commands.m_82127_(alt).then(BolgeKomutlari.no().then(Commands.m_82129_("secim", StringArgumentType.word()).executes(c -> isle(c,alt)))));
        // "ata" takes the UUID that identifies the chosen governor's record and entity.
        vali.then(Commands.m_82127_("ata").then(BolgeKomutlari.no().then(Commands.m_82129_("vali", UuidArgument.m_113850_()).executes(c -> isle(c,"ata")))));
        // A bare "rapor" and "rapor liste" both open the same overview.
        var rapor = Commands.m_82127_("rapor").executes(ValiKomutlari::raporListe);
        rapor.then(Commands.m_82127_("liste").executes(ValiKomutlari::raporListe))
            .then(Commands.m_82127_("gelen").executes(c -> KralPostasi.goster(c.getSource().m_81375_())));
        for (String alt : List.of("gunluk","haftalik","arsiv","oku"))
            rapor.then(Commands.m_82127_(alt).then(BolgeKomutlari.no().executes(c -> rapor(c, alt))));
        // Both trees hang under the "ordu" root, so the commands are typed as `/ordu vali ...` and
        // `/ordu rapor ...`.
        olay.getDispatcher().register(Commands.m_82127_("ordu").then(vali).then(rapor));
    }

    /**
     * Every branch either returns early through `hata` with 0 or sets `degisti`. The shared tail
     * then reports success with 1 only when `degisti` is true.
     */
    private static int isle(CommandContext<CommandSourceStack> baglam, String islem) throws CommandSyntaxException {
        var oyuncu = baglam.getSource().m_81375_(); Bolgeler.Bolge bolge = BolgeKomutlari.sec(baglam, oyuncu);
        // The leader check applies to every operation, including the read-only info view.
        if (bolge==null || !Bolgeler.lider(oyuncu,bolge.ulke())) return hata(oyuncu,"Vali yönetimini yalnız beylik lideri kullanabilir.");
        OrduVeri veri = OrduVeri.al(oyuncu.f_8924_); var kayit = ValiIsleri.bolgeKaydi(oyuncu.f_8924_, bolge);
        boolean degisti;
        switch (islem) {
            // These return directly and skip the success tail.
            case "bilgi","sadakat","yetenek" -> { return bilgi(oyuncu,bolge,kayit); }
            case "gorevden_al" -> {
                if (kayit==null) return hata(oyuncu,"Bölgede kayıtlı bir Vali yok.");
                // Removal happens only when the record is not flagged "esir" and the stored id
                // resolves to a `GovernorEntity`. Otherwise `degisti` is false and the generic
                // error is shown.
                if (!kayit.m_128471_("esir") && oyuncu.f_8924_.m_129783_().m_8791_(kayit.m_128342_("id")) instanceof GovernorEntity v) {
                    GovernorOffice.removeFromOffice(v, oyuncu);
                    // Setting "bolge" to 0 makes the governor count as unassigned for the checks
                    // in `ata` and `bilgi`. "bosGunu" records the current economic day, which
                    // blocks reappointment until a later day.
                    kayit.m_128405_("bolge",0); kayit.m_128356_("bosGunu", veri.ekonomikGun()); kayit.m_128379_("isyan",false); kayit.m_128473_("ultimatom");
                    degisti = true;
                } else degisti = false;
            }
            case "maas_ode","borc_ode" -> {
                if (kayit==null) return hata(oyuncu,"Bölgede kayıtlı bir Vali yok.");
                degisti = borcOde(veri,bolge.ulke(),kayit);
            }
            case "baglilik" -> {
                if (kayit==null) return hata(oyuncu,"Bölgede kayıtlı bir Vali yok.");
                // Succeeds only if loyalty was not already bought on this economic day and the
                // governor is not captive. Short-circuit order means the treasury is charged only
                // after both checks pass.
                degisti = !(kayit.m_128441_("baglilikGunu") && kayit.m_128454_("baglilikGunu")==veri.ekonomikGun()) && !kayit.m_128471_("esir")
                    && veri.hazineAl(bolge.ulke(),OrduAyar.VALI_BAGLILIK.get());
                // Loyalty rises by 10, capped at 100. For example, 95 becomes 100.
                if (degisti) { kayit.m_128356_("baglilikGunu",veri.ekonomikGun()); kayit.m_128405_("sadakat",Math.min(100,kayit.m_128451_("sadakat")+10)); ValiIsleri.kriziCoz(kayit); }
            }
            case "butce" -> { bolge.ayar().m_128405_("butce", IntegerArgumentType.getInteger(baglam,"miktar")); degisti=true; }
            // The match is exact and case-sensitive: only "acik" or "kapali" is accepted.
            case "aktarim" -> { String secim = StringArgumentType.getString(baglam,"secim"); if(!secim.equals("acik")&&!secim.equals("kapali")) return hata(oyuncu,"Aktarım için açık veya kapalı seç."); bolge.ayar().m_128379_("aktarim",secim.equals("acik")); degisti=true; }
            // The choice is lowercased with `Locale.ROOT`, so "SAVUNMA" is accepted and stored as
            // "savunma".
            case "politika" -> { String secim=StringArgumentType.getString(baglam,"secim").toLowerCase(Locale.ROOT); if(!List.of("ekonomi","dengeli","savunma").contains(secim)) return hata(oyuncu,"Ekonomi, dengeli veya savunma seç."); bolge.ayar().m_128359_("politika",secim); degisti=true; }
            case "ata" -> {
                if (kayit!=null) return hata(oyuncu,"Önce bölgenin mevcut Valisini görevden al.");
                // `kayit` is replaced with the record of the chosen governor, not the region's
                // record, which was null here.
                UUID id = UuidArgument.m_113853_(baglam,"vali"); kayit = ValiIsleri.kayit(veri,id); var claim = GovernorManager.getClaim(bolge.bayrak().toprak);
                // Requires the same country, not `durdu`, unassigned, a loaded entity, a treasury
                // of at least 10, and a strictly later day than "bosGunu". Example: a governor
                // removed on day 7 fails on day 7 because 7>=7, and passes on day 8.
                if (kayit==null || !bolge.ulke().equals(kayit.m_128461_("ulke")) || ValiIsleri.durdu(kayit) || kayit.m_128451_("bolge")!=0 || kayit.m_128454_("bosGunu")>=veri.ekonomikGun()
                    || !(oyuncu.f_8924_.m_129783_().m_8791_(id) instanceof GovernorEntity v) || veri.hazine(bolge.ulke())<10) return hata(oyuncu,"Boştaki Vali yüklenmiş olmalı. Yeniden atama için bir gün ve 10 COIN gerekir.");
                // If `BeylikHalki.ata` refuses, the command returns 0 with no message of its own
                // and no fee. The 10 COIN is taken only after the appointment goes through.
                if(!BeylikHalki.ata(v,claim,oyuncu)) return 0; veri.hazineAl(bolge.ulke(),10); kayit.m_128405_("bolge",bolge.no()); degisti=true;
            }
            default -> {
                if (kayit==null) return hata(oyuncu,"Bölgede kayıtlı bir Vali yok.");
                degisti = false;
            }
        }
        // One message covers every failure that left `degisti` false, such as a cooldown, a
        // captive governor or a short treasury.
        if (!degisti) return hata(oyuncu,"İşlem yapılamadı. Vali durumu, bekleme süresi ve hazineyi kontrol et.");
        // Only reached on success. The reply adds a clickable suggestion that reopens the info
        // view for the same region.
        veri.m_77762_(); oyuncu.m_213846_(Mesaj.basari("Vali yönetimi güncellendi.").m_130946_(" ").m_7220_(Mesaj.oneri("Valiyi aç","/ordu vali bilgi "+bolge.no())));
        return 1;
    }

    /**
     * Both "maas_ode" and "borc_ode" use this. It pays the whole debt at once and fails if there
     * is no debt or the treasury cannot cover it.
     */
    private static boolean borcOde(OrduVeri veri, String ulke, net.minecraft.nbt.CompoundTag kayit) {
        long borc = ValiIsleri.borc(kayit); if(borc<=0||!veri.hazineAl(ulke,borc)) return false;
        kayit.m_128356_("borc",0); kayit.m_128405_("gecikme",0); int sadakat=kayit.m_128451_("sadakat");
        // Loyalty never drops and regains at most 4, up to "borcOncesi". Example: sadakat 50 with
        // borcOncesi 52 gives max(50, min(52,54)) = 52. With borcOncesi 40 it stays at 50.
        kayit.m_128405_("sadakat",Math.max(sadakat,Math.min(kayit.m_128451_("borcOncesi"),sadakat+4))); ValiIsleri.kriziCoz(kayit); return true;
    }

    private static int bilgi(net.minecraft.server.level.ServerPlayer oyuncu, Bolgeler.Bolge bolge, net.minecraft.nbt.CompoundTag kayit) {
        oyuncu.m_213846_(Mesaj.baslik(bolge.ad()+" · Vali"));
        // With no governor, it suggests acquiring one and lists same-country candidates that are
        // unassigned and not `durdu`. Each candidate gets an `ata` link built from its record key.
        if (kayit==null){ oyuncu.m_213846_(Mesaj.satir("Bölge henüz bir Vali bekliyor.")); oyuncu.m_213846_(Mesaj.oneri("Vali edin","/ordu vali edin "+bolge.no()));
            var rehber=ValiIsleri.kayitlar(OrduVeri.al(oyuncu.f_8924_)); for(var k:rehber.m_128431_()){var aday=rehber.m_128469_(k); if(bolge.ulke().equals(aday.m_128461_("ulke"))&&aday.m_128451_("bolge")==0&&!ValiIsleri.durdu(aday)) oyuncu.m_213846_(Mesaj.oneri(aday.m_128461_("ad")+" adayını ata","/ordu vali ata "+bolge.no()+" "+k));}
            return 1; }
        // The status order gives captivity priority over rebellion, and rebellion over being on
        // duty.
        oyuncu.m_213846_(Mesaj.alan("Vali",kayit.m_128461_("ad"))); oyuncu.m_213846_(Mesaj.alan("Durum",kayit.m_128471_("esir")?"Esir":kayit.m_128471_("isyan")?"İsyanda":"Görevde"));
        oyuncu.m_213846_(Mesaj.alan("Sadakat",kayit.m_128451_("sadakat")+"/100")); oyuncu.m_213846_(Mesaj.alan("Seviye / Yerleşke sınırı",ValiIsleri.seviye(kayit)+" / "+ValiIsleri.kapasite(kayit)));
        oyuncu.m_213846_(Mesaj.alan("Günlük maaş",Para.yaz(ValiIsleri.maas(kayit)))); oyuncu.m_213846_(Mesaj.alan("Maaş borcu",Para.yaz(ValiIsleri.borc(kayit))));
        // An unset policy is shown as "Dengeli".
        oyuncu.m_213846_(Mesaj.alan("Onaylı günlük bütçe",Para.yaz(bolge.ayar().m_128451_("butce")))); oyuncu.m_213846_(Mesaj.alan("Politika",bolge.ayar().m_128441_("politika")?bolge.ayar().m_128461_("politika"):"Dengeli"));
        // The displayed ultimatum day is the stored value plus 2.
        if(kayit.m_128441_("ultimatom")) oyuncu.m_213846_(Mesaj.uyari("Maaş ültimatomu · Gün "+(kayit.m_128454_("ultimatom")+2)));
        // The budget link ends in a space so the player can finish it with an amount.
        oyuncu.m_213846_(Mesaj.oneri("Borcu öde","/ordu vali maas_ode "+bolge.no()).m_130946_(" ").m_7220_(Mesaj.yazdir("Bütçe belirle","/ordu vali butce "+bolge.no()+" ")).m_130946_(" ").m_7220_(Mesaj.oneri("Rapor","/ordu rapor gunluk "+bolge.no())));
        return 1;
    }

    /**
     * Lists the debt of every governor record whose country equals the player's team, without
     * picking a region.
     */
    private static int maaslar(net.minecraft.server.level.ServerPlayer oyuncu) {
        if(!Bolgeler.lider(oyuncu,Birlik.takim(oyuncu))) return hata(oyuncu,"Maaşları beylik lideri görebilir.");
        var rehber=ValiIsleri.kayitlar(OrduVeri.al(oyuncu.f_8924_)); oyuncu.m_213846_(Mesaj.baslik("Vali Maaşları"));
        for(String id:rehber.m_128431_()){var kayit=rehber.m_128469_(id); if(kayit.m_128461_("ulke").equals(Birlik.takim(oyuncu))) oyuncu.m_213846_(Mesaj.alan(kayit.m_128461_("ad"),"Borç "+Para.yaz(ValiIsleri.borc(kayit))));}
        return 1;
    }

    /**
     * Gives one row per region of the player's team with daily and weekly links, then a link to
     * the mailbox.
     */
    private static int raporListe(CommandContext<CommandSourceStack> baglam) throws CommandSyntaxException {
        var oyuncu=baglam.getSource().m_81375_(); if(!Bolgeler.lider(oyuncu,Birlik.takim(oyuncu))) return hata(oyuncu,"Raporları beylik lideri görebilir."); oyuncu.m_213846_(Mesaj.baslik("Beylik Raporları"));
        for(Bolgeler.Bolge bolge:Bolgeler.liste(oyuncu.f_8924_,Birlik.takim(oyuncu))) oyuncu.m_213846_(Mesaj.alan(bolge.ad(),"").m_7220_(Mesaj.oneri("Günlük","/ordu rapor gunluk "+bolge.no())).m_130946_(" ").m_7220_(Mesaj.oneri("Haftalık","/ordu rapor haftalik "+bolge.no())));
        oyuncu.m_213846_(Mesaj.oneri("Beylik postası","/ordu rapor gelen")); return 1;
    }

    /**
     * `tur` picks the title and the range: "arsiv" lists entries, "haftalik" sums seven days, and
     * everything else, including "oku", sums only the last day.
     */
    private static int rapor(CommandContext<CommandSourceStack> baglam,String tur) throws CommandSyntaxException {
        var oyuncu=baglam.getSource().m_81375_(); Bolgeler.Bolge bolge=BolgeKomutlari.sec(baglam,oyuncu); if(bolge==null||!Bolgeler.lider(oyuncu,bolge.ulke())) return hata(oyuncu,"Raporu yalnız beylik lideri açabilir.");
        // Reports sit under the "raporlar" section, keyed by the region number as a string. The
        // last list entry is treated as the newest.
        var veri=OrduVeri.al(oyuncu.f_8924_); ListTag liste=Bolgeler.bolum(veri,"raporlar").m_128437_(Integer.toString(bolge.no()),Tag.TAG_COMPOUND); if(liste.isEmpty()) return hata(oyuncu,"Bu bölge henüz bir ekonomik gün tamamlamadı."); var son=liste.m_128728_(liste.size()-1);
        oyuncu.m_213846_(Mesaj.baslik(bolge.ad()+" · "+switch(tur){case"haftalik"->"Haftalık Rapor";case"arsiv"->"Rapor Arşivi";default->"Günlük Rapor";}));
        // Newest first, at most 14 entries. With 20 reports it shows indices 19 down to 6.
        if(tur.equals("arsiv")){for(int i=liste.size()-1;i>=Math.max(0,liste.size()-14);i--){var rapor=liste.m_128728_(i); oyuncu.m_213846_(Mesaj.alan("Gün "+rapor.m_128454_("gun"),rapor.m_128461_("vali")+" · Maaş "+Para.yaz(rapor.m_128451_("maas"))));} return 1;}
        // The week window ends at the last report's day. If the last day is 30, `ilkGun` is 24 and
        // days 24 through 30 are kept. A daily report keeps only entries from day 30 on.
        List<net.minecraft.nbt.CompoundTag> aralik=new ArrayList<>(); long ilkGun=son.m_128454_("gun")-(tur.equals("haftalik")?6:0); for(Tag oge:liste) if(oge instanceof net.minecraft.nbt.CompoundTag rapor&&rapor.m_128454_("gun")>=ilkGun) aralik.add(rapor);
        // A single day prints as one number and a range prints as "first–last".
        oyuncu.m_213846_(Mesaj.alan("Ekonomik gün",ilkGun==son.m_128454_("gun")?ilkGun:ilkGun+"–"+son.m_128454_("gun")));
        // The chest and siege lines appear only when the last report contains "valiSandigi".
        oyuncu.m_213846_(Mesaj.alan("Vali",son.m_128461_("vali"))); oyuncu.m_213846_(Mesaj.alan("Nüfus / Yerleşke",son.m_128451_("nufus")+" / "+son.m_128451_("yerleske"))); if(son.m_128441_("valiSandigi")){oyuncu.m_213846_(Mesaj.alan("Vali sandığı · Son kayıt",Para.yaz(son.m_128451_("valiSandigi"))));oyuncu.m_213846_(Mesaj.alan("Dolu görev / Kuşatma",son.m_128451_("doluGorev")+" / "+(son.m_128471_("kusatma")?"Var":"Yok")));} oyuncu.m_213846_(Mesaj.alan("Sadakat",son.m_128451_("sadakat")+"/100"));
        // Transfer, salary and budget are summed over the range. Population, loyalty and debt come
        // from the last report alone.
        oyuncu.m_213846_(Mesaj.alan("Ana hazineye aktarılan",Para.yaz(aralik.stream().mapToLong(rapor->rapor.m_128451_("aktarim")).sum()))); oyuncu.m_213846_(Mesaj.alan("Maaş / İşletme bütçesi",Para.yaz(aralik.stream().mapToLong(rapor->rapor.m_128451_("maas")).sum())+" / "+Para.yaz(aralik.stream().mapToLong(rapor->rapor.m_128451_("butce")).sum())));
        oyuncu.m_213846_(Mesaj.alan("Maaş borcu",Para.yaz(son.m_128454_("borc")))); oyuncu.m_213846_(Mesaj.oneri("Vali yönetimi","/ordu vali bilgi "+bolge.no())); return 1;
    }


    /**
     * Always returns 0, so callers can return its result directly as the failed command result.
     */
    private static int hata(net.minecraft.server.level.ServerPlayer oyuncu,String metin){ oyuncu.m_213846_(Mesaj.hata(metin)); return 0;}
}
