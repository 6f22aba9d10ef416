/*
 * Enforces faction war rules on the server through Forge event handlers. It cancels attacks
 * between combatants when a rule gives a reason, and it cancels relation changes to enemy that a
 * treaty forbids. It records war declarations when a relation becomes enemy, zeroes siege damage
 * while a siege is blocked, and writes two-way truces after a successful siege. The static maps
 * hold per-claim snapshots of defender and attackers, which are taken at siege start and on every
 * tick, read on success, and cleared on success or end. The static override flag decides the war
 * hour and suspends the declaration, truce and protection checks; the public check methods return
 * a reason string, or null when nothing blocks.
 */
package com.fennolor.ordu.savas;

import com.fennolor.ordu.Birlik;
import com.fennolor.ordu.Mesaj;
import com.fennolor.ordu.OrduAyar;
import com.fennolor.ordu.bolge.KralPostasi;
import com.fennolor.ordu.diplomasi.Antlasmalar;
import com.fennolor.ordu.diplomasi.BarisBelgeleri;
import com.fennolor.ordu.veri.OrduVeri;
import com.talhanation.recruits.ClaimEvents;
import com.talhanation.recruits.DiplomacyEvent;
import com.talhanation.recruits.FactionEvents;
import com.talhanation.recruits.SiegeEvent;
import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.recruits.world.RecruitsClaim;
import com.talhanation.recruits.world.RecruitsDiplomacyManager;
import com.talhanation.recruits.world.RecruitsFaction;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Savaş kurallarını uygular.
 *
 *  • Savaş saati: kuşatmalar yalnız ayarlanan günlerde ve saatlerde ilerler.
 *  • Savaş ilanı: iki ülke savaşa düşünce ilan kaydı oluşur.
 *    Kuşatma en erken "ilan bekleme süresi" sonra başlayabilir.
 *  • Ateşkes: başarılı kuşatmadan sonra taraflar belirli süre birbirine saldıramaz.
 *  • Yeni beylik koruması: kuruluşun üzerinden süre geçene kadar saldırılamaz.
 *  • Başkent: ülkenin başka toprağı kaldıkça başkent alınamaz.
 *  • Kuşatma ilerlemiyorsa yakındaki oyunculara nedeni bildirilir.
 */
public final class SavasKurallari {

    private SavasKurallari() {}

    /** Kuşatma başına son uyarı zamanı; uyarıları dakikada bire sınırlar. */
    private static final Map<UUID, Long> SON_UYARI = new HashMap<>();

    /** Kuşatma bitmeden kaydedilen taraf sahipleri — kazanan-kaybeden ayrımı için. */
    private static final Map<UUID, String> SAVUNAN = new HashMap<>();

    /** Saldırıyı başlatan ülke(ler) — başarılı kuşatmada ateşkesin tarafları. */
    private static final Map<UUID, List<String>> SALDIRAN = new HashMap<>();

    /**
     * Yönetici komutlarıyla zorla açma/kapatma: null = normal saat, true/false = saatten bağımsız.
     * Zorlama varken savaş ilanı, ateşkes ve koruma denetimleri de askıya alınır.
     */
    private static Boolean zorla;

    /** Oyuncu başına son barış uyarısı zamanı; uyarıları üç saniyede bire sınırlar. */
    private static final Map<UUID, Long> PVP_UYARI = new HashMap<>();

