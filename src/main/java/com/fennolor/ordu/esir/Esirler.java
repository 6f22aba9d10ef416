/*
 * Turns a killing blow into capture. When a sneaking player lands the blow directly in the
 * Overworld on a player or an owned recruit, the damage is cancelled and the victim is recorded
 * and moved to a cell beside the captor's main flag. Each capture is a CompoundTag in the
 * 'esirler' section, keyed by a running number; 'esirIndeksi' maps the entity's UUID string to
 * that number so entity events can find the record. While a record is active, the handlers block
 * attacks, death, teleports, dimension travel, interaction and most commands, and a tick once per
 * second pulls prisoners back to their cell. Release is two steps: isaretle stamps 'salindi', then
 * sonucuUygula restores the entity; serbest runs both with a save between, and topluIade defers
 * the second step.
 */
package com.fennolor.ordu.esir;

import com.fennolor.ordu.Birlik;
import com.fennolor.ordu.Mesaj;
import com.fennolor.ordu.OrduAyar;
import com.fennolor.ordu.bayrak.Bayrak;
import com.fennolor.ordu.bayrak.BayrakYoneticisi;
import com.fennolor.ordu.bolge.Bolgeler;
import com.fennolor.ordu.bolge.KralPostasi;
import com.fennolor.ordu.bolge.ValiIsleri;
import com.fennolor.ordu.diplomasi.Antlasmalar;
import com.fennolor.ordu.savas.SavasKurallari;
import com.fennolor.ordu.veri.OrduVeri;
import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.recruits.entities.CommanderEntity;
import com.talhanation.recruits.entities.GovernorEntity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.CommandEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityTeleportEvent;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Savaş esirleri: zindana alma, gözaltı ve serbest bırakma. */
public final class Esirler {
    /**
     * Key in the entity's persistent data holding its record number; iade restores only an entity
     * whose mark equals the record's number.
     */
    private static final String ISARET = "OrduEsir";
    /**
     * Player captivity length in milliseconds: 10 × 60000 = 600000, ten minutes.
     */
    private static final long OYUNCU_SURE = 10 * 60_000L;
    /**
     * After a player's release, 'koruma' is set to now plus thirty minutes, and yakala refuses to
     * capture that player again before then.
     */
    private static final long TEKRAR_SURE = 30 * 60_000L;
    /** Esirin kendi taşımalarımız sırasında ışınlanma engeline takılmaması için. */
    private static final ThreadLocal<Boolean> TASIMA = ThreadLocal.withInitial(() -> false);
    private Esirler() { }

    /**
     * Wraps the stored tag itself, so isaretle's writes through n() change the saved record, which
     * is why it marks the data dirty afterwards.
     */
    public record Esir(CompoundTag n) {
        public int no() { return n.m_128451_("no"); }
        public UUID kimlik() { return n.m_128342_("varlik"); }
        public String ad() { return n.m_128461_("ad"); }
        public String sahip() { return n.m_128461_("sahip"); }
        public String tutan() { return n.m_128461_("tutan"); }
        public boolean oyuncu() { return n.m_128461_("tur").equals("OYUNCU"); }
        public boolean aktif() { return !n.m_128441_("salindi"); }
        public boolean taraf(String ulke) { return sahip().equals(ulke) || tutan().equals(ulke); }
        /**
         * Players expire on wall-clock 'bitisMs', or at once while player captivity is switched
         * off. Others expire by economic day: a soldier caught on day 7 gets bitisGun 10 and is
         * due when gun reaches 10.
         */
        public boolean suresiDoldu(long gun, long ms) {
            return oyuncu()
                    ? ms >= n.m_128454_("bitisMs") || !OrduAyar.OYUNCU_ESARETI.get()
                    : gun >= n.m_128454_("bitisGun");
        }
    }

    private static CompoundTag kayitlar(OrduVeri veri) { return Bolgeler.bolum(veri, "esirler"); }
    private static CompoundTag indeks(OrduVeri veri) { return Bolgeler.bolum(veri, "esirIndeksi"); }

