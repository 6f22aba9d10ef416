/*
 * Manages treaty documents kept as NBT records in the shared OrduVeri data, in the "antlasmalar"
 * section keyed by UUID, with "antlasmaNumaralari" mapping each sequence number to that UUID. A
 * leader drafts a document tied to a blank paper item, edits its terms, and sends it as an offer.
 * The other side may sign, reject, or turn it into a counter-offer, which swaps the proposer,
 * raises the revision and clears signatures. Once both current leaders sign the same revision
 * before the deadline, the Uygulama registered for the type validates and enacts it. A daily call
 * expires stale offers and drafts and hands active documents to their handler.
 */
package com.fennolor.ordu.diplomasi;

import com.fennolor.ordu.Birlik;
import com.fennolor.ordu.Mesaj;
import com.fennolor.ordu.bolge.Bolgeler;
import com.fennolor.ordu.bolge.KralPostasi;
import com.fennolor.ordu.savas.SavasKurallari;
import com.fennolor.ordu.veri.OrduVeri;
import com.talhanation.recruits.FactionEvent;
import com.talhanation.recruits.FactionEvents;
import com.talhanation.recruits.world.RecruitsFaction;
import com.talhanation.recruits.world.RecruitsFactionManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** İki liderin hazırlayıp imzaladığı antlaşma belgelerinin kayıt ve durum işlemleri. */
public final class Antlasmalar {
    private Antlasmalar() {
    }

    /**
     * Hook that builds the prisoner-return action for two faction ids; only one can be registered
     * at a time, and a later registration replaces the earlier one.
     */
    @FunctionalInterface
    public interface EsirIadesi {
        Runnable uygula(MinecraftServer sunucu, String ilk, String ikinci);
    }

    /**
     * Per-type behaviour for documents. For every String-returning method, null means success and
     * a non-null value is the error message shown to the player.
     */
    public interface Uygulama {
        default String dogrula(MinecraftServer sunucu, Antlasma belge) {
            return null;
        }

        default String yururlugeAl(MinecraftServer sunucu, Antlasma belge) {
            return null;
        }

        /**
         * Default expiry: a document with bitis 35 is closed as SURESI_DOLDU on the call where gun
         * reaches 35, not before.
         */
        default void gun(MinecraftServer sunucu, Antlasma belge, long gun) {
            if (gun >= belge.bitis()) {
                kapat(sunucu, belge, Antlasma.Durum.SURESI_DOLDU, "süresi doldu.", false);
            }
        }

        /**
         * Default refusal, so a type without its own feshet cannot be cancelled early.
         */
        default String feshet(MinecraftServer sunucu, Antlasma belge, String veren) {
            return "Bu tür belge vadesinde kapanır.";
        }
    }

    /**
     * One handler per BelgeTuru; registering the same type again overwrites it. A type with no
     * handler can be signed but never enacted.
     */
    private static final Map<BelgeTuru, Uygulama> UYGULAMALAR = new EnumMap<>(BelgeTuru.class);
    private static EsirIadesi esirIadesi;

    public static void uygula(BelgeTuru tur, Uygulama islem) {
        UYGULAMALAR.put(tur, islem);
    }

    static Uygulama uygulama(BelgeTuru tur) {
        return UYGULAMALAR.get(tur);
    }

    public static void esirIadesi(EsirIadesi islem) {
        esirIadesi = islem;
    }

    static boolean iadeHazir() {
        return esirIadesi != null;
    }

    /**
     * Falls back to a no-op Runnable, so callers can run the result without checking whether a
     * hook was registered.
     */
    static Runnable esirIade(MinecraftServer sunucu, String alici, String veren) {
        return esirIadesi == null ? () -> {
        } : esirIadesi.uygula(sunucu, alici, veren);
    }

    public static void kaydet() {
        HaracBelgeleri.kaydet();
        BarisBelgeleri.kaydet();
        TicaretBelgeleri.kaydet();
        IttifakBelgeleri.kaydet();
        ToprakBelgeleri.kaydet();
        EsirBelgeleri.kaydet();
    }

    @SubscribeEvent
    public static void acilis(ServerStartedEvent e) {
        ToprakIslemi.toparla(e.getServer());
        HaracBelgeleri.aktar(e.getServer());
    }