    /**
     * Runs at HIGH priority. The full war rules apply only when the PVP-only-in-war setting is on
     * and either the war rules are enabled or an override is set. For example, with PVP-only on,
     * rules off and no override, genelKural is false and only treaties can block a hit.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void baristaHasar(LivingAttackEvent olay) {
        boolean genelKural = OrduAyar.PVP_YALNIZ_SAVASTA.get()
                && (OrduAyar.SAVAS_KURALLARI.get() || zorla != null);
        LivingEntity hedef = olay.getEntity();
        if (hedef.m_9236_().m_5776_() || !savasan(hedef)) return;
        // The responsible entity comes from the damage source; sourceless and self-inflicted
        // damage is ignored.
        Entity vuran = olay.getSource().m_7639_();
        if (vuran == null || vuran == hedef || !savasan(vuran)) return;
        if (vuran instanceof Player oyuncu && (oyuncu.m_7500_() && oyuncu.m_20310_(2))) return;
        String a = Birlik.takim(vuran), b = Birlik.takim(hedef);
        // Members of one team are never blocked here; a null team never matches, so it falls
        // through to the reason chosen below.
        if (a != null && a.equals(b)) return;
        MinecraftServer s = hedef.m_20194_();
        if (s == null) return;
        // Genel kural açıksa savaş kuralları uygulanır; değilse yalnız antlaşmalar saldırıyı engeller.
        String neden = genelKural ? (a == null || b == null ? "Ülkesi olmayanlar savaşamaz." : saldiriEngeli(s, a, b))
                : a == null || b == null ? null : BarisBelgeleri.saldiriEngeli(OrduVeri.al(s), a, b);
        // A null reason lets the attack through; otherwise the event is canceled before
        // lower-priority handlers see it.
        if (neden == null) return;
        olay.setCanceled(true);
        if (vuran instanceof ServerPlayer sunucuOyuncu) {
            // Throttles warnings to one per 3000 ms per attacking player, counted from the last
            // warning actually sent: hits at 0 s, 2 s and 4 s produce messages at 0 s and 4 s.
            long simdi = System.currentTimeMillis();
            Long son = PVP_UYARI.get(sunucuOyuncu.m_20148_());
            if (son == null || simdi - son > 3000) {
                PVP_UYARI.put(sunucuOyuncu.m_20148_(), simdi);
                sunucuOyuncu.m_5661_(Mesaj.uyari("Barış zamanı: " + neden), true);
            }
        }
    }

    /**
     * Recruits without an owner UUID never count as combatants, so attacks on or by them pass
     * untouched.
     */
    private static boolean savasan(Entity e) {
        return (e instanceof Player oyuncu && !oyuncu.m_5833_())
                || (e instanceof AbstractRecruitEntity asker && asker.getOwnerUUID() != null);
    }

    /** Yönetici komutu için savaş saatini sabitler; null = normal saate döner. */
    public static void zorla(@Nullable Boolean deger) { zorla = deger; }

    @Nullable
    public static Boolean zorlama() { return zorla; }

    /**
     * ZoneId.of throws on an unknown zone string; the catch falls back to the system default zone.
     */
    private static ZoneId dilim() {
        try { return ZoneId.of(OrduAyar.SAAT_DILIMI.get()); }
        catch (Exception e) { return ZoneId.systemDefault(); }
    }

    /**
     * Entries are trimmed and upper-cased, so " friday " becomes FRIDAY; unrecognized entries are
     * silently dropped. An empty set means no war day at all.
     */
    private static Set<DayOfWeek> gunler() {
        Set<DayOfWeek> s = EnumSet.noneOf(DayOfWeek.class);
        for (String g : OrduAyar.SAVAS_GUNLERI.get()) {
            try { s.add(DayOfWeek.valueOf(g.trim().toUpperCase(Locale.ROOT))); } catch (Exception ignored) {}
        }
        return s;
    }

    /** Şu an savaş saati mi? */
    public static boolean savasSaati() {
        // The override wins over the configuration and the clock.
        if (zorla != null) return zorla;
        // With war rules disabled, every moment counts as war hour.
        if (!OrduAyar.SAVAS_KURALLARI.get()) return true;
        ZonedDateTime n = ZonedDateTime.now(dilim());
        int saat = n.getHour();
        // The hour window is half-open: start 20 and end 23 give 20:00 to 22:59. If the start is
        // not below the end, the result is never true, because the window does not wrap past
        // midnight.
        return gunler().contains(n.getDayOfWeek())
                && saat >= OrduAyar.SAVAS_BASLANGIC.get()
                && saat < OrduAyar.SAVAS_BITIS.get();
    }

    /** Bir sonraki savaş saati başlangıcı (insan-dostu metin). */
    public static String sonrakiSavasSaati() {
        ZonedDateTime n = ZonedDateTime.now(dilim());
        Set<DayOfWeek> g = gunler();
        if (g.isEmpty()) return "tanımlı değil";
        // Checks today and the next seven days at the start hour, and the candidate must lie
        // strictly after now. On a Friday at 21:00, with only FRIDAY set and start 20, today is
        // already past, so i=7 gives next Friday 20:00.
        for (int i = 0; i < 8; i++) {
            ZonedDateTime gun = n.plusDays(i).withHour(OrduAyar.SAVAS_BASLANGIC.get()).withMinute(0).withSecond(0);
            if (g.contains(gun.getDayOfWeek()) && gun.isAfter(n)) return tarih(gun);
        }
        return "tanımlı değil";
    }