    /**
     * An entry without a 'varlik' id, as for a number never issued, yields null.
     */
    public static Esir bul(OrduVeri veri, int no) {
        CompoundTag tag = kayitlar(veri).m_128469_(Integer.toString(no));
        return tag.m_128403_("varlik") ? new Esir(tag) : null;
    }
    /**
     * Returns released records too, ordered by number; callers filter with aktif().
     */
    public static List<Esir> liste(OrduVeri veri) {
        List<Esir> liste = new ArrayList<>();
        for (String k : kayitlar(veri).m_128431_()) {
            CompoundTag tag = kayitlar(veri).m_128469_(k);
            if (tag.m_128403_("varlik")) liste.add(new Esir(tag));
        }
        liste.sort(Comparator.comparingInt(Esir::no));
        return liste;
    }

    /**
     * A missing index key reads as 0, and numbers start at 1, so 0 means the entity has no record.
     * Client-side entities always give null.
     */
    private static Esir varlikKaydi(Entity entity) {
        if (entity == null || !(entity.m_9236_() instanceof ServerLevel level)) return null;
        OrduVeri veri = OrduVeri.al(level.m_7654_());
        int no = indeks(veri).m_128451_(entity.m_20149_());
        return no > 0 ? bul(veri, no) : null;
    }

    /**
     * Non-players stay held until their record is marked released. A player counts as held only
     * before 'bitisMs' and while the option is on, so an expired player is already free before the
     * tick marks the record.
     */
    public static boolean tutuklu(Entity entity) {
        Esir esir = varlikKaydi(entity);
        if (esir == null || !esir.aktif()) return false;
        return !esir.oyuncu()
                || System.currentTimeMillis() < esir.n().m_128454_("bitisMs") && OrduAyar.OYUNCU_ESARETI.get();
    }

    /**
     * Prefers the saved cell only if it was set under the current main flag and is still in the
     * courtyard and safe. Otherwise it takes the first safe block beside the flag horizontally, or
     * null. The flag's chunk is loaded first so the block checks read real blocks.
     */
    static BlockPos zindan(MinecraftServer sunucu, String ulke) {
        Bayrak ana = BayrakYoneticisi.anaBayrak(sunucu, ulke);
        if (ana == null) return null;
        CompoundTag tum = Bolgeler.bolum(OrduVeri.al(sunucu), "zindanlar");
        CompoundTag tag = tum.m_128469_(ulke);
        ServerLevel level = sunucu.m_129783_();
        level.m_46745_(ana.pos);
        if (tag.m_128403_("bayrak") && ana.kimlik.equals(tag.m_128342_("bayrak"))) {
            BlockPos pos = BlockPos.m_122022_(tag.m_128454_("pos"));
            if (avlu(ana, pos) && guvenli(level, pos)) return pos;
        }
        for (Direction yon : Direction.Plane.HORIZONTAL) {
            BlockPos pos = ana.pos.m_121945_(yon);
            if (guvenli(level, pos)) return pos;
        }
        return null;
    }

    /**
     * The flag's courtyard test, plus at most 2 blocks of height difference, excluding the flag
     * block itself; with the flag at y=64, y from 62 to 66 passes.
     */
    static boolean avlu(Bayrak ana, BlockPos pos) {
        return ana.avluda(pos) && Math.abs(ana.pos.m_123342_() - pos.m_123342_()) <= 2 && !ana.pos.equals(pos);
    }

    /**
     * Requires a loaded position inside the world border, empty and fluid-free feet and head
     * blocks, a floor with a solid upper face, and a floor that is not the one excluded block
     * type.
     */
    private static boolean guvenli(ServerLevel level, BlockPos pos) {
        return level.m_46739_(pos) && level.m_6857_().m_61937_(pos)
                && level.m_8055_(pos).m_60795_() && level.m_8055_(pos.m_7494_()).m_60795_()
                && level.m_8055_(pos.m_7495_()).m_60783_(level, pos.m_7495_(), Direction.UP)
                && level.m_6425_(pos).m_76178_() && level.m_6425_(pos.m_7494_()).m_76178_()
                && !level.m_8055_(pos.m_7495_()).m_60713_(Blocks.f_50450_);
    }

