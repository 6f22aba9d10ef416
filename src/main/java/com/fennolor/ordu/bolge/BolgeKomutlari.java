/*
 * Registers the /ordu bolge subcommands and /ordu vali edin, which let a team's members inspect
 * regions and its leader create and manage them. Most handlers resolve the calling player and look
 * the region up by number through sec, which also enforces visibility. Changes go through
 * Bolgeler, OrduVeri or BeylikHalki, and each handler answers with chat lines. Every handler
 * returns 1 on success, and rejections go through hata, which returns 0 and offers a button back
 * to the list. After changes to regions or their settings, Bolgeler.yenile runs so later reads see
 * them.
 */
package com.fennolor.ordu.bolge;

import com.fennolor.ordu.Birlik;
import com.fennolor.ordu.Mesaj;
import com.fennolor.ordu.OrduAyar;
import com.fennolor.ordu.bayrak.Bayrak;
import com.fennolor.ordu.ekonomi.Para;
import com.fennolor.ordu.halk.BeylikHalki;
import com.fennolor.ordu.veri.OrduVeri;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.talhanation.recruits.VillageEvents;
import com.talhanation.recruits.governor.ClaimGovernorData;
import com.talhanation.recruits.governor.GovernorManager;
import com.talhanation.recruits.world.RecruitsVillage;