    /** Gün adıyla birlikte tarih (ör. "Cuma 25.07 20:00"). */
    public static String tarih(ZonedDateTime z) {
        // The day name is in Turkish; the pattern carries no year.
        String gun = z.getDayOfWeek().getDisplayName(TextStyle.FULL, new Locale("tr", "TR"));
        return gun + " " + z.format(DateTimeFormatter.ofPattern("dd.MM HH:mm"));
    }

    /** Bir epoch-ms damgasını aynı okunur biçime çevirir. */
    public static String tarih(long ms) {
        // The timestamp is shown in the configured zone, the same one savasSaati uses.
        return tarih(Instant.ofEpochMilli(ms).atZone(dilim()));
    }

    /**
     * Returns "?" for null. It falls back to the raw ID when the faction manager is absent, when
     * the faction is unknown, or when its display name is empty.
     */
    private static String ad(@Nullable String ulke) {
        if (ulke == null) return "?";
        if (FactionEvents.recruitsFactionManager != null) {
            RecruitsFaction f = FactionEvents.recruitsFactionManager.getFactionByStringID(ulke);
            if (f != null && f.getTeamDisplayName() != null && !f.getTeamDisplayName().isEmpty())
                return f.getTeamDisplayName();
        }
        return ulke;
    }

    private static void duyur(MinecraftServer s, Component metin) {
        s.m_6846_().m_240416_(metin, false);
    }

    // ════════════════════════════════ SAVAŞ İLANI / ATEŞKES ════════════════════════════════

    /** Antlaşma saldırıyı engelliyorsa düşmanlığa geçişi iptal eder ve ilk ülkenin liderini uyarır. */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void antlasmayiKoru(DiplomacyEvent.RelationChanged olay) {
        // Runs at HIGHEST priority so that a cancel here reaches iliskiDegisti, which runs at
        // LOWEST and skips canceled events. Only cancelable changes to ENEMY are examined.
        if (olay.isCancelable() && olay.getLevel() != null
                && olay.getNewStatus() == RecruitsDiplomacyManager.DiplomacyStatus.ENEMY) {
            MinecraftServer s = olay.getLevel().m_7654_();
            String neden = BarisBelgeleri.saldiriEngeli(OrduVeri.al(s), olay.getFactionA(), olay.getFactionB());
            if (neden == null) return;
            olay.setCanceled(true);
            RecruitsFaction f = Antlasmalar.ulke(olay.getFactionA());
            // Without a faction or leader UUID the cancel still stands and nobody is told; the
            // leader is messaged only if online.
            if (f == null || f.getTeamLeaderUUID() == null) return;
            ServerPlayer lider = s.m_6846_().m_11259_(f.getTeamLeaderUUID());
            if (lider != null) lider.m_213846_(Mesaj.uyari(neden));
        }
    }