    @SubscribeEvent
    public static void dagildi(FactionEvent.Disbanded e) {
        MinecraftServer sunucu = e.getLevel().m_7654_();
        String ulke = e.getFaction().getStringID();

        // Closes every document the disbanded faction is a party to while it is still a draft,
        // offered, signed or in force, sending an urgent notice. Documents already closed keep
        // their final state.
        for (Antlasma belge : hepsi(OrduVeri.al(sunucu))) {
            if (belge.taraf(ulke) && (belge.aktif() || belge.teklif()
                    || belge.durum() == Antlasma.Durum.IMZALI
                    || belge.durum() == Antlasma.Durum.TASLAK)) {
                kapat(sunucu, belge, Antlasma.Durum.FESHEDILDI, "taraflardan biri dağıldığı için kapandı.", true);
            }
        }
    }

    /** Aynı ülke kendisiyle anlaşmaya taraf olamaz; taraflardan biri verilmezse tüm aktif belgeler döner. */
    public static List<Antlasma> aktif(OrduVeri ordu, String ilk, String ikinci) {
        // A same-faction pair yields nothing. If either side is null, the pair filter is skipped
        // and every active document is returned.
        if (ilk != null && ilk.equals(ikinci)) {
            return List.of();
        }
        return hepsi(ordu).stream()
                .filter(Antlasma::aktif)
                .filter(x -> ilk == null || ikinci == null
                        || BarisBelgeleri.ayniTaraflar(x, ilk, ikinci))
                .toList();
    }

    public static boolean teminatli(OrduVeri ordu, UUID bayrak) {
        return ToprakIslemi.teminatli(ordu, bayrak, null);
    }

    public static List<Antlasma> hepsi(OrduVeri ordu) {
        // Builds wrappers for all stored records, skips any entry without an "id" UUID, and sorts
        // them by sequence number so callers see creation order.
        CompoundTag veriler = Bolgeler.bolum(ordu, "antlasmalar");
        List<Antlasma> belgeler = new ArrayList<>();

        for (String key : veriler.m_128431_()) {
            CompoundTag kayit = veriler.m_128469_(key);
            if (kayit.m_128403_("id")) {
                belgeler.add(new Antlasma(kayit));
            }
        }

        belgeler.sort(Comparator.comparingInt(Antlasma::no));
        return belgeler;
    }

    public static Antlasma bul(OrduVeri ordu, UUID id) {
        // Returns null when the record stored under that UUID carries no id.
        CompoundTag kayit = Bolgeler.bolum(ordu, "antlasmalar").m_128469_(id.toString());
        return kayit.m_128403_("id") ? new Antlasma(kayit) : null;
    }

    public static Antlasma bul(OrduVeri ordu, int no) {
        // Two-step lookup: the number index gives the UUID, and that UUID gives the record.
        CompoundTag indeks = Bolgeler.bolum(ordu, "antlasmaNumaralari")
                .m_128469_(Integer.toString(no));
        return indeks.m_128403_("id") ? bul(ordu, indeks.m_128342_("id")) : null;
    }

    public static Antlasma olustur(OrduVeri ordu, BelgeTuru tur, String ilkTaraf,
                                   String ikinciTaraf, String hazirlayan) {
        // The sequence counter lives in ordu.tac(); each call raises it by one, so numbers are
        // unique and increasing.
        int no = ordu.tac().m_128451_("antlasmaSira") + 1;
        ordu.tac().m_128405_("antlasmaSira", no);

        CompoundTag kayit = new CompoundTag();
        UUID id = UUID.randomUUID();
        kayit.m_128362_("id", id);
        kayit.m_128405_("no", no);
        kayit.m_128359_("tur", tur.name());
        // Side a and side b are fixed at creation. hazirlayan stays the original author, while
        // teklifEden starts equal to it and moves to whoever prepares a counter-offer.
        kayit.m_128359_("a", ilkTaraf);
        kayit.m_128359_("b", ikinciTaraf);
        kayit.m_128359_("hazirlayan", hazirlayan);
        kayit.m_128359_("teklifEden", hazirlayan);
        kayit.m_128356_("olusturma", ordu.ekonomikGun());
        // Revision 1 marks a first offer. gonder and imzala treat any higher revision as a
        // counter-offer.
        kayit.m_128405_("revizyon", 1);
        kayit.m_128365_("sartlar", BelgeSartlari.varsayilan(tur));

        Antlasma belge = new Antlasma(kayit);
        belge.durum(Antlasma.Durum.TASLAK);
        // The record is stored and indexed by number before the data is marked dirty, so both
        // lookups work at once.
        Bolgeler.bolum(ordu, "antlasmalar").m_128365_(id.toString(), kayit);
        CompoundTag indeks = new CompoundTag();
        indeks.m_128362_("id", id);
        Bolgeler.bolum(ordu, "antlasmaNumaralari").m_128365_(Integer.toString(no), indeks);
        ordu.m_77762_();
        return belge;
    }

