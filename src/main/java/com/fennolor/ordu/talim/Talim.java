/*
 * Runs timed tactic drills for a player's battalion of recruit soldiers, where each tactic has
 * levels up to 3 stored on each soldier. baslat checks the country's single drill slot, gathers
 * nearby soldiers of the chosen group, takes the fee with ode and records a job in OrduVeri. The
 * server tick handler completes expired jobs: it writes levels onto soldiers it can find and
 * queues the rest in OrduVeri. askerGeldi applies that queue when a soldier enters a level, and
 * oyuncuGirdi reminds the owner at login of drills still running.
 */
package com.fennolor.ordu.talim;

import com.fennolor.ordu.Birlik;
import com.fennolor.ordu.Mesaj;
import com.fennolor.ordu.OrduAyar;
import com.fennolor.ordu.veri.OrduVeri;
import com.talhanation.recruits.entities.AbstractRecruitEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Tabur talimi: taktik başına 3 seviye.
 *
 * Talim başlatıldığında:
 * - yakındaki tabur askerlerinin her biri için bir sonraki seviyenin ücreti ödenir,
 * - talim süresi dolunca taburdaki her asker için seviye NBT'ye işlenir;
 *   o an yüklü olmayan askerler dünyaya döndüklerinde işlenir.
 *
 * Bir ülkede aynı anda yalnız bir talim olabilir.
 *
 * Askerde taktik seviyesi persistent NBT'de "ordu_talim_<taktik>" değeridir.
 */
public final class Talim {

    /**
     * Tactic keys used by this class and by taktikAdi; each key is also appended to ETIKET to form
     * a soldier's level key.
     */
    public static final List<String> TAKTIKLER = List.of("hilal", "duvar");

    /**
     * Prefix of the per-tactic key in a soldier's persistent data; for example, "hilal" is stored
     * under "ordu_talim_hilal".
     */
    private static final String ETIKET = "ordu_talim_";

    private Talim() {}

    /**
     * Unknown keys are returned unchanged, so messages still show something readable.
     */
    public static String taktikAdi(String taktik) {
        return switch (taktik) {
            case "hilal" -> "Hilal";
            case "duvar" -> "Kalkan Duvarı";
            default -> taktik;
        };
    }

    // ── Asker seviyesi ────────────────────────────────────────────────────

    public static int askerSeviyesi(AbstractRecruitEntity asker, String taktik) {
        return asker.getPersistentData().m_128451_(ETIKET + taktik);
    }

    private static void askerSeviyesiYaz(AbstractRecruitEntity asker, String taktik, int seviye) {
        CompoundTag veri = asker.getPersistentData();
        // Writes only when the new level is higher, so a late or duplicate completion never lowers
        // a level a soldier already has.
        if (veri.m_128451_(ETIKET + taktik) < seviye) {
            veri.m_128405_(ETIKET + taktik, seviye);
        }
    }

    /** Taburun taktik seviyesi ortalaması. */
    public static int taburSeviyesi(List<AbstractRecruitEntity> liste, String taktik) {
        if (liste.isEmpty()) return 0;
        int toplam = 0;
        for (AbstractRecruitEntity asker : liste) {
            toplam += askerSeviyesi(asker, taktik);
        }
        // Integer division truncates: levels 1, 1 and 0 give 2 / 3 = 0, so the whole battalion
        // must reach a level before the average does.
        return toplam / liste.size();
    }

    /** Ülkenin anahtarı: takımdaysa takım adı, değilse oyuncunun UUID'si. */
    public static String ulkeAnahtari(ServerPlayer oyuncu) {
        String takim = Birlik.takim(oyuncu);
        // Players without a team each form their own country, while team members share one drill
        // slot.
        return takim != null ? takim : oyuncu.m_20148_().toString();
    }

    // ── Talim başlat ──────────────────────────────────────────────────────