    /** Diplomasi ilişkisi değişince: savaş ilanı kaydı aç / savaş sona erdiyse ilan kaydını kaldır. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void iliskiDegisti(DiplomacyEvent.RelationChanged olay) {
        // Skipping canceled events keeps a change blocked by a treaty from creating a declaration.
        if (olay.isCancelable() && olay.isCanceled()) return;
        ServerLevel l = olay.getLevel();
        if (l == null) return;
        MinecraftServer s = l.m_7654_();
        OrduVeri v = OrduVeri.al(s);
        String a = olay.getFactionA(), b = olay.getFactionB();

        if (olay.getNewStatus() == RecruitsDiplomacyManager.DiplomacyStatus.ENEMY
                && olay.getOldStatus() != RecruitsDiplomacyManager.DiplomacyStatus.ENEMY) {
            v.korumaBitir(a); // savaş açan ülkenin yeni beylik koruması biter
            // A declaration is recorded only when none exists for the pair, so re-entering
            // hostility keeps the original timestamp and does not restart preparation.
            if (v.ilan(a, b) == null) {
                long simdi = System.currentTimeMillis();
                v.ilanEt(a, b, simdi);
                // The ready time is the declaration time plus the wait: with a 24-hour wait it is
                // now + 86,400,000 ms.
                long hazir = simdi + OrduAyar.ILAN_BEKLEME_SAAT.get() * 3_600_000L;
                duyur(s, Mesaj.uyari(ad(a) + ", " + ad(b)
                        + " ülkesine savaş açtı! Kuşatmalar en erken " + tarih(hazir)
                        + " sonrasındaki ilk savaş saatinde başlayabilir."));
            }
        } else if (olay.getOldStatus() == RecruitsDiplomacyManager.DiplomacyStatus.ENEMY
                && olay.getNewStatus() != RecruitsDiplomacyManager.DiplomacyStatus.ENEMY) {
            // Relations are checked per direction, so the record is removed only once b no longer
            // counts a as an enemy either.
            if (Birlik.iliski(b, a) != RecruitsDiplomacyManager.DiplomacyStatus.ENEMY) {
                v.ilanKaldir(a, b);
                duyur(s, Mesaj.basari(ad(a) + " ile " + ad(b) + " arasında savaş sona erdi."));
            }
        }
    }

    // ════════════════════════════════ KUŞATMA ════════════════════════════════

    @Nullable
    private static String sahip(RecruitsClaim c) {
        // Null for an unowned claim; otherwise the owner's string ID.
        return c.getOwnerFaction() == null ? null : c.getOwnerFaction().getStringID();
    }

    /**
     * Called on start and on every tick so the snapshot stays current until ownership changes. A
     * null owner or an empty attacker list leaves the earlier entry in place, and null attackers
     * are skipped.
     */
    private static void hatirla(RecruitsClaim c) {
        String savunan = sahip(c);
        if (savunan != null) SAVUNAN.put(c.getUUID(), savunan);
        List<String> l = new ArrayList<>();
        for (RecruitsFaction f : c.attackingParties) if (f != null) l.add(f.getStringID());
        if (!l.isEmpty()) SALDIRAN.put(c.getUUID(), l);
    }

    /**
     * Bayrak toprağı kuşatılamaz. Engelsiz kuşatma herkese duyurulur ve savunan ülkeye
     * haber verilir.
     */
    @SubscribeEvent
    public static void kusatmaBasladi(SiegeEvent.Start olay) {
        RecruitsClaim c = olay.getClaim();
        // A siege on flag territory is canceled at the start; a siege blocked by engel is not
        // canceled, it only loses its damage on each tick.
        if (bayrakTopragi(olay.getLevel().m_7654_(), c)) { olay.setCanceled(true); return; }
        hatirla(c);
        // With the war rules off and no override nothing blocks the siege, as in kusatmaTick.
        String engel = !OrduAyar.SAVAS_KURALLARI.get() && zorla == null ? null : engel(olay.getLevel().m_7654_(), c);
        String saldiran = c.attackingParties.isEmpty() ? "?" : ad(c.attackingParties.get(0).getStringID());
        // Only an unblocked start is announced, and the defending country is notified with the
        // command hint.
        if (engel == null) {
            duyur(olay.getLevel().m_7654_(), Mesaj.basari(saldiran + ", " + ad(sahip(c))
                    + " ülkesinin " + c.getName() + " toprağını kuşatıyor!"));
            String savunan = sahip(c);
            if (savunan != null)
                KralPostasi.bildir(olay.getLevel().m_7654_(), savunan,
                        c.getName() + " yerleşkesi saldırı altında.", "/ordu savas", true);
        }
    }

    public static boolean bayrakTopragi(MinecraftServer s, RecruitsClaim c) {
        // A claim is flag territory when any stored flag's toprak equals its UUID.
        return OrduVeri.al(s).bayraklar().stream().anyMatch(b -> c.getUUID().equals(b.toprak));
    }

    /** Her kuşatma adımında: bayrak toprağıysa ya da kuşatma engelliyse hasarı sıfırla. */
    @SubscribeEvent
    public static void kusatmaTick(SiegeEvent.Tick olay) {
        RecruitsClaim c = olay.getClaim();
        // Flag territory gets zero damage on every tick, whatever the war-rule settings.
        if (bayrakTopragi(olay.getLevel().m_7654_(), c)) { olay.setDamage(0); return; }
        hatirla(c);
        if (!OrduAyar.SAVAS_KURALLARI.get() && zorla == null) return;
        String neden = engel(olay.getLevel().m_7654_(), c);
        if (neden == null) return;
        olay.setDamage(0);
        long simdi = System.currentTimeMillis();
        Long son = SON_UYARI.get(c.getUUID());
        // Warns nearby players at most once per 60,000 ms per claim; kusatmaBitti clears the
        // timestamp, so a new siege warns at once.
        if (son == null || simdi - son > 60_000) {
            SON_UYARI.put(c.getUUID(), simdi);
            uyar(olay.getLevel(), c, neden);
        }
    }