    public static RecruitsFaction ulke(String ad) {
        // Tries an exact id match first, then the first faction whose display name or id matches
        // case-insensitively. It returns null if the faction manager is not yet available or the
        // name is null.
        RecruitsFactionManager yonetici = FactionEvents.recruitsFactionManager;
        if (ad == null || yonetici == null) {
            return null;
        }

        RecruitsFaction faksiyon = yonetici.getFactionByStringID(ad);
        if (faksiyon != null) {
            return faksiyon;
        }

        return yonetici.getFactions().stream()
                .filter(x -> ad.equalsIgnoreCase(x.getTeamDisplayName()) || ad.equalsIgnoreCase(x.getStringID()))
                .findFirst()
                .orElse(null);
    }

    public static String ad(String ulke) {
        return SavasKurallari.ulkeAdi(ulke);
    }

    /** Yalnız taraf ülkenin güncel lideri belge hazırlayıp imzalayabilir. */
    public static boolean lider(ServerPlayer oyuncu, String ulke) {
        // The player must belong to the faction and also be its current leader; membership alone
        // is not enough.
        return ulke != null && ulke.equals(Birlik.takim(oyuncu))
                && guncelImzaci(ulke, oyuncu.m_20148_());
    }

    public static boolean guncelImzaci(String ulke, UUID imza) {
        RecruitsFaction faksiyon = ulke(ulke);
        // A signature counts only if it still matches the faction's leader UUID at the time of the
        // check.
        return faksiyon != null && imza.equals(faksiyon.getTeamLeaderUUID());
    }

    public static boolean insanUlkesi(RecruitsFaction faksiyon) {
        // Counts a faction as player-run only when a leader UUID other than new UUID(0, 0) is set
        // and the leader name is non-blank.
        return faksiyon != null && faksiyon.getTeamLeaderUUID() != null
                && !new UUID(0, 0).equals(faksiyon.getTeamLeaderUUID())
                && faksiyon.getTeamLeaderName() != null
                && !faksiyon.getTeamLeaderName().isBlank();
    }

    public static boolean gorebilir(ServerPlayer oyuncu, Antlasma belge) {
        String ulke = Birlik.takim(oyuncu);
        // Parties can see every stage except a draft, which only the side currently preparing it
        // (teklifEden) can see.
        return belge.taraf(ulke) && (belge.durum() != Antlasma.Durum.TASLAK
                || belge.veri().m_128461_("teklifEden").equals(ulke));
    }

    /**
     * Returns 0 so command handlers can pass it on as a failed command result.
     */
    public static int hata(ServerPlayer oyuncu, String mesaj) {
        oyuncu.m_213846_(Mesaj.hata(mesaj));
        return 0;
    }

    /**
     * Returns 1 as a successful command result.
     */
    public static int basari(ServerPlayer oyuncu, String mesaj) {
        oyuncu.m_213846_(Mesaj.basari(mesaj));
        return 1;
    }

    /** Önce ana el, sonra yan el boş belge için denenir. */
    static ItemStack bosBelge(ServerPlayer oyuncu) {
        if (AntlasmaBelgesi.bos(oyuncu.m_21205_())) {
            return oyuncu.m_21205_();
        } else if (AntlasmaBelgesi.bos(oyuncu.m_21206_())) {
            return oyuncu.m_21206_();
        }
        // Returns the empty stack when neither hand holds a blank document; callers detect this
        // with m_41619_.
        return ItemStack.f_41583_;
    }

    static int hazirla(ServerPlayer oyuncu, BelgeTuru tur, String hedef) {
        return hazirla(oyuncu, tur, hedef, 0);
    }