import java.util.Comparator;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.UuidArgument;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class BolgeKomutlari {
  private BolgeKomutlari() {
  }

  @SubscribeEvent
  public static void kaydet(RegisterCommandsEvent e) {
    // Bare /ordu bolge and /ordu bolge liste both list regions. The radius argument is limited to
    // 256–10000 here, and ayar applies a further server cap.
    e.getDispatcher().register(Commands.m_82127_("ordu")
        .then(Commands.m_82127_("bolge")
            .executes(BolgeKomutlari::liste)
            .then(Commands.m_82127_("liste").executes(BolgeKomutlari::liste))
            .then(Commands.m_82127_("kur")
                .then(Commands.m_82129_("ad", StringArgumentType.greedyString())
                    .executes(BolgeKomutlari::kur)))
            .then(Commands.m_82127_("bilgi").then(no()
                .executes(c -> bilgi(c, false))))
            .then(Commands.m_82127_("yerleskeler").then(no()
                .executes(c -> bilgi(c, true))))
            .then(Commands.m_82127_("yaricap").then(no()
                .then(Commands.m_82129_("blok", IntegerArgumentType.integer(256, 10000))
                    .executes(c -> ayar(c, "yaricap")))))
            .then(Commands.m_82127_("ad").then(no()
                .then(Commands.m_82129_("ad", StringArgumentType.greedyString())
                    .executes(c -> ayar(c, "ad")))))
            .then(Commands.m_82127_("kapat").then(no()
                .executes(c -> ayar(c, "kapali"))))
            .then(Commands.m_82127_("bagla").then(no()
                .then(Commands.m_82129_("koy", UuidArgument.m_113850_())
                    .executes(c -> bagla(c, true)))))
            .then(Commands.m_82127_("ayir").then(no()
                .then(Commands.m_82129_("koy", UuidArgument.m_113850_())
                    .executes(c -> bagla(c, false))))))
        .then(Commands.m_82127_("vali")
            .then(Commands.m_82127_("edin").then(no()
                .executes(BolgeKomutlari::vali)))));
  }

  /**
   * Shared region-number argument named bolge, at least 1, which sec reads by that name. Every
   * subcommand that uses no must keep that name.
   */
  static RequiredArgumentBuilder<CommandSourceStack, Integer> no() {
    return Commands.m_82129_("bolge", IntegerArgumentType.integer(1));
  }

  /**
   * A player with no team is rejected. Regions are refreshed before listing, each with a button
   * opening its bilgi page. An empty list suggests raising the main banner. Only the leader gets
   * the suggestion to create a region.
   */
  private static int liste(
      CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
    ServerPlayer p = c.getSource().m_81375_();
    String ulke = Birlik.takim(p);
    if (ulke == null) {
      return hata(p, "Bölge yönetimi için bir beyliğe katıl.");
    }
    Bolgeler.yenile(p.f_8924_);
    List<Bolgeler.Bolge> bolgeler = Bolgeler.liste(p.f_8924_, ulke);
    p.m_213846_(Mesaj.baslik("Beylik Bölgeleri"));
    for (Bolgeler.Bolge b : bolgeler) {
      p.m_213846_(Mesaj.alan(b.ad(),
              Bolgeler.valiVar(b) ? "Vali görevde" : "Vali bekliyor")
          .m_130946_(" ")
          .m_7220_(Mesaj.oneri("Aç", "/ordu bolge bilgi " + b.no())));
    }
    if (bolgeler.isEmpty()) {
      p.m_213846_(Mesaj.satir("Önce ana bayrağını dik."));
    }
    if (Bolgeler.lider(p, ulke)) {
      p.m_213846_(Mesaj.yazdir("Bölge kur", "/ordu bolge kur "));
    }
    return 1;
  }

  /**
   * Validation runs in a fixed order, and the treasury is charged last. A rejection for distance,
   * duplicate region, limit or name therefore never costs money.
   */
  private static int kur(
      CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
    ServerPlayer p = c.getSource().m_81375_();
    String ulke = Birlik.takim(p);
    if (!Bolgeler.lider(p, ulke)
        || !p.m_9236_().m_46472_().equals(Level.f_46428_)) {
      return hata(p, "Bölgeyi beylik lideri ana dünyada kurabilir.");
    }
    // Picks the nearest own-team banner that is not a KARAKOL, among those within 100 by the
    // m_123331_ measure from the player, using the same measure for ordering.
    Bayrak b = OrduVeri.al(p.f_8924_).bayraklar().stream()
        .filter(f -> f.tur != Bayrak.Tur.KARAKOL
            && ulke.equals(f.ulke)
            && p.m_20183_().m_123331_(f.pos) <= 100.0)
        .min(Comparator.comparingDouble(f -> p.m_20183_().m_123331_(f.pos)))
        .orElse(null);
    if (b == null) {
      return hata(p, "Bir ana veya sınır bayrağına yaklaş.");
    }
    if (Bolgeler.toprak(p.f_8924_, b.toprak) != null) {
      return hata(p, "Bu bayrağın zaten bir bölgesi var.");
    }
    // VALI_ADET caps how many regions one team may have, counted before adding this one.
    if (Bolgeler.liste(p.f_8924_, ulke).size() >= OrduAyar.VALI_ADET.get()) {
      return hata(p, "Beylik bölge sınırına ulaştı.");
    }
    String ad = StringArgumentType.getString(c, "ad").strip();
    if (!adGecerli(ad)) {
      return hata(p, "Bölge adı 2–32 karakter arasında olmalı.");
    }
    // A region on the ANA banner is free. Any other banner costs BOLGE_BEDEL, and hazineAl
    // returning false aborts with the price shown.
    int bedel = b.tur == Bayrak.Tur.ANA ? 0 : OrduAyar.BOLGE_BEDEL.get();
    if (!OrduVeri.al(p.f_8924_).hazineAl(ulke, bedel)) {
      return hata(p, "Bölge kurmak için hazinede "
          + Para.yaz(bedel) + " gerekli.");
    }
    Bolgeler.Bolge bolge = Bolgeler.kaydet(p.f_8924_, b, ad);
    Bolgeler.yenile(p.f_8924_);
    p.m_213846_(Mesaj.basari(ad + " bölgesi kuruldu.")
        .m_130946_(" ")
        .m_7220_(Mesaj.oneri("Bölge", "/ordu bolge bilgi " + bolge.no())));
    return 1;
  }

  /**
   * With koyGoster false, shows the summary plus buttons for the settlement list and governor
   * purchase. With true, lists every settlement that Bolgeler.uygun accepts for this region and
   * labels each as attached or attachable. If villageManager is null, nothing is listed under the
   * summary.
   */
  private static int bilgi(CommandContext<CommandSourceStack> c,
      boolean koyGoster) throws CommandSyntaxException {
    ServerPlayer p = c.getSource().m_81375_();
    Bolgeler.Bolge b = sec(c, p);
    if (b == null) {
      return hata(p, "Bu bölgeyi göremezsin.");
    }
    List<RecruitsVillage> koyler = Bolgeler.koyler(p.f_8924_, b);
    ClaimGovernorData vali = BeylikHalki.valiVerisi(
        GovernorManager.getClaim(b.bayrak().toprak));
    p.m_213846_(Mesaj.baslik(b.ad()));
    p.m_213846_(Mesaj.alan("Bayrak",
        b.bayrak().ad() + " · " + b.bayrak().pos.m_123344_()));
    p.m_213846_(Mesaj.alan("İdari yarıçap",
        b.yaricap() + " blok"));
    p.m_213846_(Mesaj.alan("Yerleşke", koyler.size()));
    p.m_213846_(Mesaj.alan("Vali",
        vali != null && vali.hasGovernor()
            ? vali.getGovernorName() : "Atanmadı"));
    if (!koyGoster) {
      p.m_213846_(Mesaj.oneri("Yerleşkeler",
              "/ordu bolge yerleskeler " + b.no())
          .m_130946_(" ")
          .m_7220_(Mesaj.oneri("Vali edin",
              "/ordu vali edin " + b.no())));
    } else if (VillageEvents.villageManager != null) {
      boolean lider = Bolgeler.lider(p, b.ulke());
      for (RecruitsVillage k : VillageEvents.villageManager.getVillages()) {
        if (!Bolgeler.uygun(b, k)) {
          continue;
        }
        boolean bagli = koyler.contains(k);
        MutableComponent satir = Mesaj.alan(k.getCenter().m_123344_(),
            bagli ? "Bu bölgeye bağlı" : "Bağlanabilir");
        // Only the region's leader gets attach or detach buttons, each carrying the region number
        // and settlement id for bagla.
        if (lider) {
          satir.m_130946_(" ")
              .m_7220_(Mesaj.oneri(bagli ? "Ayır" : "Bağla",
                  "/ordu bolge " + (bagli ? "ayir " : "bagla ")
                      + b.no() + " " + k.getId()));
        }
        p.m_213846_(satir);
      }
    }
    return 1;
  }

  /**
   * The alan string doubles as the key written into the region's ayar compound: yaricap, ad or
   * kapali. The default branch is unreachable from the registered commands, which pass only these
   * three.
   */
  private static int ayar(CommandContext<CommandSourceStack> c,
      String alan) throws CommandSyntaxException {
    ServerPlayer p = c.getSource().m_81375_();
    Bolgeler.Bolge b = sec(c, p);
    if (b == null || !Bolgeler.lider(p, b.ulke())) {
      return hata(p, "Bu bölgeyi yalnız lider düzenleyebilir.");
    }
    switch (alan) {
      case "yaricap" -> {
        int yari = IntegerArgumentType.getInteger(c, "blok");
        // The argument range already enforces 256–10000, and BOLGE_UST_YARICAP can lower the upper
        // bound further. For example, with a cap of 2000, 3000 is refused.
        if (yari > OrduAyar.BOLGE_UST_YARICAP.get()) {
          return hata(p, "İdari yarıçap bu sunucunun sınırını aşıyor.");
        }
        b.ayar().m_128405_(alan, yari);
      }
      case "ad" -> {
        String ad = StringArgumentType.getString(c, "ad").strip();
        if (!adGecerli(ad)) {
          return hata(p, "Bölge adı 2–32 karakter arasında olmalı.");
        }
        b.ayar().m_128359_(alan, ad);
      }
      case "kapali" -> {
        // The ANA region and any region with a governor in office cannot be closed. A closed
        // region has no reopen command here.
        if (b.bayrak().tur == Bayrak.Tur.ANA || Bolgeler.valiVar(b)) {
          return hata(p, "Merkez bölgesi veya görevde Valisi olan bölge kapatılamaz.");
        }
        b.ayar().m_128379_(alan, true);
      }
      default -> throw new IllegalArgumentException(alan);
    }
    // m_77762_ on OrduVeri is called only after a setting was written, followed by a refresh.
    // Rejected input returns before both.
    OrduVeri.al(p.f_8924_).m_77762_();
    Bolgeler.yenile(p.f_8924_);
    p.m_213846_(Mesaj.basari("Bölge ayarı güncellendi."));
    return 1;
  }

  /**
   * ekle true attaches the settlement and false detaches it. A null villageManager, an unknown
   * UUID, or a false result from Bolgeler.bagla all end in the same error.
   */
  private static int bagla(CommandContext<CommandSourceStack> c,
      boolean ekle) throws CommandSyntaxException {
    ServerPlayer p = c.getSource().m_81375_();
    Bolgeler.Bolge b = sec(c, p);
    if (b == null || !Bolgeler.lider(p, b.ulke())
        || VillageEvents.villageManager == null) {
      return hata(p, "Yerleşkeyi yalnız bölgenin lideri yönetebilir.");
    }
    var koy = VillageEvents.villageManager.getVillage(
        UuidArgument.m_113853_(c, "koy"));
    if (koy == null || !Bolgeler.bagla(p.f_8924_, b, koy, ekle)) {
      return hata(p, "Yerleşke uygun değil veya bugün taşındı.");
    }
    p.m_213846_(Mesaj.basari(ekle
        ? "Yerleşke bölgeye bağlandı." : "Yerleşke bölgeden ayrıldı."));
    return 1;
  }

  /**
   * After the leader check, the result code comes straight from BeylikHalki.edin for the region's
   * banner.
   */
  private static int vali(
      CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
    ServerPlayer p = c.getSource().m_81375_();
    Bolgeler.Bolge b = sec(c, p);
    if (b == null || !Bolgeler.lider(p, b.ulke())) {
      return hata(p, "Valiyi bölgenin lideri edinebilir.");
    }
    return BeylikHalki.edin(p, b.bayrak());
  }

  /**
   * Returns null for an unknown number, or for a player who is neither in the region's team nor
   * its leader. A player without a team fails the equals check.
   */
  static Bolgeler.Bolge sec(
      CommandContext<CommandSourceStack> c, ServerPlayer p) {
    Bolgeler.Bolge b = Bolgeler.bul(
        p.f_8924_, IntegerArgumentType.getInteger(c, "bolge"));
    return b == null || (!b.ulke().equals(Birlik.takim(p))
        && !Bolgeler.lider(p, b.ulke())) ? null : b;
  }

  /**
   * Length counts UTF-16 chars of the already stripped name, so 2–32 chars. Any ISO control code
   * point rejects it: "Ab" passes, while "A" or a name containing a tab fails.
   */
  private static boolean adGecerli(String ad) {
    return ad.length() >= 2 && ad.length() <= 32
        && ad.codePoints().noneMatch(Character::isISOControl);
  }

  private static int hata(ServerPlayer p, String metin) {
    p.m_213846_(Mesaj.hata(metin)
        .m_130946_(" ")
        .m_7220_(Mesaj.oneri("Bölgeleri aç", "/ordu bolge")));
    return 0;
  }
}