    @SubscribeEvent
    public static void kusatmaBasarili(SiegeEvent.Success olay) {
        RecruitsClaim c = olay.getClaim();
        MinecraftServer s = olay.getLevel().m_7654_();
        // The defender comes from the snapshot, because the claim's current owner is taken as the
        // winner here.
        String savunan = SAVUNAN.get(c.getUUID());
        String kazanan = sahip(c); // toprağın yeni sahibi
        OrduVeri v = OrduVeri.al(s);
        // With a three-day truce setting the end is now + 259,200,000 ms.
        long bitis = System.currentTimeMillis() + OrduAyar.ATESKES_GUN.get() * 86_400_000L;
        // Copying the snapshot lets the winner be inserted without changing the list stored in the
        // map.
        List<String> saldiranlar = new ArrayList<>(SALDIRAN.getOrDefault(c.getUUID(), List.of()));
        // A new owner missing from the recorded attackers is placed first, so the truce and the
        // announcement include it.
        if (kazanan != null && !saldiranlar.contains(kazanan)) saldiranlar.add(0, kazanan);
        List<String> adlar = new ArrayList<>();
        for (String sa : saldiranlar) {
            adlar.add(ad(sa));
            // Truces are written in both directions for each attacker. Without a defender snapshot
            // no truce is written, and the announcement shows "?" as the defender.
            if (savunan != null) {
                v.ateskes(sa, savunan, bitis);
                v.ateskes(savunan, sa, bitis);
            }
        }
        if (savunan != null && c.getUUID().equals(v.baskent(savunan)))
            v.baskentYap(savunan, new UUID(0L, 0L)); // düşen başkentin işareti sıfırlanır
        duyur(s, Mesaj.basari((adlar.isEmpty() ? "?" : String.join(", ", adlar)) + ", " + ad(savunan)
                + " ülkesinin " + c.getName() + " toprağını fethetti! Ateşkes " + tarih(bitis) + " tarihine kadar sürer."));
        // The warning timestamp is left here; kusatmaBitti removes it.
        SAVUNAN.remove(c.getUUID());
        SALDIRAN.remove(c.getUUID());
    }

    @SubscribeEvent
    public static void kusatmaBitti(SiegeEvent.End olay) {
        // Drops every per-claim entry so a later siege of the same claim starts with no stale
        // snapshot or throttle.
        UUID id = olay.getClaim().getUUID();
        SAVUNAN.remove(id);
        SALDIRAN.remove(id);
        SON_UYARI.remove(id);
    }

    /**
     * Bu kuşatma şu an engelli mi? null = serbest. Yalnız ilk saldıran taraf denetlenir.
     */
    @Nullable
    public static String engel(MinecraftServer s, RecruitsClaim c) {
        // The war hour is checked first, and an override decides it through savasSaati. Unowned
        // claims and sieges with no first attacker are free.
        if (!savasSaati()) return "Savaş saati değil. Sonraki savaş saati: " + sonrakiSavasSaati() + ".";
        String savunan = sahip(c);
        if (savunan == null) return null;
        OrduVeri v = OrduVeri.al(s);
        long simdi = System.currentTimeMillis();
        long bekleme = OrduAyar.ILAN_BEKLEME_SAAT.get() * 3_600_000L;
        if (c.attackingParties.isEmpty() || c.attackingParties.get(0) == null) return null;
        String sa = c.attackingParties.get(0).getStringID();
        String antlasma = BarisBelgeleri.saldiriEngeli(v, sa, savunan);
        // Treaties block even under an override; everything after this is skipped when an override
        // is set.
        if (antlasma != null) return antlasma;
        if (zorla != null) return null;

        {
            // Unlike saldiriEngeli, this path checks no enemy relation and no new-faction
            // protection. A declaration from the first attacker to the defender is required; if it
            // was made at T with a 24-hour wait, at T+10h the message names T+24h.
            Long ilan = v.ilan(sa, savunan);
            if (ilan == null)
                return ad(sa) + ", " + ad(savunan) + " ülkesine savaş ilan etmemiş.";
            if (simdi < ilan + bekleme)
                return "Savaş ilanından sonraki hazırlık süresi " + tarih(ilan + bekleme) + " tarihinde biter.";
            long ateskes = v.ateskesBitisi(sa, savunan);
            if (simdi < ateskes) return "Ateşkes " + tarih(ateskes) + " tarihine kadar sürüyor.";
            UUID baskent = v.baskent(savunan);
            // The capital is blocked only while the defender owns another live claim, so its last
            // claim can be taken.
            if (baskent != null && baskent.equals(c.getUUID()) && digerToprakVar(savunan, c))
                return ad(savunan) + " başkenti, ülkenin son toprağı kalana kadar alınamaz.";
        }
        return null;
    }

