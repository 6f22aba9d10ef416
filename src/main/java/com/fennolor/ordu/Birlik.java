/*
 * Helpers for commanding one player's group of recruits: finding which loaded recruits belong to
 * the player and a group, sorting them by role, working out flat facing geometry, and pinning each
 * soldier to a hold point. Layout goes through yerlestir, which both sira and the single-soldier
 * case use. For attacks, dusman decides whether one entity may be targeted, dusmanlar gathers such
 * entities in a box, and hedefVer gives each soldier the nearest one and moves its hold point.
 * Group, claim and diplomacy lookups read static managers on the mod's event classes and give
 * null, an empty list or NEUTRAL while those managers are unset.
 */
package com.fennolor.ordu;

import com.talhanation.recruits.ClaimEvents;
import com.talhanation.recruits.FactionEvents;
import com.talhanation.recruits.RecruitEvents;
import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.recruits.entities.HorsemanEntity;
import com.talhanation.recruits.entities.IRangedRecruit;
import com.talhanation.recruits.entities.IStrategicFire;
import com.talhanation.recruits.entities.RecruitShieldmanEntity;
import com.talhanation.recruits.util.FormationUtils;
import com.talhanation.recruits.world.RecruitsClaim;
import com.talhanation.recruits.world.RecruitsDiplomacyManager;
import com.talhanation.recruits.world.RecruitsGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;

/**
 * Komutanın elindeki taburun durum, seçim ve formasyon işlemleri.
 */
public final class Birlik {

    // Saldırganlık durumları
    public static final int TARAFSIZ = 0;
    public static final int SALDIRGAN = 1;
    public static final int PASIF = 3;

    // Hareket / davranış durumları
    public static final int TAKIP = 1;
    /**
     * These go to setFollowState, a separate setter from the aggro values above, so both sets can
     * reuse the number 1 without clashing.
     */
    public static final int YERINDE = 2;
    /**
     * yerlestir and hedefVer both set this state so the soldier stays at its hold position.
     */
    public static final int NOKTADA = 3;

    private Birlik() {}

    // --- mesajlar ---
    public static MutableComponent mesaj(String m) {
        return Mesaj.bilgi(m);
    }

    public static MutableComponent uyari(String m) {
        // Uses the red error style of Mesaj.hata, not the yellow Mesaj.uyari.
        return Mesaj.hata(m);
    }

    // --- seçim / tabur durumu ---

    /** Komutanın menzilindeki senin hâlâ dikili askerlerin (tüm tabur). */
    public static List<AbstractRecruitEntity> taburAskerleri(ServerPlayer oyuncu, UUID grupKimlik) {
        // The search box is the player's bounding box grown by this range on every axis, so it is
        // a cube, not a sphere.
        double menzil = OrduAyar.KOMUT_MENZILI.get();
        UUID owner = oyuncu.m_20148_();
        // Group membership is left to isEffectedByCommand; this method only adds the alive and
        // same-owner checks.
        return oyuncu.m_284548_().m_6443_(AbstractRecruitEntity.class,
                oyuncu.m_20191_().m_82400_(menzil),
                a -> a.m_6084_()
                        && owner.equals(a.getOwnerUUID())
                        && a.isEffectedByCommand(owner, grupKimlik));
    }

    /** Asker hâlâ dikili ve senin mi? */
    public static boolean hala(AbstractRecruitEntity a, UUID ownerKimlik, UUID grupKimlik) {
        // Unlike taburAskerleri, this needs an exact group match, and a recruit with no group
        // gives false. ownerKimlik and grupKimlik must not be null.
        return a.m_6084_()
                && ownerKimlik.equals(a.getOwnerUUID())
                && grupKimlik.equals(a.getGroup());
    }

    /**
     * Güvenli kimlik-yeniden-bulma: entityUUID -> bulunan/dikili askerler.
     */
    public static List<AbstractRecruitEntity> yukluAskerler(ServerLevel seviye, Collection<UUID> kimlikler) {
        List<AbstractRecruitEntity> list = new ArrayList<>();
        for (UUID id : kimlikler) {
            // Lookup is in this level only, so recruits that are unloaded or in another dimension
            // are dropped, as are dead ones and other entity types; order follows the given
            // collection.
            Entity e = seviye.m_8791_(id);
            if (e instanceof AbstractRecruitEntity a && a.m_6084_()) {
                list.add(a);
            }
        }
        return list;
    }

