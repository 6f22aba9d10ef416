/*
 * Builds the "/ordu" command tree and answers each command in chat by reading or changing the
 * per-server place record returned by DunyaVeri.al. Players can list places sorted by distance,
 * read general or per-place details, and point or clear a compass. Operator branches require
 * permission level 2 and can choose new places, teleport to a place, build a waiting place at
 * once, reset a place to waiting, or drop it from the list. Every numbered branch looks the place
 * up with DunyaVeri.yer and returns 0 when that lookup or the sender check fails. Distances and
 * directions are measured from konum.
 */
package com.fennolor.ordu.dunya;

import com.fennolor.ordu.Mesaj;
import com.fennolor.ordu.ekonomi.Para;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** /ordu dunya komutları. */
@Mod.EventBusSubscriber(modid = "ordu")
public final class DunyaKomutlari {

    /**
     * Cap on rows that liste prints: with 20 places, the 12 nearest are shown and a closing line
     * reports 8 more.
     */
    private static final int LISTE = 12;

    /**
     * Holds static command handlers only, so it is never instantiated.
     */
    private DunyaKomutlari() {}

    /**
     * The operator branches (kur, isinla, insa, yenile, sil) hang directly under "ordu", beside
     * "dunya" rather than inside it. Every "no" argument has a minimum of 1, so the parser rejects
     * 0 and negative numbers before a handler runs.
     */
    @SubscribeEvent
    public static void kaydet(RegisterCommandsEvent e) {
        CommandDispatcher<CommandSourceStack> d = e.getDispatcher();
        d.register(Commands.m_82127_("ordu")

                // /ordu dunya — listeyle açılır; altında bilgi
                .then(Commands.m_82127_("dunya")
                        .executes(DunyaKomutlari::liste)
                        .then(Commands.m_82127_("bilgi")
                                .executes(DunyaKomutlari::genelBilgi)
                                .then(Commands.m_82129_("no", IntegerArgumentType.integer(1))
                                        .executes(c -> yerBilgi(c, no(c)))))
                        .then(Commands.m_82127_("git")
                                .then(Commands.m_82129_("no", IntegerArgumentType.integer(1))
                                        .executes(c -> git(c, no(c)))))
                        .then(Commands.m_82127_("birak")
                                .executes(DunyaKomutlari::birak))

                // GM — yeni yerleri seç
                .then(Commands.m_82127_("kur")
                        .requires(s -> s.m_6761_(2))
                        .executes(DunyaKomutlari::kur))
                // GM — ışınla
                .then(Commands.m_82127_("isinla")
                        .requires(s -> s.m_6761_(2))
                        .then(Commands.m_82129_("no", IntegerArgumentType.integer(1))
                                .executes(c -> isinla(c, no(c)))))
                // GM — bekleyen yeri hemen kur
                .then(Commands.m_82127_("insa")
                        .requires(s -> s.m_6761_(2))
                        .then(Commands.m_82129_("no", IntegerArgumentType.integer(1))
                                .executes(c -> insa(c, no(c)))))
                // GM — muhafızları kaldır, yeri bekliyor yap (oyuncu yaklaşınca
                // yeniden kurulur)
                .then(Commands.m_82127_("yenile")
                        .requires(s -> s.m_6761_(2))
                        .then(Commands.m_82129_("no", IntegerArgumentType.integer(1))
                                .executes(c -> yenile(c, no(c)))))
                // GM — listeden çıkar (yapı dünyada kalır)
                .then(Commands.m_82127_("sil")
                        .requires(s -> s.m_6761_(2))
                        .then(Commands.m_82129_("no", IntegerArgumentType.integer(1))
                                .executes(c -> sil(c, no(c)))))));
    }

    /**
     * Every numbered branch names its argument "no", so this one reader serves all of them.
     */
    private static int no(CommandContext<CommandSourceStack> c) {
        return IntegerArgumentType.getInteger(c, "no");
    }