    /** İki ülke arasındaki saldırının engeli; null = serbest. */
    @Nullable
    public static String saldiriEngeli(MinecraftServer s, String saldiran, String savunan) {
        // Order of checks: same country, treaty, enemy relation, war hour, override, protection,
        // declaration, preparation, then truce.
        if (saldiran.equals(savunan)) return "Kendi ülken.";
        OrduVeri v = OrduVeri.al(s);
        String antlasma = BarisBelgeleri.saldiriEngeli(v, saldiran, savunan);
        if (antlasma != null) return antlasma;
        // An enemy relation in either direction is enough to pass this check.
        if (Birlik.iliski(saldiran, savunan) != RecruitsDiplomacyManager.DiplomacyStatus.ENEMY
                && Birlik.iliski(savunan, saldiran) != RecruitsDiplomacyManager.DiplomacyStatus.ENEMY)
            return ad(saldiran) + " ile " + ad(savunan) + " savaşta değil.";
        if (!savasSaati()) return "Savaş saati değil. Sonraki savaş saati: " + sonrakiSavasSaati() + ".";
        if (zorla != null) return null;
        long simdi = System.currentTimeMillis();
        long korumaSuresi = OrduAyar.YENI_BEYLIK_KORUMA_SAAT.get() * 3_600_000L;
        // The later protection end of the two sides wins, and that side is named, with ties naming
        // the defender. If the defender's protection ends at 10:00 and the attacker's at 12:00, a
        // hit at 11:00 is blocked until 12:00 and names the attacker.
        long savunanKoruma = v.korumaBitisi(savunan, korumaSuresi);
        long saldiranKoruma = v.korumaBitisi(saldiran, korumaSuresi);
        long koruma = Math.max(savunanKoruma, saldiranKoruma);
        if (simdi < koruma)
            return ad(savunanKoruma >= saldiranKoruma ? savunan : saldiran)
                    + " yeni beylik korumasında. Koruma " + tarih(koruma) + " tarihinde biter.";
        Long ilan = v.ilan(saldiran, savunan);
        long bekleme = OrduAyar.ILAN_BEKLEME_SAAT.get() * 3_600_000L;
        // A missing declaration blocks even when both sides are enemies.
        if (ilan == null) return "Savaş ilanı kaydı yok.";
        if (simdi < ilan + bekleme)
            return "Savaş ilanından sonraki hazırlık süresi " + tarih(ilan + bekleme) + " tarihinde biter.";
        long ateskes = v.ateskesBitisi(saldiran, savunan);
        if (simdi < ateskes) return "Ateşkes " + tarih(ateskes) + " tarihine kadar sürüyor.";
        return null;
    }

    /** UI/diyalog metinlerinde okunur ülke adı çözümleri için açık köprü. */
    public static String ulkeAdi(@Nullable String ulke) { return ad(ulke); }

    /** Tüm oyunculara duyuru yapar. */
    public static void herkese(MinecraftServer s, Component metin) { duyur(s, metin); }

