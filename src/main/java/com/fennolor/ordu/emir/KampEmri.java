/*
 * Keeps a troop stationed around a fixed camp centre. The Kayit record persists the camp in NBT
 * and yukle rebuilds the order from it. The constructor ties the base soldier list to the record's
 * order, so each soldier keeps a stable post index. baslat plants the flag and posts everyone;
 * isle then runs the guard loop. It drops the camp after a long stretch with no loaded soldiers,
 * switches to passive on enemy ground outside war hours or when the owner is long absent, and
 * otherwise sends soldiers at nearby enemies or back to their posts.
 */
package com.fennolor.ordu.emir;

import com.fennolor.ordu.Birlik;
import com.fennolor.ordu.OrduAyar;
import com.fennolor.ordu.savas.SavasKurallari;
import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.recruits.world.RecruitsClaim;
import com.talhanation.recruits.world.RecruitsDiplomacyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/**
 * Kamp emri. Tabur bir merkez çevresinde nöbet tutar ve yarıçap içindeki
 * düşmanlara saldırır; düşman toprağında savaş saati dışındayken ya da sahibi
 * uzun süredir yokken pasif bekler.
 */
public class KampEmri extends Emir {

    /** Kampın NBT'ye yazılan kalıcı kaydı. */
    public static final class Kayit {
        public UUID kimlik;
        public UUID sahip;
        public UUID grup;
        public String taburAdi;
        /**
         * Optional country id; when null, yaz skips the key and dusmanToprağinda never reports
         * enemy ground.
         */
        public String ulke;
        /**
         * Dimension id in the form boyutAdi returns; yukle resolves the level from it.
         */
        public ResourceLocation boyut;
        public BlockPos merkez;
        public int yaricap;
        /**
         * Soldier ids in post order; an index here fixes the soldier's angle in nobeteGonder, so
         * removing an entry shifts the posts of everyone after it.
         */
        public final List<UUID> askerler = new ArrayList<>();
        /**
         * Set only after baslat placed the flag block; bayragiKaldir removes a block only while
         * this is true.
         */
        public boolean bayrak;

        /**
         * ulke is the only optional key; soldier ids are written as a list in their current post
         * order.
         */
        public CompoundTag yaz() {
            CompoundTag t = new CompoundTag();
            t.m_128362_("kimlik", kimlik);
            t.m_128362_("sahip", sahip);
            t.m_128362_("grup", grup);
            t.m_128359_("tabur", taburAdi);
            if (ulke != null) t.m_128359_("ulke", ulke);
            t.m_128359_("boyut", boyut.toString());
            t.m_128365_("merkez", NbtUtils.m_129224_(merkez));
            t.m_128405_("yaricap", yaricap);
            t.m_128379_("bayrak", bayrak);
            ListTag liste = new ListTag();
            for (UUID a : askerler) liste.add(NbtUtils.m_129226_(a));
            t.m_128365_("askerler", liste);
            return t;
        }

        public static Kayit oku(CompoundTag t) {
            Kayit k = new Kayit();
            k.kimlik = t.m_128342_("kimlik");
            k.sahip = t.m_128342_("sahip");
            k.grup = t.m_128342_("grup");
            k.taburAdi = t.m_128461_("tabur");
            // A missing ulke key reads back as null, matching yaz, which omits the key for null.
            k.ulke = t.m_128441_("ulke") ? t.m_128461_("ulke") : null;
            k.boyut = new ResourceLocation(t.m_128461_("boyut"));
            k.merkez = NbtUtils.m_129239_(t.m_128469_("merkez"));
            k.yaricap = t.m_128451_("yaricap");
            k.bayrak = t.m_128471_("bayrak");
            // 11: int dizisi olarak yazılmış UUID'ler
            for (Tag b : t.m_128437_("askerler", Tag.TAG_INT_ARRAY)) {
                k.askerler.add(NbtUtils.m_129233_(b));
            }
            return k;
        }
    }

    private final Kayit kayit;
    private boolean pasifte;
    private int bosSure;

    /**
     * The record's list is the one that survives saves; on reload the base list is filled from it,
     * which is why yukle can pass an empty loaded list.
     */
    public KampEmri(ServerLevel seviye, Kayit kayit, List<AbstractRecruitEntity> yuklu) {
        super(seviye, kayit.grup, kayit.sahip, kayit.taburAdi, yuklu);
        this.kayit = kayit;
        /* İlk kurulumda tabur sırası kayda yazılır; yeniden yüklemede askerler
         * kayıttaki sıradan alınır. */
        if (kayit.askerler.isEmpty()) {
            kayit.askerler.addAll(askerler);
        } else {
            askerler.addAll(kayit.askerler);
        }
    }