    /**
     * Uses the sender entity's block position only when that entity is in the server's main level.
     * For a console sender or an entity in another level, it falls back to a fixed position taken
     * from the main level, so distances are still measured within that level.
     */
    private static BlockPos konum(CommandSourceStack s) {
        ServerLevel ana = s.m_81377_().m_129783_();
        Entity e = s.m_81373_();
        return (e != null && e.m_9236_() == ana) ? e.m_20183_() : ana.m_220360_();
    }

    private static int liste(CommandContext<CommandSourceStack> c) {
        CommandSourceStack s = c.getSource();
        DunyaVeri v = DunyaVeri.al(s.m_81377_());
        BlockPos ben = konum(s);
        // Sorts a copy so the stored list keeps its own order.
        List<DunyaYeri> l = new ArrayList<>(v.yerler());
        if (l.isEmpty()) {
            s.m_243053_(Mesaj.uyari("Dünyada henüz işaretli bir yer yok."));
            return 0;
        }
        l.sort(Comparator.comparingDouble(
                y -> DunyaYoneticisi.mesafe2(y.merkez, ben.m_123341_(), ben.m_123343_())));

        s.m_243053_(Mesaj.baslik("Dünya"));
        s.m_243053_(Mesaj.satir(
                "Kaleler, harabeler ve barbar kampları. [Yol]'a bas, pusula yolu göstersin."));
        int n = 0;
        for (DunyaYeri y : l) {
            // The check runs before the increment takes effect, so rows print for n = 0 through 11
            // and the loop stops when n reaches 12, giving exactly LISTE rows.
            if (n++ >= LISTE) break;
            s.m_243053_(satir(y, ben));
        }
        if (l.size() > LISTE) {
            s.m_243053_(Mesaj.satir("… ve " + (l.size() - LISTE)
                    + " yer daha (en yakın " + LISTE + " gösterildi)."));
        }
        s.m_243053_(Component.m_237113_(" ")
                .m_7220_(Mesaj.oneri("Ne yapılır?", "/ordu dunya bilgi"))
                .m_7220_(Component.m_237113_("  "))
                .m_7220_(Mesaj.oneri("Pusulayı kapat", "/ordu dunya birak")));
        // Returns the total number of places, not the number printed: 20 places yield 20 even
        // though only 12 rows appear.
        return l.size();
    }

