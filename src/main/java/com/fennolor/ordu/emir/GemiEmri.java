/*
 * Puts a group of recruits on the player's boat and keeps the order alive while the player rides
 * it. baslat tags every recruit with the boat and group in its persistent data, mounting nearby
 * ones and leaving the rest to wait. isle, called from EmirYoneticisi's tick, ends the order when
 * the owner is offline, dead, off the boat, or the boat counts as sunk. It also unmounts tagged
 * passengers that Birlik.hala no longer accepts. birak and elleBirak both clear the tags and
 * differ only in whether recruits are returned to following. HareketTakibi reads the same tags to
 * clean up recruits whose order has vanished.
 */
package com.fennolor.ordu.emir;

import com.fennolor.ordu.Birlik;
import com.fennolor.ordu.Mesaj;
import com.fennolor.ordu.OrduMod;
import com.talhanation.recruits.entities.AbstractRecruitEntity;

import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * "Gemiye bin": tabur oyuncunun gemisine bindirilir; oyuncu gemide kaldıkça
 * ve gemi batmadıkça emir sürer.
 */
public final class GemiEmri extends Emir {

    /**
     * The same boat object is used for the order's whole life.
     */
    private final Boat gemi;

    public GemiEmri(ServerPlayer p, UUID grup, String ad, List<AbstractRecruitEntity> liste, Boat gemi) {
        super(p.m_284548_(), grup, p.m_20148_(), ad, liste);
        this.gemi = gemi;
    }

    /** Gemi ölü, su altında ya da batmış bir Small Ships gemisiyse true döner. */
    public static boolean batmis(Boat gemi) {
        // Both of these checks apply to every boat type. Boats that pass them are only checked
        // further when they come from Small Ships.
        if (!gemi.m_6084_() || gemi.m_5842_()) return true;
        ResourceLocation tur = ForgeRegistries.ENTITY_TYPES.getKey(gemi.m_6095_());
        // A missing registry key or any other namespace counts as not sunk.
        if (tur == null || !tur.m_135827_().equals("smallships")) return false;
        // An empty cache entry, meaning the class has no public isSunken, also counts as not sunk.
        Method batmis = BATIS.get(gemi.getClass()).orElse(null);
        if (batmis == null) return false;
        try {
            return (boolean) batmis.invoke(gemi);
        } catch (ReflectiveOperationException e) {
            // Inside isle this exception reaches EmirYoneticisi's catch, which logs it and ends
            // the order.
            throw new IllegalStateException("Small Ships batış durumu okunamadı.", e);
        }
    }

    /** Yansıma sınıf başına yalnızca bir kez çözülür. */
    private static final ClassValue<Optional<Method>> BATIS = new ClassValue<>() {
        // Runs once per boat class. getMethod finds only public methods, inherited ones included,
        // and a failure is logged once and cached as empty.
        @Override
        protected Optional<Method> computeValue(Class<?> tip) {
            try {
                return Optional.of(tip.getMethod("isSunken"));
            } catch (NoSuchMethodException e) {
                OrduMod.LOG.warn("{} için Small Ships batış durumu okunamadı.", tip.getSimpleName());
                return Optional.empty();
            }
        }
    };

    @Override
    public String ad() {
        return "Gemiye bin";
    }

    @Override
    public void baslat() {
        int binen = 0;
        int kalan = 0;
        List<AbstractRecruitEntity> liste = yuklu();
        // Recruits sorted by gemi.m_20280_ are tried in that order. If m_20329_ fails for one, it
        // is counted as left ashore.
        liste.sort(Comparator.comparingDouble(gemi::m_20280_));
        for (AbstractRecruitEntity a : liste) {
            Birlik.sifirla(a);
            // Recruits left ashore are tagged too, so they still belong to the order and temizle
            // clears them later.
            a.getPersistentData().m_128362_(HareketTakibi.GEMI, gemi.m_20148_());
            a.getPersistentData().m_128362_(HareketTakibi.GEMI_GRUP, grup);
            // A recruit is near enough when a.m_20280_(gemi) is at most 64.
            boolean yaninda = a.m_20280_(gemi) <= 64;
            // Yakında olup başka bir şeye binmemiş askerler gemiye bindirilir; kalanlar yerinde bekler.
            if (a.m_20202_() == gemi || (yaninda && !a.m_20159_() && a.m_20329_(gemi))) {
                a.m_21573_().m_26573_();
                a.setFollowState(0);
                binen++;
            } else {
                a.setFollowState(2);
                kalan++;
            }
        }
        sahibe(Mesaj.bilgi(binen + " asker bindi, " + kalan + " asker kıyıda kaldı (yer, mesafe veya binek nedeniyle)."));
    }

    @Override
    public boolean isle() {
        // The owner is looked up by UUID on each pass. An offline owner gives null, which ends the
        // order.
        ServerPlayer p = seviye.m_7654_().m_6846_().m_11259_(sahip);
        if (p == null || !p.m_6084_() || p.m_20202_() != gemi || batmis(gemi)) return false;
        // Only passengers tagged with this group whose Birlik.hala check fails are cleared, and
        // they are not put back to following.
        for (Entity yolcu : gemi.m_20197_()) {
            if (yolcu instanceof AbstractRecruitEntity a
                    && a.getPersistentData().m_128403_(HareketTakibi.GEMI_GRUP)
                    && grup.equals(a.getPersistentData().m_128342_(HareketTakibi.GEMI_GRUP))
                    && !Birlik.hala(a, sahip, grup)) {
                HareketTakibi.gemiyiTemizle(a, false);
            }
        }
        // The order ends once none of its recruits is loaded.
        return !yuklu().isEmpty();
    }

    @Override
    public void birak() {
        // Recruits that still pass Birlik.hala are switched to follow state 1. elleBirak passes
        // false and leaves the follow state as it is.
        temizle(true);
    }

    @Override
    public void elleBirak() {
        temizle(false);
    }

    private void temizle(boolean takip) {
        // Only loaded recruits whose GEMI_GRUP still names this group are touched. A recruit
        // re-tagged by another ship order keeps its tags.
        for (UUID id : askerler) {
            if (seviye.m_8791_(id) instanceof AbstractRecruitEntity a
                    && a.getPersistentData().m_128403_(HareketTakibi.GEMI_GRUP)
                    && grup.equals(a.getPersistentData().m_128342_(HareketTakibi.GEMI_GRUP))) {
                HareketTakibi.gemiyiTemizle(a, takip && Birlik.hala(a, sahip, grup));
            }
        }
    }
}