    /**
     * Only the leader may set the cell, standing in the Overworld on a safe courtyard block. The
     * flag id stored with the packed position makes zindan ignore this point once the main flag
     * changes.
     */
    static int zindanAyarla(ServerPlayer oyuncu) {
        String ulke = Birlik.takim(oyuncu);
        if (!Bolgeler.lider(oyuncu, ulke))
            return Antlasmalar.hata(oyuncu, "Zindan noktasını beylik lideri seçebilir.");
        Bayrak ana = BayrakYoneticisi.anaBayrak(oyuncu.f_8924_, ulke);
        var pos = oyuncu.m_20183_();
        if (!oyuncu.m_9236_().m_46472_().equals(Level.f_46428_) || ana == null
                || !avlu(ana, pos) || !guvenli(oyuncu.m_284548_(), pos)) {
            return Antlasmalar.hata(oyuncu, "Ana bayrağın 5×5 avlusunda boş ve sağlam bir zemin seç.");
        }
        OrduVeri veri = OrduVeri.al(oyuncu.f_8924_);
        CompoundTag tag = new CompoundTag();
        tag.m_128362_("bayrak", ana.kimlik);
        tag.m_128356_("pos", pos.m_121878_());
        Bolgeler.bolum(veri, "zindanlar").m_128365_(ulke, tag);
        veri.m_77762_();
        return Antlasmalar.basari(oyuncu, "Zindan noktası kaydedildi.");
    }

