/*
 * Gives one recruit per group, or any player who toggles it on, a banner-carrier role, and keeps
 * every client's view of that role in step. ata and birak write the holder's UUID into OrduVeri
 * and set or remove the ISARET marker on the entity. etkin counts a recruit as active only when
 * that marker and the OrduVeri record agree. bildir sends the resulting state and stores a SON
 * fingerprint. The tick handler compares that fingerprint every 20 ticks and resends on change.
 * Death clears the role, applies an effect to nearby allies and warns team players.
 */
package com.fennolor.ordu.bayrak;

import com.fennolor.ordu.Birlik;
import com.fennolor.ordu.OrduAyar;
import com.fennolor.ordu.veri.OrduVeri;
import com.talhanation.recruits.entities.AbstractRecruitEntity;

import java.util.Objects;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class Sancaktar {
  private static final String ISARET = "ordu_sancaktar";
  private static final String OYUNCU = "ordu_sancak_tasiyor";
  private static final String SON = "ordu_sancak_gorunum";

  private Sancaktar() {
  }

  /**
   * The new holder is recorded in OrduVeri before the old one is cleared, so etkin already reports
   * the old recruit inactive when bildir runs for it. Reassigning the same recruit skips the
   * cleanup loop.
   */
  public static void ata(ServerPlayer p, AbstractRecruitEntity asker) {
    UUID grup = asker.getGroup();
    OrduVeri veri = OrduVeri.al(p.f_8924_);
    UUID onceki = veri.sancaktar(grup);
    veri.sancaktarAta(grup, asker.m_20148_());
    if (onceki != null && !onceki.equals(asker.m_20148_())) {
      // The old holder's level is not known, so every server level is searched by UUID. A holder
      // that is not loaded is left with its marker, but the tick handler clears it once its UUID
      // no longer matches OrduVeri.
      for (ServerLevel seviye : p.f_8924_.m_129785_()) {
        if (seviye.m_8791_(onceki) instanceof AbstractRecruitEntity eski) {
          eski.getPersistentData().m_128473_(ISARET);
          bildir(eski, null);
        }
      }
    }
    asker.getPersistentData().m_128379_(ISARET, true);
    bildir(asker, null);
  }

  /**
   * Returns false when the group has no recorded holder. Otherwise the record is erased first,
   * then the marker on the loaded entity in any level, and true is returned.
   */
  public static boolean birak(ServerPlayer p, UUID grup) {
    OrduVeri veri = OrduVeri.al(p.f_8924_);
    UUID asker = veri.sancaktar(grup);
    if (asker == null) {
      return false;
    }
    veri.sancaktarAta(grup, null);
    for (ServerLevel seviye : p.f_8924_.m_129785_()) {
      if (seviye.m_8791_(asker) instanceof AbstractRecruitEntity eski) {
        eski.getPersistentData().m_128473_(ISARET);
        bildir(eski, null);
      }
    }
    return true;
  }

  /**
   * Flips the stored OYUNCU value, notifies clients and returns the new value, so a second call
   * undoes the first.
   */
  public static boolean oyuncuDegistir(ServerPlayer p) {
    boolean yeni = !p.getPersistentData().m_128471_(OYUNCU);
    p.getPersistentData().m_128379_(OYUNCU, yeni);
    bildir(p, null);
    return yeni;
  }

  /**
   * Players depend only on their own OYUNCU value. A recruit needs a server level, a non-null
   * group, the ISARET marker, and a UUID equal to the holder stored for that group. A recruit that
   * keeps a stale marker after being replaced is therefore inactive.
   */
  private static boolean etkin(LivingEntity e) {
    if (e instanceof ServerPlayer p) {
      return p.getPersistentData().m_128471_(OYUNCU);
    }
    return e instanceof AbstractRecruitEntity a
        && a.m_9236_() instanceof ServerLevel l
        && a.getGroup() != null
        && a.getPersistentData().m_128471_(ISARET)
        && a.m_20148_().equals(OrduVeri.al(l.m_7654_()).sancaktar(a.getGroup()));
  }

  /**
   * With izleyen null the state is also stored under SON: 0 when inactive, otherwise the gorunum
   * fingerprint. A dead entity is always sent as inactive with an empty team and item. With a
   * given izleyen, SON is not touched.
   */
  private static void bildir(LivingEntity e, ServerPlayer izleyen) {
    boolean aktif = e.m_6084_() && etkin(e);
    String ulke = aktif ? Objects.toString(Birlik.takim(e), "") : "";
    ItemStack item = aktif ? Desenler.ulkeSancagi(ulke) : ItemStack.f_41583_;
    if (izleyen == null) {
      e.getPersistentData().m_128405_(SON, aktif ? gorunum(ulke, item) : 0);
    }
    BayrakAg.tasiyiciGonder(e, new BayrakAg.Tasiyici(e.m_20148_(), ulke, aktif, item), izleyen);
  }

  /**
   * Combines the team, the m_41720_ value and the m_41783_ value of the banner item, so a change
   * in any of them alters the fingerprint the tick handler compares.
   */
  private static int gorunum(String ulke, ItemStack item) {
    return Objects.hash(ulke, item.m_41720_(), item.m_41783_());
  }

  @SubscribeEvent
  public static void izleme(PlayerEvent.StartTracking olay) {
    if (olay.getEntity() instanceof ServerPlayer p
        && olay.getTarget() instanceof LivingEntity e
        && etkin(e)) {
      bildir(e, p);
    }
  }

  @SubscribeEvent
  public static void giris(PlayerEvent.PlayerLoggedInEvent olay) {
    if (olay.getEntity() instanceof ServerPlayer p && etkin(p)) {
      bildir(p, null);
    }
  }

  @SubscribeEvent
  public static void boyut(PlayerEvent.PlayerChangedDimensionEvent olay) {
    if (olay.getEntity() instanceof ServerPlayer p && etkin(p)) {
      bildir(p, null);
    }
  }

  @SubscribeEvent
  public static void kopyala(PlayerEvent.Clone olay) {
    if (olay.getOriginal().getPersistentData().m_128471_(OYUNCU)) {
      olay.getEntity().getPersistentData().m_128379_(OYUNCU, true);
    }
  }

  @SubscribeEvent
  public static void dogus(PlayerEvent.PlayerRespawnEvent olay) {
    if (olay.getEntity() instanceof ServerPlayer p && etkin(p)) {
      bildir(p, null);
    }
  }

  @SubscribeEvent
  public static void tick(LivingEvent.LivingTickEvent olay) {
    LivingEntity e = olay.getEntity();
    // Runs only when f_19797_ plus m_19879_ is a multiple of 20. For example, 37 plus 3 is 40, so
    // it runs, while 38 plus 3 does not.
    if (!(e.m_9236_() instanceof ServerLevel l)
        || (e.f_19797_ + e.m_19879_()) % 20 != 0) {
      return;
    }
    boolean aktif = etkin(e);
    // An inactive entity that still holds the marker or a non-zero SON is cleaned once and
    // broadcast. After that SON is 0, so later ticks do nothing.
    if (!aktif) {
      if (e.getPersistentData().m_128471_(ISARET)
          || e.getPersistentData().m_128451_(SON) != 0) {
        e.getPersistentData().m_128473_(ISARET);
        bildir(e, null);
      }
      return;
    }
    String ulke = Objects.toString(Birlik.takim(e), "");
    // The fingerprint is rebuilt from the current team and banner, so changing teams or banner
    // patterns triggers a resend within 20 ticks.
    if (e.getPersistentData().m_128451_(SON)
        != gorunum(ulke, Desenler.ulkeSancagi(ulke))) {
      bildir(e, null);
    }
    // Only recruit carriers spread the f_19606_ effect, for 45 ticks, and only when SANCAKTAR_ETKI
    // is enabled. Player carriers never spread it.
    if (e instanceof AbstractRecruitEntity && OrduAyar.SANCAKTAR_ETKI.get()) {
      etki(l, e, ulke, MobEffects.f_19606_, 45);
    }
  }

  /**
   * This runs at LOWEST priority, after other handlers. The etkin check must come before the
   * record is cleared, because clearing it makes etkin false.
   */
  @SubscribeEvent(priority = EventPriority.LOWEST)
  public static void olum(LivingDeathEvent olay) {
    if (!(olay.getEntity() instanceof AbstractRecruitEntity a)
        || !(a.m_9236_() instanceof ServerLevel l)
        || !etkin(a)) {
      return;
    }
    OrduVeri.al(l.m_7654_()).sancaktarAta(a.getGroup(), null);
    a.getPersistentData().m_128473_(ISARET);
    bildir(a, null);
    String ulke = Objects.toString(Birlik.takim(a), "");
    // A carrier without a team still loses the role, but no effect is applied and no warning is
    // sent.
    if (ulke.isEmpty()) {
      return;
    }
    if (OrduAyar.SANCAKTAR_ETKI.get()) {
      etki(l, a, ulke, MobEffects.f_19597_, 200);
    }
    for (ServerPlayer p : l.m_7654_().m_6846_().m_11314_()) {
      if (ulke.equals(Birlik.takim(p))) {
        p.m_213846_(Birlik.uyari("Sancaktarınız düştü."));
      }
    }
  }

  /**
   * Does nothing for an empty team. Candidates come from e's box grown by 16, then are filtered to
   * living recruits of the same team passing the m_20280_ check against 256. Each gets the effect
   * at amplifier 0, ambient, with the visible flag false.
   */
  private static void etki(ServerLevel l, LivingEntity e, String ulke,
      MobEffect etki, int sure) {
    if (ulke.isEmpty()) {
      return;
    }
    for (AbstractRecruitEntity a : l.m_6443_(
        AbstractRecruitEntity.class,
        e.m_20191_().m_82400_(16),
        a -> a.m_6084_()
            && a.m_20280_(e) <= 256
            && ulke.equals(Birlik.takim(a)))) {
      a.m_7292_(new MobEffectInstance(etki, sure, 0, true, false));
    }
  }
}