    public static void baslat(ServerPlayer oyuncu, UUID grup, String taburAdi, String taktik) {
        MinecraftServer sunucu = oyuncu.m_20194_();
        OrduVeri veri = OrduVeri.al(sunucu);

        // Bir ülkede aynı anda tek talim.
        String ulke = ulkeAnahtari(oyuncu);
        // Checks the country key rather than the owner, so a teammate's running drill also blocks
        // this one.
        for (OrduVeri.TalimIsi mevcut : veri.talimler()) {
            if (mevcut.ulkeAnahtari.equals(ulke)) {
                oyuncu.m_213846_(Birlik.uyari("Ülkende zaten bir talim sürüyor: "
                        + mevcut.taburAdi + " (" + taktikAdi(mevcut.taktik) + ", "
                        + kalan(mevcut.bitis) + " kaldı). Aynı anda bir talim yapılabilir."));
                return;
            }
        }

        // Oyuncunun 24 blok yakınındaki, bu gruptaki canlı askerleri.
        List<AbstractRecruitEntity> yakin = oyuncu.m_284548_().m_6443_(
                AbstractRecruitEntity.class, oyuncu.m_20191_().m_82400_(24.0),
                a -> a.m_6084_()
                        && oyuncu.m_20148_().equals(a.getOwnerUUID())
                        && grup.equals(a.getGroup()));

        int enAz = OrduAyar.TALIM_EN_AZ_ASKER.get();
        if (yakin.size() < enAz) {
            oyuncu.m_213846_(Birlik.uyari("Talim için taburdan en az " + enAz
                    + " asker yanında (24 blok) olmalı. Şu an " + yakin.size() + "."));
            return;
        }

        // The next level is based on the rounded-down average of nearby soldiers only, so soldiers
        // outside the 24-block radius do not affect it.
        int mevcut = taburSeviyesi(yakin, taktik);
        if (mevcut >= 3) {
            oyuncu.m_213846_(Mesaj.bilgi(taburAdi + " " + taktikAdi(taktik)
                    + " talimini tamamlamış (seviye 3)."));
            return;
        }
        int hedef = mevcut + 1;

        // The fee is charged per soldier present: if the configured fee for level 2 is 5 and 8
        // soldiers are nearby, the fee is 40.
        int ucret = OrduAyar.listeDegeri(OrduAyar.TALIM_UCRETI, hedef) * yakin.size();
        int dakika = OrduAyar.listeDegeri(OrduAyar.TALIM_DAKIKA, hedef);
        // Payment comes before the job is recorded, so a failed payment leaves no job behind; a
        // fee of 0 skips payment entirely.
        if (ucret > 0 && !ode(oyuncu, ucret)) return;

        OrduVeri.TalimIsi isi = new OrduVeri.TalimIsi();
        isi.sahip = oyuncu.m_20148_();
        isi.grup = grup;
        isi.taburAdi = taburAdi;
        isi.taktik = taktik;
        isi.ulkeAnahtari = ulke;
        isi.hedefSeviye = hedef;
        // Uses wall-clock milliseconds, so drill time keeps passing while the server is stopped;
        // the long literal keeps minutes × 60000 from overflowing int.
        isi.bitis = System.currentTimeMillis() + dakika * 60_000L;
        // Only soldiers nearby at the start are recorded, and only they receive the level when the
        // drill ends.
        for (AbstractRecruitEntity a : yakin) isi.askerler.add(a.m_20148_());
        veri.talimEkle(isi);

        oyuncu.m_213846_(Mesaj.basari(taburAdi + " " + taktikAdi(taktik)
                + " talimine başladı: seviye " + hedef + ", " + dakika + " dakika, "
                + yakin.size() + " asker"
                + (ucret > 0 ? ", ücret " + ucret + " COIN." : ".")));
    }

    /** Ayardaki para eşyasından ücreti düşer; ödenemezse işlem iptal. */
    private static boolean ode(ServerPlayer oyuncu, int ucret) {
        net.minecraft.world.item.Item esya = ForgeRegistries.ITEMS.getValue(
                new net.minecraft.resources.ResourceLocation(OrduAyar.PARA_ESYASI.get()));
        if (esya == null || esya == net.minecraft.world.item.Items.f_41852_) {
            oyuncu.m_213846_(Birlik.uyari("Talim parası tanımlı değil ("
                    + OrduAyar.PARA_ESYASI.get() + "). Sunucu yöneticisine haber ver."));
            return false;
        }
        // The first pass only counts, so nothing is deducted when the player has too little.
        int sahip = 0;
        for (net.minecraft.world.item.ItemStack s : oyuncu.m_150109_().f_35974_) {
            if (s.m_150930_(esya)) sahip += s.m_41613_();
        }
        if (sahip < ucret) {
            oyuncu.m_213846_(Birlik.uyari("Talim için " + ucret + " " + esya.m_41466_().getString()
                    + " gerekiyor, envanterinde " + sahip + " var."));
            return false;
        }
        // The second pass takes from stacks in inventory order until the fee is covered; for
        // example, a fee of 40 over stacks of 32 and 16 takes 32, then 8.
        int kalanAdet = ucret;
        for (net.minecraft.world.item.ItemStack s : oyuncu.m_150109_().f_35974_) {
            if (kalanAdet <= 0) break;
            if (s.m_150930_(esya)) {
                int al = Math.min(kalanAdet, s.m_41613_());
                s.m_41774_(al);
                kalanAdet -= al;
            }
        }
        oyuncu.m_150109_().m_6596_();
        return true;
    }