    /** Oyuncunun, verdiği ada sahip grubu. */
    @Nullable
    public static RecruitsGroup grupBul(ServerPlayer oyuncu, String ad) {
        // The name match ignores case and skips removed groups; the first match wins.
        if (RecruitEvents.recruitsGroupsManager == null) return null;
        for (RecruitsGroup g : RecruitEvents.recruitsGroupsManager.getPlayerGroups(oyuncu)) {
            if (!g.removed && g.getName().equalsIgnoreCase(ad)) {
                return g;
            }
        }
        return null;
    }

    /** Kimlikle grup. */
    @Nullable
    public static RecruitsGroup grup(@Nullable UUID kimlik) {
        if (RecruitEvents.recruitsGroupsManager == null || kimlik == null) return null;
        return RecruitEvents.recruitsGroupsManager.getGroup(kimlik);
    }

    /** Oyuncunun tabur adları. */
    public static List<String> grupAdlari(ServerPlayer oyuncu) {
        List<String> list = new ArrayList<>();
        if (RecruitEvents.recruitsGroupsManager == null) return list;
        for (RecruitsGroup g : RecruitEvents.recruitsGroupsManager.getPlayerGroups(oyuncu)) {
            if (!g.removed) list.add(g.getName());
        }
        return list;
    }

    // --- rol ayrımı ---
    public static boolean atli(AbstractRecruitEntity a) {
        // Any recruit that is riding something counts as mounted, not only horsemen.
        return a instanceof HorsemanEntity || a.m_20202_() != null;
    }

    public static boolean okcu(AbstractRecruitEntity a) {
        return a instanceof IRangedRecruit;
    }

    // Kalkanlı piyade; atlı kalkanlılar buna dahil değil.
    public static boolean kalkanli(AbstractRecruitEntity a) {
        return a instanceof RecruitShieldmanEntity && !(a instanceof HorsemanEntity);
    }

    // --- geometri ---

    /** Bakış yönünü yatay birim vektöre indirger. */
    public static Vec3 yatay(Vec3 v) {
        Vec3 y = new Vec3(v.f_82479_, 0, v.f_82481_);
        double u = y.m_82553_();
        // A look that is almost straight up or down has no usable horizontal part, so it falls
        // back to +Z instead of dividing by a near-zero length.
        return u < 1.0E-4 ? new Vec3(0, 0, 1) : y.m_82490_(1.0 / u);
    }

    /** Yöne yatay düzlemde dik vektör. */
    public static Vec3 sol(Vec3 yon) {
        // Maps (x, 0, z) to (-z, 0, x), a 90-degree turn in the flat plane; for example, facing
        // (0, 0, 1) gives (-1, 0, 0).
        return new Vec3(-yon.f_82481_, 0, yon.f_82479_);
    }

    /** Yönü asker dönüş açısına çevirir. */
    public static float yonAci(Vec3 yon) {
        // atan2(z, x) in degrees minus 90: facing +Z gives 90 - 90 = 0, and facing +X gives 0 - 90
        // = -90.
        return (float) (Mth.m_14136_(yon.f_82481_, yon.f_82479_) * (180F / Math.PI)) - 90.0F;
    }

    /** Oyuncunun baktığı nokta (blok varsa blok, yoksa önündeki yatay nokta). */
    public static Vec3 bakilanNokta(ServerPlayer oyuncu, double uzunluk) {
        // Fluids are ignored by the pick. On a miss, the point lies level with the player's feet,
        // at most 30 blocks ahead even when uzunluk is larger.
        HitResult h = oyuncu.m_19907_(uzunluk, 1.0F, false);
        if (h.m_6662_() != HitResult.Type.MISS) {
            return h.m_82450_();
        }
        return oyuncu.m_20182_().m_82549_(yatay(oyuncu.m_20156_()).m_82490_(Math.min(uzunluk, 30.0)));
    }

    /** Birlik ağırlık merkezi. */
    public static Vec3 merkez(List<? extends Entity> liste) {
        // An empty list gives the origin, which callers cannot tell apart from a real centre at
        // (0, 0, 0).
        if (liste.isEmpty()) return Vec3.f_82478_;
        double sx = 0, sy = 0, sz = 0;
        for (Entity e : liste) { sx += e.m_20185_(); sy += e.m_20186_(); sz += e.m_20189_(); }
        return new Vec3(sx / liste.size(), sy / liste.size(), sz / liste.size());
    }

    // --- yerleştirme (çekirdek) ---