    public static int hazirla(ServerPlayer oyuncu, BelgeTuru tur, String hedef, int esir) {
        String kendi = Birlik.takim(oyuncu);
        RecruitsFaction hedefUlke = ulke(hedef);
        if (!lider(oyuncu, kendi)) {
            return hata(oyuncu, "Belgeyi beylik lideri hazırlayabilir.");
        }
        if (!insanUlkesi(hedefUlke) || kendi.equals(hedefUlke.getStringID())) {
            return hata(oyuncu, "Başka bir oyuncu beyliği seç.");
        }
        ItemStack kagit = bosBelge(oyuncu);
        if (kagit.m_41619_()) {
            return hata(oyuncu, "Elinde boş antlaşma belgesi olmalı.");
        }

        OrduVeri ordu = OrduVeri.al(oyuncu.f_8924_);
        String bId = hedefUlke.getStringID();
        // For HARAC the target becomes side a and the preparer side b. The preparer is still
        // recorded as teklifEden.
        Antlasma belge = tur == BelgeTuru.HARAC
                ? olustur(ordu, tur, bId, kendi, kendi)
                : olustur(ordu, tur, kendi, bId, kendi);
        // A prisoner count is written only for FIDYE and only when it is positive; a count of 0
        // leaves the default terms.
        if (esir > 0 && tur == BelgeTuru.FIDYE) {
            belge.sartlar().m_128405_("esir", esir);
        }
        AntlasmaBelgesi.bagla(kagit, belge);
        return DiplomasiKomutlari.goster(oyuncu, belge);
    }

    /**
     * Terms can change only while the document is a draft, and only for the current leader of the
     * proposing side.
     */
    static boolean duzenler(ServerPlayer oyuncu, Antlasma belge) {
        return belge.durum() == Antlasma.Durum.TASLAK
                && lider(oyuncu, belge.veri().m_128461_("teklifEden"));
    }

    public static int gonder(ServerPlayer oyuncu, Antlasma belge) {
        if (!duzenler(oyuncu, belge)) {
            return hata(oyuncu, "Yalnız kendi taslağını gönderebilirsin.");
        }
        Uygulama islem = UYGULAMALAR.get(belge.tur());
        if (islem != null) {
            String hata = islem.dogrula(oyuncu.f_8924_, belge);
            if (hata != null) {
                return hata(oyuncu, hata);
            }
        }

        OrduVeri ordu = OrduVeri.al(oyuncu.f_8924_);
        // The offer deadline is three economic days away. Sent on day 10, sonTeklif is 13: imzala
        // refuses from day 13 on, and gun closes the document on day 13.
        belge.durum(belge.veri().m_128451_("revizyon") > 1
                ? Antlasma.Durum.KARSI_TEKLIF : Antlasma.Durum.TEKLIF);
        belge.veri().m_128356_("sonTeklif", ordu.ekonomikGun() + 3L);
        ordu.m_77762_();
        String a = belge.veri().m_128461_("teklifEden");
        // Only the receiving side is notified, because the sender sees the document shown to them
        // directly.
        KralPostasi.bildir(oyuncu.f_8924_, belge.diger(a),
                ad(a) + " gönderdi · " + belge.etiket(),
                belge.komut(), false);
        return DiplomasiKomutlari.goster(oyuncu, belge);
    }

    static int duzenle(ServerPlayer oyuncu, Antlasma belge, String alan, String deger) {
        if (!duzenler(oyuncu, belge)) {
            return hata(oyuncu, "Şartlar yalnız kendi taslağında değişir.");
        }
        if (!BelgeSartlari.degistir(belge, alan, deger)) {
            return hata(oyuncu, "Bu şart veya değer belge türüne uygun değil.");
        }
        OrduVeri.al(oyuncu.f_8924_).m_77762_();
        return DiplomasiKomutlari.goster(oyuncu, belge);
    }

    static int karsiTeklif(ServerPlayer oyuncu, Antlasma belge) {
        String kendi = Birlik.takim(oyuncu);
        // Only the current leader of the addressed party may counter an open offer; the proposing
        // side cannot counter itself.
        if (!belge.teklif() || !belge.taraf(kendi) || !lider(oyuncu, kendi)
                || kendi.equals(belge.veri().m_128461_("teklifEden"))) {
            return hata(oyuncu, "Karşı teklifi yalnız teklifin muhatabı hazırlayabilir.");
        }

        // The countering side becomes proposer, and the creation day resets, which restarts the
        // 30-day draft archive clock in gun. The revision bump makes signatures on the old
        // revision unusable through the revision check in imzala.
        belge.veri().m_128359_("teklifEden", kendi);
        belge.veri().m_128356_("olusturma", OrduVeri.al(oyuncu.f_8924_).ekonomikGun());
        belge.veri().m_128405_("revizyon", belge.veri().m_128451_("revizyon") + 1);
        imzalariSil(belge);
        belge.durum(Antlasma.Durum.TASLAK);
        OrduVeri.al(oyuncu.f_8924_).m_77762_();
        KralPostasi.bildir(oyuncu.f_8924_, belge.diger(kendi),
                belge.etiket() + " karşı teklif için düzenleniyor.",
                belge.komut(), false);
        return DiplomasiKomutlari.goster(oyuncu, belge);
    }