    /** Eğilerek doğrudan vurulan öldürücü darbe, hedefi öldürmek yerine esir alır. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void yakala(LivingDamageEvent olay) {
        // Runs at lowest priority so the amount reflects earlier handlers' changes.
        LivingEntity hedef = olay.getEntity();
        // Only a direct hit from the player counts, not a projectile. The amount must reach
        // current health, so only a killing blow captures, and a captor who is himself held cannot
        // capture.
        if (!(olay.getSource().m_7639_() instanceof ServerPlayer alan)
                || olay.getSource().m_7640_() != alan || !alan.m_6144_()
                || olay.getAmount() < hedef.m_21223_() || olay.getAmount() <= 0F
                || !hedef.m_9236_().m_46472_().equals(Level.f_46428_) || hedef.m_213877_() || tutuklu(alan)) return;
        // Players can be taken only with the option on and not in creative or spectator mode;
        // non-players must be recruits with an owner.
        if (hedef instanceof ServerPlayer oyuncu) {
            if (!OrduAyar.OYUNCU_ESARETI.get() || oyuncu.m_7500_() || oyuncu.m_5833_())
                return;
        } else if (!(hedef instanceof AbstractRecruitEntity asker) || asker.getOwnerUUID() == null) {
            return;
        }
        String tutan = Birlik.takim(alan), sahip = Birlik.takim(hedef);
        // Both sides need a team. The barbarian team is excluded, the owner's team must be a known
        // country, the captor's must be a human country, and the war rules must allow the attack.
        if (tutan == null || sahip == null || sahip.equals("ordu_barbarlar")
                || Antlasmalar.ulke(sahip) == null
                || !Antlasmalar.insanUlkesi(Antlasmalar.ulke(tutan))
                || SavasKurallari.saldiriEngeli(alan.f_8924_, tutan, sahip) != null) return;
        OrduVeri veri = OrduVeri.al(alan.f_8924_);
        Esir onceki = varlikKaydi(hedef);
        long ms = System.currentTimeMillis();
        // No second record while one is active, nor for a released player still inside the
        // protection window.
        if (onceki != null && (onceki.aktif()
                || onceki.oyuncu() && onceki.n().m_128454_("koruma") > ms)) return;
        BlockPos hucre = zindan(alan.f_8924_, tutan);
        // Without a cell the captor is only warned and the damage goes through, so the target dies
        // normally.
        if (hucre == null) {
            alan.m_5661_(Mesaj.uyari("Ana bayrak avlusunda güvenli zindan noktası gerekli."), true);
            return;
        }
        Bayrak ana = BayrakYoneticisi.anaBayrak(alan.f_8924_, tutan);
        // The record is written first because gozaltinaAl stamps the entity with its number;
        // cancelling the damage is what keeps the target alive.
        Esir esir = kaydet(veri, hedef, tutan, sahip, ana.kimlik, hucre, ms);
        olay.setCanceled(true);
        gozaltinaAl(hedef, esir, hucre);
        kaydaYaz(alan.f_8924_, veri);
        if (hedef instanceof GovernorEntity vali) ValiIsleri.durumDuyur(alan.f_8924_, vali, "esir", true);
        for (String u : List.of(tutan, sahip))
            KralPostasi.bildir(alan.f_8924_, u, esir.ad() + " esir alındı.",
                    "/ordu esirler bilgi " + esir.no(), true);
    }

    /**
     * Numbers come from the 'esirSira' counter, so the first capture is 1. The index entry is
     * overwritten, so a recaptured entity points at its newest record while older ones stay in the
     * list.
     */
    private static Esir kaydet(OrduVeri veri, LivingEntity varlik, String tutan, String sahip,
            UUID bayrak, BlockPos hucre, long ms) {
        int no = veri.tac().m_128451_("esirSira") + 1;
        veri.tac().m_128405_("esirSira", no);
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("no", no);
        tag.m_128362_("varlik", varlik.m_20148_());
        tag.m_128359_("ad", varlik.m_7755_().getString());
        String tur = varlik instanceof ServerPlayer ? "OYUNCU"
                : varlik instanceof GovernorEntity ? "VALI"
                : varlik instanceof CommanderEntity ? "KOMUTAN" : "ASKER";
        tag.m_128359_("tur", tur);
        tag.m_128359_("sahip", sahip);
        tag.m_128359_("tutan", tutan);
        tag.m_128356_("konum", varlik.m_20183_().m_121878_());
        tag.m_128356_("zindan", hucre.m_121878_());
        tag.m_128362_("bayrak", bayrak);
        tag.m_128379_("hasarAlmaz", varlik.m_20147_());
        // The previous invulnerability, AI and ruling flags are saved so iade can put them back
        // exactly.
        if (varlik instanceof AbstractRecruitEntity asker) tag.m_128379_("yapayZekaKapali", asker.m_21525_());
        if (varlik instanceof GovernorEntity vali) tag.m_128379_("yonetiyordu", vali.isRuling());
        // A player caught at time T is due at T + 600000 ms; on economic day 12 a soldier is due
        // on day 15 and a governor or commander on day 17.
        if (tur.equals("OYUNCU")) tag.m_128356_("bitisMs", ms + OYUNCU_SURE);
        else tag.m_128356_("bitisGun",
                veri.ekonomikGun() + (tur.equals("ASKER") ? 3 : 5));
        kayitlar(veri).m_128365_(Integer.toString(no), tag);
        indeks(veri).m_128405_(varlik.m_20149_(), no);
        veri.m_77762_();
        return new Esir(tag);
    }

    /**
     * Used at capture and again whenever a held entity reloads or logs in. Health is raised to at
     * least 1 so the cancelled blow cannot leave it dead, and recruits lose their target, stop
     * moving and have AI switched off.
     */
    private static void gozaltinaAl(LivingEntity varlik, Esir esir, BlockPos hucre) {
        varlik.m_8127_();
        varlik.m_20153_();
        varlik.m_20331_(true);
        varlik.getPersistentData().m_128405_(ISARET, esir.no());
        varlik.m_21153_(Math.max(1F, varlik.m_21223_()));
        if (varlik instanceof AbstractRecruitEntity asker) {
            asker.m_6710_(null);
            asker.m_6703_(null);
            asker.m_21573_().m_26573_();
            asker.m_21557_(true);
        }
        if (varlik instanceof GovernorEntity vali) {
            vali.controller.reset();
            vali.setRuling(false);
        }
        tasi(varlik, hucre);
    }