    /** Tek askeri verilen noktaya yerleştirip orada tutar. */
    public static void yerlestir(AbstractRecruitEntity a, Vec3 nokta, float aci) {
        // The target is snapped to a surface block, and the hold point is set to that block's
        // centre (x+0.5, z+0.5).
        BlockPos seviye = FormationUtils.getPositionOrSurface(a.m_20193_(), BlockPos.m_274446_(nokta));
        a.setShouldMovePos(false);
        a.setHoldPos(new Vec3(seviye.m_123341_() + 0.5, seviye.m_123342_(), seviye.m_123343_() + 0.5));
        a.ownerRot = aci;
        a.setFollowState(NOKTADA);
        a.isInFormation = true;
    }

    /**
     * Düz sıra düzeni: her satırda {@code sutun} asker; satırlar yönün gerisine dizilir.
     */
    public static void sira(List<AbstractRecruitEntity> liste, Vec3 merkez, Vec3 yon, int sutun, double aralik, double jitter, Random rnd) {
        // Example with 7 soldiers and sutun 3: rows 0 and 1 are full, with side offsets of -1, 0
        // and +1 times aralik. Row 2 holds one soldier (min(3, 7-6) = 1, ortala 0), so it is
        // centred. Each row is 1.6*aralik further back against yon. Jitter adds a random offset in
        // [-jitter, jitter] on x and z.
        if (liste.isEmpty()) return;
        Vec3 sol = sol(yon);
        float aci = yonAci(yon);
        // Keeps the divisor and modulus of the row maths at least 1.
        sutun = Math.max(1, sutun);
        for (int i = 0; i < liste.size(); i++) {
            int sira = i / sutun;
            int buSira = Math.min(sutun, liste.size() - sira * sutun);
            int sutun2 = i % sutun;
            double ortala = (buSira - 1) / 2.0;
            Vec3 hedef = merkez
                    .m_82549_(yon.m_82490_(-aralik * 1.6 * sira))
                    .m_82549_(sol.m_82490_((sutun2 - ortala) * aralik));
            if (jitter > 0) {
                hedef = hedef.m_82520_((rnd.nextDouble() - 0.5) * 2 * jitter, 0, (rnd.nextDouble() - 0.5) * 2 * jitter);
            }
            yerlestir(liste.get(i), hedef, aci);
        }
    }

    public static void yanalSirala(List<AbstractRecruitEntity> liste, Vec3 merkez, Vec3 yon) {
        Vec3 sol = sol(yon);
        // Sorts the list in place, so it must be mutable. The sort is by descending dot product of
        // each soldier's current offset from merkez with the left vector, so the soldiers furthest
        // to the left come first.
        liste.sort(Comparator.comparingDouble(a -> -a.m_20182_().m_82546_(merkez).m_82526_(sol)));
    }

    /** Her şeyi temizle: hedef, yerleşim bayrağı, savunma/ateş duruşu. */
    public static void sifirla(AbstractRecruitEntity a) {
        // Undoes what yerlestir and hedefVer set, and also clears the shield-block and
        // strategic-fire stances.
        a.clearTarget();
        a.setShouldMovePos(false);
        a.isInFormation = false;
        a.holdFormation = false;
        a.setShouldBlock(false);
        if (a instanceof IStrategicFire sf) {
            sf.setShouldStrategicFire(false);
        }
    }

    // --- saldırı (taburun hedefi) ---

    /** Varlığın takım adı. */
    @Nullable
    public static String takim(@Nullable Entity e) {
        if (e == null) return null;
        Team t = e.m_5647_();
        return t == null ? null : t.m_5758_();
    }

    /** İki takım adı arası ilişki; takım yoksa/diplomasi yoksa NÖTR. */
    public static RecruitsDiplomacyManager.DiplomacyStatus iliski(@Nullable String benim, @Nullable String onun) {
        // A missing team on either side or a missing manager gives NEUTRAL. The same team name
        // gives ALLY without asking the manager.
        if (benim == null || onun == null || FactionEvents.recruitsDiplomacyManager == null) {
            return RecruitsDiplomacyManager.DiplomacyStatus.NEUTRAL;
        }
        if (benim.equals(onun)) return RecruitsDiplomacyManager.DiplomacyStatus.ALLY; // aynı taraf ittifak
        return FactionEvents.recruitsDiplomacyManager.getRelation(benim, onun);
    }