    public static int imzala(ServerPlayer oyuncu, Antlasma belge, int revizyon) {
        String kendi = Birlik.takim(oyuncu);
        OrduVeri ordu = OrduVeri.al(oyuncu.f_8924_);
        if (!belge.taraf(kendi) || !lider(oyuncu, kendi)) {
            return hata(oyuncu, "Bu beylik adına imza atamazsın.");
        }
        // Signing needs an open offer, or IMZALI after a failed enactment, before the deadline
        // day, and the revision the signer saw. For example, a player passing revision 1 while the
        // document is at 2 is refused.
        if ((!belge.teklif() && belge.durum() != Antlasma.Durum.IMZALI)
                || ordu.ekonomikGun() >= belge.sonTeklif()
                || revizyon != belge.veri().m_128451_("revizyon")) {
            return hata(oyuncu, "Belgenin güncel teklifini açıp imzala.");
        }

        CompoundTag kayit = belge.veri();
        // The signature key depends only on the signer's side, so signing twice as the same side
        // just overwrites that side's signature.
        String anahtar = belge.a().equals(kendi) ? "imzaA" : "imzaB";
        kayit.m_128362_(anahtar, oyuncu.m_20148_());
        ordu.m_77762_();

        // With one signature missing, the other side is prompted and nothing further happens.
        if (!kayit.m_128403_("imzaA") || !kayit.m_128403_("imzaB")) {
            KralPostasi.bildir(oyuncu.f_8924_, belge.diger(kendi),
                    ad(kendi) + " imzaladı · " + belge.etiket(),
                    belge.komut(), false);
            return basari(oyuncu, belge.etiket() + " imzalandı. Diğer liderin imzası bekleniyor.");
        }
        // Both signatures are checked again once the second arrives, since a leader may have
        // changed in between. On a mismatch both signatures are cleared and the document returns
        // to its offer state.
        if (!guncelImzaci(belge.a(), kayit.m_128342_("imzaA"))
                || !guncelImzaci(belge.b(), kayit.m_128342_("imzaB"))) {
            imzalariSil(belge);
            belge.durum(kayit.m_128451_("revizyon") > 1
                    ? Antlasma.Durum.KARSI_TEKLIF : Antlasma.Durum.TEKLIF);
            return hata(oyuncu, "Lider değişti. İki tarafın güncel lideri yeniden imzalamalı.");
        }

        // The document is set to IMZALI before the handler lookup, so a type without a handler
        // stays signed rather than staying in the offer state.
        belge.durum(Antlasma.Durum.IMZALI);
        Uygulama islem = UYGULAMALAR.get(belge.tur());
        if (islem == null) {
            return hata(oyuncu, "İmzalar alındı. Bu belge türü henüz yürürlüğe alınamıyor.");
        }

        String hata = islem.dogrula(oyuncu.f_8924_, belge);
        if (hata != null) {
            return hata(oyuncu, hata);
        }
        // The term comes from the "sure" condition. Enacted on day 20 with sure 15, bitis is 35,
        // which the default Uygulama.gun closes on.
        kayit.m_128356_("baslangic", ordu.ekonomikGun());
        kayit.m_128356_("bitis", ordu.ekonomikGun() + belge.sayi("sure"));
        belge.durum(Antlasma.Durum.YURURLUKTE);
        String uygulama = islem.yururlugeAl(oyuncu.f_8924_, belge);
        // On enactment failure, a territory operation still waiting in ToprakIslemi keeps the
        // document in force with its dates. Otherwise it drops back to IMZALI without dates, which
        // imzala accepts for another attempt before the deadline.
        if (uygulama != null) {
            if (ToprakIslemi.bekliyor(ordu, belge)) {
                return hata(oyuncu, uygulama + " İşlem kaydı korunuyor.");
            }
            belge.durum(Antlasma.Durum.IMZALI);
            kayit.m_128473_("baslangic");
            kayit.m_128473_("bitis");
            return hata(oyuncu, uygulama);
        }
        // The handler may have changed the state during enactment, so the announcement goes out
        // only if the document is still active.
        if (belge.aktif()) {
            bildir(oyuncu.f_8924_, belge, "yürürlüğe girdi.", false);
        }
        return 1;
    }