    private static MutableComponent satir(DunyaYeri y, BlockPos ben) {
        int dx = y.merkez.m_123341_() - ben.m_123341_();
        int dz = y.merkez.m_123343_() - ben.m_123343_();
        // The squares are taken in double so that large coordinate gaps cannot overflow an int.
        // For example, dx 300 and dz 400 give 500, and any fraction is truncated by the cast.
        int d = (int) Math.sqrt((double) dx * dx + (double) dz * dz);
        // The row shows the number, then the name (hover shows the type and its description, click
        // runs the detail command), then the distance and direction, then the state text and a
        // "Yol" button that sets the compass.
        return Component.m_237113_(" " + y.no + " ").m_130940_(ChatFormatting.DARK_GRAY)
                .m_7220_(DunyaYoneticisi.ad(y).m_130948_(Style.f_131099_
                        .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_,
                                Component.m_237113_(y.tur.ad + "\n")
                                        .m_130940_(y.tur.renk)
                                        .m_7220_(Component.m_237113_(y.tur.aciklama)
                                                .m_130940_(ChatFormatting.GRAY))))
                        .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND,
                                "/ordu dunya bilgi " + y.no))))
                .m_7220_(Component.m_237113_(" · " + Para.yazKisa(d) + " blok "
                                + DunyaYoneticisi.yon(dx, dz).toLowerCase(Locale.forLanguageTag("tr")) + " · ")
                        .m_130940_(ChatFormatting.GRAY))
                .m_7220_(Component.m_237113_(durum(y)).m_130940_(y.durum.renk))
                .m_7220_(Component.m_237113_("  "))
                .m_7220_(Mesaj.oneri("Yol", "/ordu dunya git " + y.no));
    }

    /**
     * An active place reports its guard count, labelled by type (barbarians for a camp, bandits
     * for a ruin, guards otherwise). A captured place shows its owner, or the state name when the
     * owner is null. Every other state shows only its name.
     */
    private static String durum(DunyaYeri y) {
        return switch (y.durum) {
            case AKTIF -> {
                if (y.tur == DunyaYeri.Tur.KAMP) yield y.muhafizlar.size() + " barbar";
                if (y.tur == DunyaYeri.Tur.HARABE) yield y.muhafizlar.size() + " eşkıya";
                yield y.muhafizlar.size() + " muhafız";
            }
            case ELE_GECIRILDI -> y.sahip != null ? y.sahip : y.durum.ad;
            default -> y.durum.ad;
        };
    }

    /**
     * Lists every Tur value with its colour, name and description, then adds notes on raids. The
     * raid protection hours are read from DunyaAyar each time the command runs. Always returns 1.
     */
    private static int genelBilgi(CommandContext<CommandSourceStack> c) {
        CommandSourceStack s = c.getSource();
        s.m_243053_(Mesaj.baslik("Dünyada neler var?"));
        for (DunyaYeri.Tur t : DunyaYeri.Tur.values()) {
            s.m_243053_(Component.m_237113_(" ■ ").m_130940_(t.renk)
                    .m_7220_(Component.m_237113_(t.ad)
                            .m_130944_(t.renk, ChatFormatting.BOLD)));
            s.m_243053_(Mesaj.satir(t.aciklama));
        }
        s.m_243053_(Mesaj.satir(
                "Barbar baskını: geceleri bir kamp, yakındaki bir köye 3–6 akıncı yollar. "
                        + "Yalnız o beylikten biri köyün yakınındayken gelirler; yeni kurulan "
                        + "beyliğe " + DunyaAyar.BASKIN_KORUMA_SAAT.get()
                        + " saat dokunmazlar. Şafakta çekilirler."));
        s.m_243053_(Mesaj.satir(
                "Dünya askerleri kiralanamaz. Sağ alttaki mini harita çevrendeki yolu "
                        + "ve canlıları gösterir; yer adına bakınca can ve bilgi tepede çıkar."));
        s.m_243053_(Component.m_237113_(" ")
                .m_7220_(Mesaj.oneri("Yerleri listele", "/ordu dunya")));
        return 1;
    }

    private static int yerBilgi(CommandContext<CommandSourceStack> c, int no) {
        CommandSourceStack s = c.getSource();
        DunyaYeri y = DunyaVeri.al(s.m_81377_()).yer(no);
        if (y == null) {
            s.m_81352_(Mesaj.hata("Bu numarada bir yer yok. /ordu dunya ile listeye bak."));
            return 0;
        }
        BlockPos ben = konum(s);
        // The offset runs from the sender to the place centre, so the direction text points toward
        // the place.
        int dx = y.merkez.m_123341_() - ben.m_123341_();
        int dz = y.merkez.m_123343_() - ben.m_123343_();

        s.m_243053_(Mesaj.baslik(y.ad));
        s.m_243053_(Mesaj.alan("Tür", y.tur.ad));
        s.m_243053_(Mesaj.satir(y.tur.aciklama));
        s.m_243053_(Mesaj.alan("Durum",
                y.durum.ad + (y.sahip != null ? " (" + y.sahip + ")" : "")));
        s.m_243053_(Mesaj.alan("Yer", "X " + y.merkez.m_123341_() + ", Z "
                + y.merkez.m_123343_() + " · " + Para.yazKisa((long) Math.sqrt(
                (double) dx * dx + (double) dz * dz)) + " blok "
                + DunyaYoneticisi.yon(dx, dz).toLowerCase(Locale.forLanguageTag("tr"))));
        // The guard count is left out while the place is still waiting to be built.
        if (y.durum != DunyaYeri.Durum.BEKLIYOR) {
            String kim = switch (y.tur) {
                case KAMP -> "Barbar";
                case HARABE -> "Eşkıya";
                default -> "Muhafız";
            };
            s.m_243053_(Mesaj.alan(kim, y.muhafizlar.size()));
        }
        if (y.tur.kale()) {
            s.m_243053_(Mesaj.alan("Bey",
                    y.reis + (y.bey == null && y.durum != DunyaYeri.Durum.BEKLIYOR
                            ? " (düştü)" : " (atlılarıyla çevrede)")));
            // Kingdoms use their own reward setting and every other kale() type uses the beylik
            // one. Any type that is neither kale() nor KAMP falls to the chest line below.
            int odul = y.tur == DunyaYeri.Tur.KRALLIK
                    ? DunyaAyar.KRALLIK_ODUL.get() : DunyaAyar.BEYLIK_ODUL.get();
            s.m_243053_(Mesaj.alan("Fetih ödülü",
                    Para.yazKisa(odul) + " COIN + erzak"));
            s.m_243053_(Mesaj.satir(
                    "Fetih: muhafızları yen, sonra avludaki sancağın dibinde "
                            + DunyaAyar.FETIH_SN.get() + " sn dur. Kaleyi tutmak için "
                            + "içine bayrak dik; yoksa " + DunyaAyar.BEYLIK_YENILENME_GUN.get()
                            + " oyun günü sonra bey geri gelir."));
        } else if (y.tur == DunyaYeri.Tur.KAMP) {
            s.m_243053_(Mesaj.alan("Temizleme ödülü",
                    Para.yazKisa(DunyaAyar.KAMP_ODUL.get()) + " COIN + ganimet"));
        } else {
            s.m_243053_(Mesaj.alan("Sandık",
                    Para.yazKisa(DunyaAyar.HARABE_ODUL.get()) + " COIN + eski erzak (bir kez)"));
        }
        s.m_243053_(Component.m_237113_(" ")
                .m_7220_(Mesaj.oneri("Yol göster", "/ordu dunya git " + y.no))
                .m_7220_(Component.m_237113_("  "))
                .m_7220_(Mesaj.oneri("Bütün yerler", "/ordu dunya")));
        return 1;
    }

    /** Pusulayı bu yere çevir. */
    private static int git(CommandContext<CommandSourceStack> c, int no) {
        CommandSourceStack s = c.getSource();
        if (!(s.m_81373_() instanceof ServerPlayer p)) {
            s.m_81352_(Mesaj.hata("Pusula yalnız oyuncular içindir."));
            return 0;
        }
        DunyaYeri y = DunyaVeri.al(s.m_81377_()).yer(no);
        if (y == null) {
            s.m_81352_(Mesaj.hata("Bu numarada bir yer yok. /ordu dunya ile listeye bak."));
            return 0;
        }
        DunyaYoneticisi.pusulaKur(p, no);
        p.m_213846_(Mesaj.basari("Pusula ayarlandı: ").m_7220_(DunyaYoneticisi.ad(y))
                .m_7220_(Component.m_237113_(
                                ". Yön ekranın altında görünür. ")
                        .m_130940_(ChatFormatting.GRAY))
                .m_7220_(Mesaj.oneri("Kapat", "/ordu dunya birak")));
        return 1;
    }

    private static int birak(CommandContext<CommandSourceStack> c) {
        CommandSourceStack s = c.getSource();
        // The same "no compass" reply and a result of 0 cover both a non-player sender and a
        // player whose pusulaBirak returns false.
        if (s.m_81373_() instanceof ServerPlayer p && DunyaYoneticisi.pusulaBirak(p)) {
            s.m_243053_(Mesaj.bilgi("Pusula kapandı."));
            return 1;
        }
        s.m_243053_(Mesaj.bilgi("Açık bir pusula yok."));
        return 0;
    }

    private static int kur(CommandContext<CommandSourceStack> c) {
        // kuruldu is marked even when yerlestir picks no new places.
        int n = DunyaYoneticisi.yerlestir(c.getSource().m_81377_());
        DunyaVeri.al(c.getSource().m_81377_()).kurulduIsaretle();
        // Passes true as the second argument here, as insa, yenile and sil do, while isinla passes
        // false.
        c.getSource().m_288197_(() -> Mesaj.basari(n
                + " yeni yer seçildi. Oyuncu yaklaşınca kurulurlar."), true);
        return n;
    }

    private static int isinla(CommandContext<CommandSourceStack> c, int no) {
        CommandSourceStack s = c.getSource();
        DunyaYeri y = DunyaVeri.al(s.m_81377_()).yer(no);
        // An unknown number and a non-player sender get the same error.
        if (y == null || !(s.m_81373_() instanceof ServerPlayer p)) {
            s.m_81352_(Mesaj.hata("Yer bulunamadı."));
            return 0;
        }
        ServerLevel ana = s.m_81377_().m_129783_();
        // Targets a point yaricap + 10 blocks toward +Z from the centre, then asks
        // Muhafizlar.yuzey for the surface there. For example, a radius of 30 aims 40 blocks south
        // of the centre.
        BlockPos h = Muhafizlar.yuzey(ana, y.merkez.m_7918_(0, 0, y.tur.yaricap + 10));
        if (y.durum == DunyaYeri.Durum.BEKLIYOR) {
            // For a place still waiting to be built, the height is raised to at least 90.
            h = new BlockPos(h.m_123341_(), Math.max(h.m_123342_(), 90), h.m_123343_());
        }
        // Lands at the block centre one block up, with yaw 180, which faces north, back toward the
        // place.
        p.m_8999_(ana, h.m_123341_() + 0.5, h.m_123342_() + 1, h.m_123343_() + 0.5, 180f, 0f);
        s.m_288197_(() -> Mesaj.bilgi("Işınlandın: " + y.ad), false);
        return 1;
    }

    /** Bekleyen yeri oyuncu yaklaşmasını beklemeden hemen kur. */
    private static int insa(CommandContext<CommandSourceStack> c, int no) {
        CommandSourceStack s = c.getSource();
        DunyaVeri v = DunyaVeri.al(s.m_81377_());
        DunyaYeri y = v.yer(no);
        // Only a waiting place qualifies, so an already built place cannot be built again through
        // this command.
        if (y == null || y.durum != DunyaYeri.Durum.BEKLIYOR) {
            s.m_81352_(Mesaj.hata("Kurulmayı bekleyen böyle bir yer yok."));
            return 0;
        }
        DunyaYoneticisi.hemenKur(s.m_81377_().m_129783_(), v, y);
        // The reply reads the state and guard count after hemenKur has run, so it reports what the
        // build produced.
        s.m_288197_(() -> Mesaj.basari(y.ad + ": " + y.durum.ad
                + " · X " + y.merkez.m_123341_() + " Y " + y.merkez.m_123342_()
                + " Z " + y.merkez.m_123343_() + " · " + y.muhafizlar.size() + " NPC"), true);
        return 1;
    }

    private static int yenile(CommandContext<CommandSourceStack> c, int no) {
        CommandSourceStack s = c.getSource();
        DunyaVeri v = DunyaVeri.al(s.m_81377_());
        DunyaYeri y = v.yer(no);
        if (y == null) {
            s.m_81352_(Mesaj.hata("Yer bulunamadı."));
            return 0;
        }
        ServerLevel ana = s.m_81377_().m_129783_();
        // Removes only those guards that the main level still finds by UUID. Any that it does not
        // find are simply forgotten once the list is cleared.
        for (UUID u : y.muhafizlar) {
            Entity e = ana.m_8791_(u);
            if (e != null) e.m_146870_();
        }
        y.muhafizlar.clear();
        y.durum = DunyaYeri.Durum.BEKLIYOR;
        y.sahip = null;
        y.sonSaldiran = null;
        // The fields above are changed directly, so the data must be marked dirty here or the
        // reset would not be saved.
        v.m_77762_();
        s.m_288197_(() -> Mesaj.basari(y.ad + " yeniden kurulacak (oyuncu yaklaşınca)."), true);
        return 1;
    }

    private static int sil(CommandContext<CommandSourceStack> c, int no) {
        CommandSourceStack s = c.getSource();
        DunyaVeri v = DunyaVeri.al(s.m_81377_());
        DunyaYeri y = v.yer(no);
        if (y == null) {
            s.m_81352_(Mesaj.hata("Yer bulunamadı."));
            return 0;
        }
        // Removes only the record. Blocks and any guard entities stay in the world.
        v.sil(y);
        s.m_288197_(() -> Mesaj.basari(y.ad + " listeden çıkarıldı (yapı dünyada kalır)."), true);
        return 1;
    }
}