    /** Kayıttan kampı yeniden kurar; kaydın boyutu bulunamazsa null. */
    @Nullable
    public static KampEmri yukle(MinecraftServer sunucu, Kayit kayit) {
        ServerLevel dunya = sunucu.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, kayit.boyut));
        // If the stored dimension does not exist on this server, no order is built and the caller
        // gets null.
        if (dunya == null) return null;
        /* Askerler kayıttaki kimliklerden alınır. */
        return new KampEmri(dunya, kayit, List.of());
    }

    public UUID kampKimligi() { return kayit.kimlik; }
    public Kayit kayit() { return kayit; }
    public BlockPos merkezi() { return kayit.merkez; }

    @Override public String ad() { return "Kamp"; }

    @Override public boolean kalici() { return true; }

    @Override
    public void baslat() {
        BlockPos m = kayit.merkez;
        /* Merkez boş ve altı sağlamsa bayrak dikilir. */
        if (seviye.m_8055_(m).m_60795_() && seviye.m_8055_(m.m_7495_()).m_280296_()) {
            seviye.m_46597_(m, Blocks.f_50414_.m_49966_());
            // Recorded so that bayragiKaldir removes only a flag this camp placed itself.
            kayit.bayrak = true;
        }
        // Only soldiers loaded now are reset and posted here; the others are posted later when
        // isle calls nobeteGonder for them.
        for (AbstractRecruitEntity a : yuklu()) {
            Birlik.sifirla(a);
            nobeteGonder(a);
        }
        asama("Nöbette");
    }

    /** Askeri kamp merkezinin çevresindeki nöbet yerine yerleştirir. */
    private void nobeteGonder(AbstractRecruitEntity a) {
        // Worked example with n = 8: the radius is 4 + 8·0.35 = 6.8 blocks (3.8 for archers).
        // Index 2 sits at angle 2π·2/8 = π/2, so its direction is (0, 0, 1).
        int sira = kayit.askerler.indexOf(a.m_20148_());
        // n is at least 1, so the angle division never divides by zero. A soldier missing from the
        // record (sira −1) gets no post and stays where it is.
        int n = Math.max(1, kayit.askerler.size());
        if (sira < 0) return;
        double yaricap = 4.0 + n * 0.35;
        // Archers stand three blocks further in, but never closer than 2.5 blocks to the centre.
        if (Birlik.okcu(a)) yaricap = Math.max(2.5, yaricap - 3.0);
        double aci = 2 * Math.PI * sira / n;
        Vec3 yon = new Vec3(Math.cos(aci), 0, Math.sin(aci));
        Birlik.yerlestir(a, Vec3.m_82539_(kayit.merkez).m_82549_(yon.m_82490_(yaricap)), Birlik.yonAci(yon));
        a.holdFormation = false;
    }

    /** Kamp merkezi, kampın ülkesine düşman bir ülkenin toprağında mı. */
    private boolean dusmanToprağinda() {
        RecruitsClaim claim = Birlik.toprak(new ChunkPos(kayit.merkez));
        // Any missing link counts as not enemy ground, so the camp stays active: no claim on the
        // centre chunk, a claim with no owner faction, or a camp with no country.
        if (claim == null || claim.getOwnerFaction() == null || kayit.ulke == null) return false;
        return Birlik.iliski(kayit.ulke, claim.getOwnerFaction().getStringID())
                == RecruitsDiplomacyManager.DiplomacyStatus.ENEMY;
    }

    @Override
    public boolean isle() {
        List<AbstractRecruitEntity> yuklu = yuklu();

        /* Yüklü asker yok: merkez yüklüyken bu durum uzun sürerse kamp kaldırılır. */
        if (yuklu.isEmpty()) {
            // bosSure grows by 10 per call only while the centre is loaded; otherwise it resets to
            // 0. The camp is removed once it exceeds 2400, which is 241 consecutive calls, and
            // isle then returns false.
            bosSure = seviye.m_46749_(kayit.merkez) ? bosSure + 10 : 0;
            if (bosSure > 20 * 120) {
                sahibe(Birlik.uyari(kayit.taburAdi + " kampında asker kalmadı, kamp kaldırıldı."));
                return false;
            }
            return true;
        }
        bosSure = 0;
        /* Taburdan düşen askerler kayıttan da çıkarılır. */
        kayit.askerler.retainAll(askerler);

        // The passive check and the enemy scan run only when yas is a multiple of 40; every other
        // call only does the bookkeeping above.
        if (yas % 40 != 0) return true;

        /* Düşman toprağında savaş saati dışındayken ya da sahibi uzun süredir
         * yokken kamp pasif bekler. */
        boolean dusmanSaati = dusmanToprağinda() && !SavasKurallari.savasSaati();
        // sahipUzun runs on each check even when dusmanSaati already makes the camp passive, so
        // the owner's last-seen time keeps refreshing.
        boolean sahipYok = sahipUzun();
        boolean pasif = dusmanSaati || sahipYok;
        // pasifte holds the last pasif value; soldiers are reset only when it flips, not on every
        // check.
        if (pasif != pasifte) {
            pasifte = pasif;
            for (AbstractRecruitEntity a : yuklu) {
                a.clearTarget();
                // Passive soldiers get aggro state 3 and active ones get 0; the return-to-post
                // loop below keeps 3 for passive soldiers.
                a.setAggroState(pasif ? 3 : 0);
                nobeteGonder(a);
            }
            // When both causes hold, the war-hours message wins.
            asama(dusmanSaati ? "Savaş saati dışında, beklemede"
                    : sahipYok ? "Sahibi yok, beklemede" : "Nöbette");
        }

        /* Kamp yarıçapı içindeki düşmanlar. */
        Vec3 merkez = Vec3.m_82539_(kayit.merkez);
        int yaricap = kayit.yaricap;
        // No scan happens while passive; the first loaded soldier is passed as the reference
        // entity.
        List<LivingEntity> dusmanlar = pasif ? List.of()
                : Birlik.dusmanlar(yuklu.get(0), merkez, yaricap, true);

        if (!dusmanlar.isEmpty()) {
            /* Sınır dışındaki askerler avlanmaya gitmesin: menzilden düşen geri döner. */
            List<AbstractRecruitEntity> savasan = new ArrayList<>();
            for (AbstractRecruitEntity a : yuklu) {
                // For example, with yaricap 16, a soldier more than 24 blocks from the centre
                // drops its target and returns to its post instead of joining the fight.
                if (a.m_20182_().m_82554_(merkez) > yaricap + 8) {
                    a.clearTarget();
                    nobeteGonder(a);
                    continue;
                }
                savasan.add(a);
            }
            Birlik.hedefVer(savasan, dusmanlar);
            asama("Kamp saldırı altında");
            return true;
        }

        /* Düşman yok: dizilimde olmayan ya da hâlâ hedefi olan askerler nöbet
         * yerine döner. */
        boolean tasinan = false;
        for (AbstractRecruitEntity a : yuklu) {
            // Soldiers already in formation with no target are left alone, so posted soldiers are
            // not re-placed on every check.
            if (a.isInFormation && a.m_5448_() == null) continue;
            a.clearTarget();
            // Passive soldiers keep the aggro state 3 set when the state flipped.
            if (!pasif) a.setAggroState(0);
            nobeteGonder(a);
            tasinan = true;
        }
        // The stage is reset only while active, so the passive reason stays visible.
        if (tasinan && !pasif) asama("Nöbette");
        return true;
    }

    /**
     * This is wall-clock time starting at construction, so a camp loaded while its owner is
     * offline counts the absence from load time.
     */
    private long sahipGorulme = System.currentTimeMillis();

    private boolean sahipUzun() {
        if (seviye.m_7654_().m_6846_().m_11259_(kayit.sahip) != null) {
            sahipGorulme = System.currentTimeMillis();
            return false;
        }
        // For example, a setting of 30 minutes gives 30·60·1000 = 1,800,000 ms.
        return System.currentTimeMillis() - sahipGorulme > OrduAyar.KAMP_SAHIPSIZ_DAKIKA.get() * 60L * 1000L;
    }

    /** Dikilmiş bayrağı söker. */
    public void bayragiKaldir() {
        // A block is removed only if this camp placed it, the centre is loaded, and the block
        // there is still the flag block.
        if (kayit.bayrak && seviye.m_46749_(kayit.merkez)
                && seviye.m_8055_(kayit.merkez).m_60713_(Blocks.f_50414_)) {
            seviye.m_7471_(kayit.merkez, false);
        }
        // Cleared in every case, so the removal is never retried later.
        kayit.bayrak = false;
    }

    /** Kamp bittiğinde bayrağı söker ve askerleri serbest bırakır. */
    @Override
    public void birak() {
        bayragiKaldir();
        for (AbstractRecruitEntity a : yuklu()) {
            Birlik.sifirla(a);
            a.setAggroState(0);
            a.setFollowState(2);
        }
    }

    /**
     * Returns the dimension id in the form stored in Kayit.boyut and resolved again by yukle.
     */
    public static ResourceLocation boyutAdi(Level l) {
        return l.m_46472_().m_135782_();
    }
}