    /**
     * Players are sent to the Overworld at the block's centre; other entities move within their
     * current level. Fall distance is cleared so the drop into the cell does no damage.
     */
    private static void tasi(LivingEntity varlik, BlockPos hucre) {
        if (!(varlik.m_9236_() instanceof ServerLevel level)) return;
        // The flag lets this module's teleport and dimension handlers pass the move; it is removed
        // in finally so an exception cannot leave it set on the thread.
        TASIMA.set(true);
        try {
            varlik.m_20256_(Vec3.f_82478_);
            if (varlik instanceof ServerPlayer oyuncu) oyuncu.m_8999_(level.m_7654_().m_129783_(),
                    hucre.m_123341_() + .5, hucre.m_123342_(), hucre.m_123343_() + .5,
                    oyuncu.m_146908_(), oyuncu.m_146909_());
            else varlik.m_20324_(hucre.m_123341_() + .5, hucre.m_123342_(), hucre.m_123343_() + .5);
            varlik.f_19789_ = 0;
        } finally {
            TASIMA.remove();
        }
    }

    public static void serbest(MinecraftServer sunucu, Esir esir, String sebep) {
        // A record already released stops here, so a second call does nothing.
        if (!isaretle(sunucu, esir)) return;
        kaydaYaz(sunucu, OrduVeri.al(sunucu));
        sonucuUygula(sunucu, esir, sebep);
    }

    /**
     * Stores the release day and, for players, the protection deadline; for a governor it also
     * clears the 'esir' flag on its governor record.
     */
    public static boolean isaretle(MinecraftServer sunucu, Esir esir) {
        if (!esir.aktif()) return false;
        OrduVeri veri = OrduVeri.al(sunucu);
        esir.n().m_128356_("salindi", veri.ekonomikGun());
        if (esir.oyuncu()) esir.n().m_128356_("koruma", System.currentTimeMillis() + TEKRAR_SURE);
        veri.m_77762_();
        if (esir.n().m_128461_("tur").equals("VALI")) {
            CompoundTag vali = ValiIsleri.kayit(veri, esir.kimlik());
            if (vali != null) vali.m_128379_("esir", false);
        }
        return true;
    }

    public static void sonucuUygula(MinecraftServer sunucu, Esir esir, String sebep) {
        // Players are found among online players and others in the Overworld only. If nothing is
        // found, the record is still inactive and durumYukle finishes the restore when the entity
        // loads or logs in.
        Entity entity = esir.oyuncu() ? sunucu.m_6846_().m_11259_(esir.kimlik())
                : sunucu.m_129783_().m_8791_(esir.kimlik());
        if (entity instanceof LivingEntity varlik) iade(sunucu, varlik, esir);
        for (String u : List.of(esir.tutan(), esir.sahip()))
            KralPostasi.bildir(sunucu, u, esir.ad() + " serbest kaldı · " + sebep,
                    "/ordu esirler bilgi " + esir.no(), true);
    }

    /**
     * Marks the data dirty and writes the Overworld's data storage at once instead of waiting for
     * the next save.
     */
    public static void kaydaYaz(MinecraftServer sunucu, OrduVeri veri) {
        veri.m_77762_();
        sunucu.m_129783_().m_8895_().m_78151_();
    }