    /**
     * {@code e} bu askerin tabur hedefi olabilir mi? Canavarlar her zaman; oyuncu ve askerler
     * yalnız {@code tarafli} ise, kendi sahibin ya da onun askerleri değilse ve saldıran
     * veya düşman takımdansa.
     */
    public static boolean dusman(AbstractRecruitEntity ben, LivingEntity e, boolean tarafli) {
        // The checks run in order and the first one that decides returns. The caller itself and
        // dead entities are never targets.
        if (e == ben || !e.m_6084_()) return false;
        UUID sahip = ben.getOwnerUUID();

        // Monsters are accepted before the tarafli check, so they stay targets even when tarafli
        // is false.
        if (e instanceof Enemy) return true;

        if (!tarafli) return false;
        boolean oyuncuVeyaAsker = e instanceof Player || e instanceof AbstractRecruitEntity;
        if (!oyuncuVeyaAsker) return false;

        // Sahip, yaratıcı/izleyici oyuncular ve sahibin kendi askerleri dokunulmaz.
        if (e instanceof Player dp && (dp.m_20148_().equals(sahip) || dp.m_7500_() || dp.m_5833_())) return false;
        if (e instanceof AbstractRecruitEntity ra && sahip != null && sahip.equals(ra.getOwnerUUID())) return false;

        // son saldıran her zaman hedef
        if (ben.m_21188_() == e) return true;
        String benimTakim = takim(ben);
        String onunTakim = takim(e);
        // Takımlar diplomasi listesinde düşmansa hedef.
        if (benimTakim != null && onunTakim != null
                && iliski(benimTakim, onunTakim) == RecruitsDiplomacyManager.DiplomacyStatus.ENEMY) return true;

        return false;
    }

    /** Alandaki hedeflenebilir düşmanlar. */
    public static List<LivingEntity> dusmanlar(AbstractRecruitEntity ornek, Vec3 merkez, double yaricap, boolean tarafli) {
        // The box reaches yaricap horizontally but only 8 blocks up and down from merkez.
        return ornek.m_20193_().m_6443_(LivingEntity.class,
                new AABB(merkez, merkez).m_82377_(yaricap, 8, yaricap),
                e -> dusman(ornek, e, tarafli));
    }

    /**
     * Taburdaki her askere hedef verir: geçerli hedefi yoksa en yakın düşmanı alır ve
     * tutma noktası hedefe göre ayarlanır.
     */
    public static void hedefVer(List<AbstractRecruitEntity> liste, List<LivingEntity> dusmanlar) {
        // A soldier keeps its current target while that target is alive and still in dusmanlar.
        // Otherwise it takes the closest entry by squared distance and its aggro state is reset to
        // TARAFSIZ.
        if (dusmanlar.isEmpty()) return;
        for (AbstractRecruitEntity a : liste) {
            LivingEntity secilen = a.m_5448_();
            if (secilen == null || !secilen.m_6084_() || !dusmanlar.contains(secilen)) {
                secilen = null;
                double enU = Double.MAX_VALUE;
                for (LivingEntity d : dusmanlar) {
                    double u = d.m_20280_(a);
                    if (u < enU) { enU = u; secilen = d; }
                }
                if (secilen == null) continue;
                a.setAggroState(TARAFSIZ);
                a.m_6710_(secilen);
            }
            Vec3 nokta = secilen.m_20182_();
            // Okçular hedefe en fazla 18 blok yaklaşır; zaten daha yakınsa yerinde kalır.
            if (okcu(a)) {
                Vec3 geri = a.m_20182_().m_82546_(nokta);
                double u = geri.m_82553_();
                // Example: an archer 30 blocks away holds at the point 18 blocks from the target
                // along the line back toward itself, which is 12 blocks ahead of it. At 18 blocks
                // or less, it holds where it stands.
                nokta = u > 18.0 ? nokta.m_82549_(geri.m_82490_(18.0 / u)) : a.m_20182_();
            }
            a.setHoldPos(nokta);
            a.setFollowState(NOKTADA);
            // Clearing the formation flags lets the soldier leave its formation slot and go for
            // the hold point set above.
            a.isInFormation = false;
            a.holdFormation = false;
        }
    }

    /** O chunk'ı kimin iddia ettiği. */
    @Nullable
    public static RecruitsClaim toprak(ChunkPos p) {
        // Gives null when the claim manager is unset, as well as when the chunk has no claim.
        if (ClaimEvents.recruitsClaimManager == null) return null;
        return ClaimEvents.recruitsClaimManager.getClaim(p);
    }
}