    /** Hazırlık süresi geçmiş sayılan bir ilanla, ateşkesleri kaldırarak iki ülkeyi hemen savaşa sokar. */
    public static void hemenSavas(MinecraftServer s, String a, String b) {
        // Does nothing if a treaty blocks. The declaration is backdated by the full wait, so with
        // 24 hours it is now − 86,400,000 ms and the preparation check passes at once; truce ends
        // of 0 are already past.
        OrduVeri v = OrduVeri.al(s);
        if (BarisBelgeleri.saldiriEngeli(v, a, b) != null) return; // antlaşma varsa savaş açılmaz
        v.ilanEt(a, b, System.currentTimeMillis() - OrduAyar.ILAN_BEKLEME_SAAT.get() * 3_600_000L);
        v.ateskes(a, b, 0L);
        v.ateskes(b, a, 0L);
        // Without a diplomacy manager the declaration and truce changes are kept, but the
        // relations stay as they were.
        if (FactionEvents.recruitsDiplomacyManager != null) {
            FactionEvents.recruitsDiplomacyManager.setRelation(a, b, RecruitsDiplomacyManager.DiplomacyStatus.ENEMY, s.m_129783_());
            FactionEvents.recruitsDiplomacyManager.setRelation(b, a, RecruitsDiplomacyManager.DiplomacyStatus.ENEMY, s.m_129783_());
        }
    }

    /**
     * Compares by identity and ignores removed claims; with no claim manager it returns false, so
     * the capital rule never blocks.
     */
    private static boolean digerToprakVar(String ulke, RecruitsClaim haric) {
        if (ClaimEvents.recruitsClaimManager == null) return false;
        for (RecruitsClaim c : ClaimEvents.recruitsClaimManager.getAllClaims())
            if (c != haric && !c.isRemoved && c.getOwnerFaction() != null
                    && ulke.equals(c.getOwnerFaction().getStringID())) return true;
        return false;
    }

    /**
     * A claim without a center warns nobody; otherwise it is compared against 128 squared, which
     * is 16,384.
     */
    private static void uyar(ServerLevel l, RecruitsClaim c, String neden) {
        ChunkPos m = c.getCenter();
        if (m == null) return;
        double x = m.m_151390_(), z = m.m_151393_();
        for (ServerPlayer p : l.m_6907_())
            if (p.m_20275_(x, p.m_20186_(), z) < 128.0 * 128.0) // toprak merkezine 128 blok içindekiler
                p.m_5661_(Mesaj.uyari("Kuşatma ilerlemiyor: " + neden), true);
    }

    /** "/ordu savas" çıktısı: saat durumu + aktif savaşlar + ateşkesler. */
    public static List<Component> durum(MinecraftServer s, @Nullable String ulke) {
        // The first line always reports the war-hour state; an override adds a second line.
        List<Component> l = new ArrayList<>();
        l.add(Mesaj.bilgi(savasSaati() ? "Şu an savaş saati."
                : "Şu an barış saati. Sonraki savaş saati: " + sonrakiSavasSaati() + "."));
        if (zorla != null)
            l.add(Mesaj.bilgi("(Yönetici savaş saatini " + (zorla ? "açık" : "kapalı") + " tutuyor.)"));
        OrduVeri v = OrduVeri.al(s);
        long bekleme = OrduAyar.ILAN_BEKLEME_SAAT.get() * 3_600_000L;
        for (var e : v.ilanlar().entrySet()) {
            // Declaration keys hold two IDs separated by "|"; a null country lists every pair,
            // otherwise only pairs containing that country are listed.
            String[] parcalar = e.getKey().split("\\|");
            if (ulke != null && !ulke.equals(parcalar[0]) && !ulke.equals(parcalar[1])) continue;
            // Each entry shows preparation until its declaration time plus the wait, and "at war"
            // afterwards.
            long hazir = e.getValue() + bekleme;
            l.add(Mesaj.satir("• " + ad(parcalar[0]) + " ⚔ " + ad(parcalar[1])
                    + (System.currentTimeMillis() < hazir ? " (hazırlık " + tarih(hazir) + "'e kadar)" : " (savaşta)")));
        }
        long simdi = System.currentTimeMillis();
        for (var e : v.ateskesler().entrySet()) {
            // Expired truces are skipped. Keys are directional "a>b", so a siege success lists one
            // line for each direction.
            if (e.getValue() < simdi) continue;
            String[] parcalar = e.getKey().split(">");
            if (ulke != null && !ulke.equals(parcalar[0]) && !ulke.equals(parcalar[1])) continue;
            l.add(Mesaj.satir("• Ateşkes: " + ad(parcalar[0]) + " → " + ad(parcalar[1]) + ", "
                    + tarih(e.getValue()) + "'e kadar"));
        }
        return l;
    }
}