    /**
     * The mark check stops a stale record from undoing a newer capture of the same entity.
     */
    private static void iade(MinecraftServer sunucu, LivingEntity varlik, Esir esir) {
        if (varlik.getPersistentData().m_128451_(ISARET) != esir.no()) return;
        varlik.m_20331_(esir.n().m_128471_("hasarAlmaz"));
        if (varlik instanceof AbstractRecruitEntity asker) {
            asker.m_21557_(esir.n().m_128471_("yapayZekaKapali"));
            asker.m_6710_(null);
        }
        if (varlik instanceof GovernorEntity vali && !ValiIsleri.durdu(vali))
            vali.setRuling(esir.n().m_128471_("yonetiyordu"));
        ServerLevel level = sunucu.m_129783_();
        Bayrak ana = BayrakYoneticisi.anaBayrak(sunucu, esir.sahip());
        // The return spot is north of the owner's main flag, or the capture position when there is
        // none. If that is unsafe, the top of the height map at the level's spawn is tried; if
        // that also fails the entity stays put, but its mark is still removed.
        BlockPos hedef = ana == null ? BlockPos.m_122022_(esir.n().m_128454_("konum"))
                : ana.pos.m_121945_(Direction.NORTH);
        level.m_46745_(hedef);
        if (!guvenli(level, hedef)) {
            BlockPos kaynak = level.m_220360_();
            hedef = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, kaynak);
        }
        if (guvenli(level, hedef)) tasi(varlik, hedef);
        varlik.getPersistentData().m_128473_(ISARET);
    }

    /**
     * Marks every active record whose two sides are exactly countries a and b, whichever holds
     * whom, and returns the restore step to run later; a equal to b releases nothing.
     */
    public static Runnable topluIade(MinecraftServer sunucu, String a, String b) {
        List<Esir> salinan = new ArrayList<>();
        for (Esir esir : liste(OrduVeri.al(sunucu)))
            if (!a.equals(b) && esir.taraf(a) && esir.taraf(b)
                    && isaretle(sunucu, esir)) salinan.add(esir);
        return () -> salinan.forEach(esir -> sonucuUygula(sunucu, esir, "Barış şartı"));
    }

    /**
     * Daily pass over all kinds of prisoner.
     */
    public static void gun(MinecraftServer sunucu, long gun) { zamanAsimi(sunucu, gun, false); }

    private static void zamanAsimi(MinecraftServer sunucu, long gun, boolean sadeceOyuncu) {
        for (Esir esir : liste(OrduVeri.al(sunucu)))
            if (esir.aktif() && (!sadeceOyuncu || esir.oyuncu())
                    && esir.suresiDoldu(gun, System.currentTimeMillis()))
                serbest(sunucu, esir, "Esaret süresi doldu");
    }

    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent olay) {
        // Works once every 20 server ticks, at the end of the tick.
        if (olay.phase != TickEvent.Phase.END || olay.getServer().m_129921_() % 20 != 0) return;
        MinecraftServer sunucu = olay.getServer();
        // Only players are checked here, since their deadline is wall-clock time; others wait for
        // gun.
        zamanAsimi(sunucu, OrduVeri.al(sunucu).ekonomikGun(), true);
        for (Esir esir : liste(OrduVeri.al(sunucu))) {
            if (!esir.aktif()) continue;
            Bayrak ana = BayrakYoneticisi.anaBayrak(sunucu, esir.tutan());
            // A captor whose main flag is gone or replaced no longer has the cell, so the prisoner
            // is freed.
            if (ana == null || !ana.kimlik.equals(esir.n().m_128342_("bayrak"))) {
                serbest(sunucu, esir, "Zindan artık kullanılamıyor");
                continue;
            }
            Entity entity = esir.oyuncu() ? sunucu.m_6846_().m_11259_(esir.kimlik())
                    : sunucu.m_129783_().m_8791_(esir.kimlik());
            if (entity instanceof LivingEntity varlik) {
                BlockPos hedef = BlockPos.m_122022_(esir.n().m_128454_("zindan"));
                // A squared distance above 2.25 means farther than 1.5 blocks, or out of the
                // Overworld; either pulls the prisoner back into the cell.
                if (!varlik.m_9236_().m_46472_().equals(Level.f_46428_)
                        || hedef.m_203193_(varlik.m_20182_()) > 2.25) tasi(varlik, hedef);
            }
        }
    }

    @SubscribeEvent public static void giris(PlayerEvent.PlayerLoggedInEvent olay) {
        if (olay.getEntity() instanceof ServerPlayer oyuncu) durumYukle(oyuncu);
    }
    @SubscribeEvent public static void yuklendi(EntityJoinLevelEvent olay) {
        // Handling waits for a later server task rather than running inside the join event, and
        // skips recruits removed in the meantime.
        if (olay.getLevel() instanceof ServerLevel level && olay.getEntity() instanceof AbstractRecruitEntity asker)
            level.m_7654_().execute(() -> { if (!asker.m_213877_()) durumYukle(asker); });
    }

    /**
     * A released record finishes its restore, an expired one is released, and an active one is
     * detained again at its stored cell.
     */
    private static void durumYukle(LivingEntity varlik) {
        if (!(varlik.m_9236_() instanceof ServerLevel level)) return;
        Esir esir = varlikKaydi(varlik);
        if (esir == null) return;
        MinecraftServer sunucu = level.m_7654_();
        if (!esir.aktif()) iade(sunucu, varlik, esir);
        else if (esir.suresiDoldu(OrduVeri.al(sunucu).ekonomikGun(), System.currentTimeMillis()))
            serbest(sunucu, esir, "Esaret süresi doldu");
        else gozaltinaAl(varlik, esir, BlockPos.m_122022_(esir.n().m_128454_("zindan")));
    }

    /**
     * Highest priority so attacks by or on prisoners stop before other handlers see them.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST) public static void saldiri(LivingAttackEvent olay) {
        if (tutuklu(olay.getEntity()) || tutuklu(olay.getSource().m_7639_())) olay.setCanceled(true);
    }
    @SubscribeEvent public static void olum(LivingDeathEvent olay) {
        // Death is cancelled and health is set to 1, so a prisoner survives any source of damage.
        if (tutuklu(olay.getEntity())) { olay.getEntity().m_21153_(1F); olay.setCanceled(true); }
    }
    @SubscribeEvent public static void isinlanma(EntityTeleportEvent olay) {
        if (!TASIMA.get() && tutuklu(olay.getEntity())) olay.setCanceled(true);
    }
    @SubscribeEvent public static void dunyaDegisimi(EntityTravelToDimensionEvent olay) {
        if (!TASIMA.get() && tutuklu(olay.getEntity())) olay.setCanceled(true);
    }
    @SubscribeEvent public static void etkilesim(PlayerInteractEvent olay) {
        // Runs only on the server side and only for cancellable interaction events; entity
        // interactions are blocked when either party is held.
        if (!olay.getLevel().m_5776_() && olay.isCancelable() && (tutuklu(olay.getEntity())
                || olay instanceof PlayerInteractEvent.EntityInteract i && tutuklu(i.getTarget())))
            olay.setCanceled(true);
    }

    @SubscribeEvent public static void komut(CommandEvent olay) {
        if (olay.getParseResults().getContext().getSource().m_81373_() instanceof ServerPlayer oyuncu
                && tutuklu(oyuncu)) {
            var dugumler = olay.getParseResults().getContext().getNodes();
            // Held players may only run '/ordu esirler', '/ordu yardim' or '/ordu kilavuz'; any
            // other command is cancelled with a warning.
            boolean izin = dugumler.size() >= 2 && dugumler.get(0).getNode().getName().equals("ordu")
                    && List.of("esirler", "yardim", "kilavuz").contains(dugumler.get(1).getNode().getName());
            if (!izin) {
                oyuncu.m_213846_(Mesaj.uyari("Esaret sırasında bu komutu kullanamazsın."));
                olay.setCanceled(true);
            }
        }
    }
}