    static int vazgec(ServerPlayer oyuncu, Antlasma belge, boolean geri) {
        String ulke = Birlik.takim(oyuncu);
        if (!belge.taraf(ulke) || !lider(oyuncu, ulke)) {
            return hata(oyuncu, "Bu işlem için tarafın lideri olmalısın.");
        }

        // Only the proposer can withdraw (draft, offer or signed), and only the other side can
        // reject (offer or signed); every other combination is refused.
        boolean teklifEden = ulke.equals(belge.veri().m_128461_("teklifEden"));
        if (geri && teklifEden && (belge.teklif()
                || belge.durum() == Antlasma.Durum.TASLAK
                || belge.durum() == Antlasma.Durum.IMZALI)) {
            kapat(oyuncu.f_8924_, belge, Antlasma.Durum.GERI_CEKILDI, "geri çekildi.", false);
        } else if (!geri && !teklifEden && (belge.teklif()
                || belge.durum() == Antlasma.Durum.IMZALI)) {
            kapat(oyuncu.f_8924_, belge, Antlasma.Durum.REDDEDILDI, "reddedildi.", false);
        } else {
            return hata(oyuncu, "Belge bu işleme uygun değil.");
        }
        return 1;
    }

    static int feshet(ServerPlayer oyuncu, Antlasma belge) {
        String ulke = Birlik.takim(oyuncu);
        if (!belge.taraf(ulke) || !lider(oyuncu, ulke) || !belge.aktif()) {
            return hata(oyuncu, "Yürürlükteki belgeyi taraf lideri feshedebilir.");
        }
        Uygulama islem = UYGULAMALAR.get(belge.tur());
        // The handler decides whether early cancellation is allowed and performs it; a null result
        // means it succeeded.
        String hata = islem == null ? "Bu belge feshedilemez." : islem.feshet(oyuncu.f_8924_, belge, ulke);
        return hata == null ? 1 : hata(oyuncu, hata);
    }

    private static void imzalariSil(Antlasma belge) {
        belge.veri().m_128473_("imzaA");
        belge.veri().m_128473_("imzaB");
    }

    public static void bildir(MinecraftServer sunucu, Antlasma belge, String mesaj, boolean acil) {
        KralPostasi.bildir(sunucu, belge.a(), belge.etiket() + " " + mesaj,
                belge.komut(), acil);
        KralPostasi.bildir(sunucu, belge.b(), belge.etiket() + " " + mesaj,
                belge.komut(), acil);
    }

    public static void kapat(MinecraftServer sunucu, Antlasma belge, Antlasma.Durum durum,
                             String mesaj, boolean acil) {
        belge.durum(durum);
        // Records the closing economic day next to the new final state.
        belge.veri().m_128356_("kapanis", OrduVeri.al(sunucu).ekonomikGun());
        OrduVeri.al(sunucu).m_77762_();
        bildir(sunucu, belge, mesaj, acil);
    }

    /**
     * Each document hits at most one branch per day. Expired offers and signed documents close
     * first; drafts close 30 days after olusturma, so one created on day 5 is archived on day 35;
     * and only active documents reach their handler.
     */
    public static void gun(MinecraftServer sunucu, long gun) {
        OrduVeri ordu = OrduVeri.al(sunucu);
        for (Antlasma belge : hepsi(ordu)) {
            if ((belge.teklif() || belge.durum() == Antlasma.Durum.IMZALI)
                    && gun >= belge.sonTeklif()) {
                kapat(sunucu, belge, Antlasma.Durum.SURESI_DOLDU, "için imza süresi doldu.", false);
            } else if (belge.durum() == Antlasma.Durum.TASLAK
                    && gun >= belge.veri().m_128454_("olusturma") + 30L) {
                kapat(sunucu, belge, Antlasma.Durum.SURESI_DOLDU, "taslağı arşivlendi.", false);
            } else if (belge.aktif()) {
                Uygulama islem = UYGULAMALAR.get(belge.tur());
                if (islem != null) {
                    islem.gun(sunucu, belge, gun);
                }
            }
        }
    }
}