    public static String kalan(long bitis) {
        // Negative remaining time clamps to 0; for example, 125000 ms left gives 125 s, shown as
        // "2 dk", while 45 s is shown as "45 sn".
        long sn = Math.max(0L, (bitis - System.currentTimeMillis()) / 1000L);
        return sn >= 60 ? (sn / 60) + " dk" : sn + " sn";
    }

    // ── Süreç ─────────────────────────────────────────────────────────────

    private static int sayac;

    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent olay) {
        if (olay.phase != TickEvent.Phase.END) return;
        // Expiry is checked every 100 ticks, so a drill can finish up to that long after bitis.
        if (++sayac % 100 != 0) return; // 100 tikte bir
        MinecraftServer sunucu = olay.getServer();
        OrduVeri veri = OrduVeri.al(sunucu);
        long simdi = System.currentTimeMillis();

        // Iterates over a copy because talimSil removes jobs from the stored list inside the loop.
        for (OrduVeri.TalimIsi isi : new ArrayList<>(veri.talimler())) {
            if (isi.bitis > simdi) continue;
            for (UUID id : isi.askerler) {
                AbstractRecruitEntity asker = bul(sunucu, id);
                if (asker != null) {
                    askerSeviyesiYaz(asker, isi.taktik, isi.hedefSeviye);
                } else {
                    // Asker yüklü değil — dünyaya döndüğünde işlenecek.
                    veri.bekleyenEkle(id, isi.taktik, isi.hedefSeviye);
                }
            }
            // The job is removed after every soldier is either written or queued, which frees the
            // country's slot for a new drill.
            veri.talimSil(isi);
            // The completion message is sent only if the owner is online at that moment; otherwise
            // nothing is sent.
            ServerPlayer oyuncu = sunucu.m_6846_().m_11259_(isi.sahip);
            if (oyuncu != null) {
                oyuncu.m_213846_(Mesaj.basari(isi.taburAdi + " "
                        + taktikAdi(isi.taktik) + " talimini bitirdi: seviye "
                        + isi.hedefSeviye + "."));
            }
        }
    }

    /**
     * Searches every level of the server and returns the first recruit with the id; returns null
     * if no loaded entity has the id.
     */
    private static AbstractRecruitEntity bul(MinecraftServer sunucu, UUID id) {
        for (net.minecraft.server.level.ServerLevel dunya : sunucu.m_129785_()) {
            Entity varlik = dunya.m_8791_(id);
            if (varlik instanceof AbstractRecruitEntity asker) return asker;
        }
        return null;
    }

    /** Dünyaya dönen her askerin bekleyen talim sonucunu işle. */
    @SubscribeEvent
    public static void askerGeldi(EntityJoinLevelEvent olay) {
        if (olay.getLevel().m_5776_()) return;
        if (!(olay.getEntity() instanceof AbstractRecruitEntity asker)) return;
        MinecraftServer sunucu = olay.getLevel().m_7654_();
        // Stops before any data access when no server or no overworld level is available.
        if (sunucu == null || sunucu.m_129783_() == null) return;
        Map<String, Integer> bekleyen = OrduVeri.al(sunucu).bekleyenAl(asker.m_20148_());
        if (bekleyen != null) {
            // Each queued tactic goes through askerSeviyesiYaz, so a queued level never lowers one
            // the soldier already has.
            bekleyen.forEach((taktik, seviye) -> askerSeviyesiYaz(asker, taktik, seviye));
        }
    }

    @SubscribeEvent
    public static void oyuncuGirdi(PlayerEvent.PlayerLoggedInEvent olay) {
        if (!(olay.getEntity() instanceof ServerPlayer oyuncu)) return;
        // Lists each drill owned by this player, including drills started while the player was
        // offline from an earlier session.
        for (OrduVeri.TalimIsi isi : OrduVeri.al(oyuncu.m_20194_()).talimler()) {
            if (isi.sahip.equals(oyuncu.m_20148_())) {
                oyuncu.m_213846_(Mesaj.bilgi(isi.taburAdi + " " + taktikAdi(isi.taktik)
                        + " talimi sürüyor, " + kalan(isi.bitis) + " kaldı."));
            }
        }
    }
}
