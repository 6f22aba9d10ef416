/*
 * Runs the server-side flow around the lobby dimension: it builds or refreshes the lobby at
 * startup, walks each new player through an eight-stop tutorial shown on a boss bar, and decides
 * when they may leave for the main world and where they land. The tick handler drives the
 * per-player work: it checks a pending return to the lobby, pulls fallen players back to the
 * square, guides lobby players to their next stop, and every ten ticks advances asynchronous
 * searches for a landing spot. Shared static maps hold boss bars, pending returns, searches,
 * recent damage times and the players this class is teleporting, while persistent progress lives
 * in LobiVeri records that are marked dirty after each change. The remaining handlers lock the
 * lobby down by cancelling building, item use, combat, explosions and mob spawns there, with
 * exceptions for players with permission level 2.
 */
package com.fennolor.ordu.lobi;

import com.fennolor.ordu.Birlik;
import com.fennolor.ordu.Mesaj;
import com.fennolor.ordu.OrduAyar;
import com.fennolor.ordu.OrduKilavuzu;
import com.fennolor.ordu.OrduMod;
import com.fennolor.ordu.savas.SavasKurallari;
import com.talhanation.recruits.ClaimEvents;
import com.talhanation.recruits.world.RecruitsClaim;
import com.talhanation.recruits.world.RecruitsClaimManager;
import com.talhanation.recruits.world.RecruitsDiplomacyManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractChestBlock;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityMountEvent;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/** Lobi oyuncu akışı ve dünya kapısı. */
@Mod.EventBusSubscriber(modid = "ordu")
public final class LobiAkisi {
  /**
   * Key of the lobby dimension; most lobby checks compare a level key with this value, either
   * through lobide or directly.
   */
  public static final ResourceKey<Level> LOBI =
      ResourceKey.m_135785_(Registries.f_256858_, ResourceLocation.fromNamespaceAndPath("ordu", "lobi"));
  /**
   * Milliseconds after the last recorded damage during which lobiIzni refuses a lobby return; it
   * is also the age at which tick prunes HASAR entries.
   */
  private static final int HASAR_BEKLEME_MS = 30_000;
  /**
   * Wait for a lobby return in server ticks: 4 * 50 = 200 ticks, the 10 seconds the lobiIste
   * message promises at 20 ticks per second.
   */
  private static final int LOBI_BEKLEME = 4 * 50;
  /**
   * Number of candidate positions a HaritaAramasi may try; since aramaTick runs once every 10
   * ticks, 48 attempts take at least 480 ticks, longer while chunk loads are pending.
   */
  private static final int DENEME = 48;
  /**
   * Step value meaning the tour is finished; it equals the number of Durak constants, so stored
   * steps run from 0 (KURALLAR) through 7 (KAPI) and then 8 for done, and the boss bar reads
   * "n/8".
   */
  static final int BITTI = 8;

  /**
   * Picks the world-gate box: the map's gate when the map is active and defines one, else the
   * map's PvP box, else LobiYapi.KAPI. Without an active map both this and pvpKapisi return
   * LobiYapi.KAPI, so lobiTick treats the gate as the PvP entrance and the tour is not required
   * there.
   */
  static AABB kapi() {
    AABB k = LobiHarita.aktif() ? LobiHarita.kapi() : null;
    if (k == null && LobiHarita.aktif()) k = LobiHarita.pvp();
    return k != null ? k : LobiYapi.KAPI;
  }

  /**
   * PvP entrance box, falling back to kapi() when the active map has no PvP box or no map is
   * active.
   */
  private static AABB pvpKapisi() {
    AABB pvp = LobiHarita.aktif() ? LobiHarita.pvp() : null;
    return pvp != null ? pvp : kapi();
  }

  /**
   * Spot a player is pushed back to when refused at a gate or when no exit was found: the map
   * square, or without a map a fixed point near the KAPI stop at (0, 81, -43).
   */
  private static Vec3 kapiOnu() {
    return LobiHarita.aktif() ? LobiHarita.meydan() : new Vec3(0.5, 81.0, -43.5);
  }

  /**
   * Boss bar per player UUID, created lazily by goster and closed and removed by cubuguKapat or at
   * server stop.
   */
  private static final Map<UUID, ServerBossEvent> CUBUKLAR = new HashMap<>();
  /**
   * Pending lobby returns per player; an entry lives until the player moves, loses permission or
   * the wait ends, all decided in beklemeyiIsle.
   */
  private static final Map<UUID, LobiBekle> BEKLEYENLER = new HashMap<>();
  /**
   * Running exit searches; lobiTick starts one only when none exists for the player, so each
   * player has at most one.
   */
  private static final Map<UUID, HaritaAramasi> ARAMALAR = new HashMap<>();
  /**
   * Millisecond time of each player's last damage outside the lobby, written by hasar and read by
   * lobiIzni.
   */
  private static final Map<UUID, Long> HASAR = new HashMap<>();
  /**
   * Players being teleported by gonder right now; seyahat and boyutDegisti skip them so this
   * class's own transfers out of the lobby are neither cancelled nor undone.
   */
  private static final Set<UUID> IZINLI_GECIS = new HashSet<>();
  /**
   * Tick counter behind the 5, 10 and 20 tick schedules in tick; it increments once per tick at
   * the end of that handler.
   */
  private static int sayac;

  /**
   * Tutorial stops in tour order; a player's step is stored as an ordinal, so the order of the
   * constants is the order of the tour and saved steps depend on it.
   */
  enum Durak {
    KURALLAR("Kurallar", new BlockPos(0, 81, 3),
        "Kuralları oku. Hazır olduğunda /kurallar kabul yaz veya kürsü düğmesine bas."),
    VALI("Vali Konağı", LobiNpc.VALI, "Karşıdaki sütunlu konakta Vali seni bekliyor. Ona sağ tıkla."),
    TARLA("Tarla", LobiNpc.CIFTCI, "Halk Meydanı'nın güneyindeki tarlada Çiftçiye sağ tıkla."),
    FIRIN("Fırın", LobiNpc.FIRINCI, "Buğdayı Fırıncıya götür."),
    TESLIM("Vali'ye teslim", LobiNpc.VALI, "Ekmekleri Vali'ye götür."),
    ISCI("Halk Meydanı", LobiNpc.ISCI, "Meydandaki işçi adayıyla konuş."),
    CARSI("Çarşı", new BlockPos(52, 81, 0),
        "Çarşı kemerinden gir. Zırhçı, Silahçı, Tarım Ürünleri ve Aletçi burada."),
    KAPI("Dünya girişi", new BlockPos(0, 81, -43),
        "PvP girişinden geç. Kaldığın yere dönersin. İlk çıkışında güvenli bir konum seçilir ve dünya eğitimi başlar.");

    final String ad, bilgi;
    final BlockPos pos;

    Durak(String ad, BlockPos pos, String bilgi) {
      this.ad = ad;
      this.pos = pos;
      this.bilgi = bilgi;
    }

    /**
     * Next stop by ordinal; lobiTick calls it only on CARSI, whose next stop is KAPI.
     */
    Durak sonraki() {
      return values()[ordinal() + 1];
    }

    /**
     * Without an active map the fixed coordinates are used. With a map each stop looks up a named
     * place, VALI and TESLIM sharing "vali"; KAPI uses the centre of the PvP gate, and a stop
     * whose place is missing points at the map square.
     */
    BlockPos pos() {
      if (!LobiHarita.aktif()) return pos;
      String kimlik = switch (this) {
        case VALI, TESLIM -> "vali";
        case TARLA -> "ciftci";
        case FIRIN -> "firinci";
        case ISCI -> "isci";
        case CARSI -> "carsi";
        case KURALLAR -> "kurallar";
        case KAPI -> null;
      };
      LobiHarita.Yer y = kimlik == null ? null : LobiHarita.yer(kimlik);
      if (y != null) return y.pos();
      if (this == KAPI) return BlockPos.m_274446_(pvpKapisi().m_82399_());
      return BlockPos.m_274446_(LobiHarita.meydan());
    }
  }

  /**
   * Pending lobby return: the level and position the player must stay at, and the server tick at
   * which the return happens.
   */
  private record LobiBekle(ServerLevel seviye, Vec3 nokta, int bitis) {}

  /**
   * Search for an exit point in the main world, stepped by aramaTick until it lands the player,
   * runs out of attempts or the player stops qualifying.
   */
  private static final class HaritaAramasi {
    final AABB alan;
    final boolean egitimGerekli;
    /**
     * Remaining attempts, decremented once per aramaTick while no load is in flight.
     */
    int kalan = DENEME;
    /**
     * True while a chunk load for the current candidate is in flight; aramaTick skips the search
     * until the load's callback clears it.
     */
    boolean yukleniyor;

    HaritaAramasi(AABB kapi, boolean egitimGerekli) {
      // The area the player must stay in is derived from the gate box through m_82377_ with 4, 2
      // and 6 on x, y and z, giving some room around the gate while waiting.
      this.alan = kapi.m_82377_(4.0, 2.0, 6.0);
      this.egitimGerekli = egitimGerekli;
    }

    /**
     * The search continues only while the player passes the two player-state checks, stays in the
     * lobby inside alan, has accepted the rules and, for a search started at the tutorial gate,
     * has reached at least the KAPI step.
     */
    boolean devamEdebilir(ServerPlayer p, LobiVeri.Oyuncu o) {
      return p.m_6084_() && !p.m_9232_() && lobide(p) && alan.m_82390_(p.m_20182_()) && Kurallar.kabulEdildi(o)
          && (!egitimGerekli || o.adim >= Durak.KAPI.ordinal());
    }
  }

  private LobiAkisi() {}

  static boolean lobide(Entity e) {
    return e.m_9236_().m_46472_().equals(LOBI);
  }

  /**
   * Rules load first, then the lobby map and the market data; kur runs after LobiHarita.yukle
   * because it branches on LobiHarita.aktif().
   */
  @SubscribeEvent
  public static void baslat(ServerStartedEvent e) {
    Kurallar.yenile(e.getServer());
    LobiHarita.yukle(e.getServer());
    Carsi.yukle();
    kur(e.getServer(), false);
  }

  /**
   * Builds or rebuilds the lobby and returns false only when the lobby level does not exist. With
   * an active map nothing is built; tekrar there only deletes each entity tagged ordu_lobi_npc and
   * clears npcKuruldu so the tick handler places the NPCs again.
   */
  static boolean kur(MinecraftServer s, boolean tekrar) {
    ServerLevel l = s.m_129880_(LOBI);
    if (l == null) {
      OrduMod.LOG.error("Ordu lobi boyutu bulunamadı.");
      return false;
    }
    LobiVeri veri = LobiVeri.al(s);
    if (LobiHarita.aktif()) {
      if (tekrar) {
        // The box spans ±30,000,000 on x and z and -64 to 320 on y, so the lookup reaches any
        // tagged NPC in the level.
        l.m_6249_(null, new AABB(-30_000_000, -64, -30_000_000, 30_000_000, 320, 30_000_000),
            x -> x.m_19880_().contains("ordu_lobi_npc")).forEach(Entity::m_146870_);
        veri.npcKuruldu = false;
      }
      veri.kuruldu = true;
      veri.m_77762_();
      return true;
    }
    // Eski yapı sürümü kuruluysa lobi yeniden kurulur.
    LobiYapi onceki = new LobiYapi(l, veri.sergiSurumu);
    // Any structure built before version LobiYapi.SURUM is rebuilt. Raising the target version
    // means changing only SURUM, which both this test and the value written below use.
    if (veri.yapiSurumu < LobiYapi.SURUM && onceki.kurulu()) tekrar = true;
    // Yapı zaten kuruluysa yeniden kurulmaz; NPC durumu tick içinde denetlenir.
    if (!tekrar && onceki.kurulu() && veri.sergiSurumu > 0) return true;
    // Yeniden kurulumda lobideki oyuncular önce meydana taşınır.
    if (tekrar || veri.kuruldu) for (ServerPlayer p : l.m_6907_()) meydana(p);
    // The exhibit version is raised before building, so exhibits left from the previous build
    // carry an older number and eskiSergi stops them from rejoining.
    veri.sergiSurumu++;
    // The flag passed to kur is true for a forced rebuild and also whenever the lobby was built
    // before.
    new LobiYapi(l, veri.sergiSurumu).kur(tekrar || veri.kuruldu);
    veri.kuruldu = true;
    // Clearing npcKuruldu makes the next once-per-second check in tick place the NPCs for the new
    // structure.
    veri.npcKuruldu = false;
    // Stamping SURUM here stops the version test above from forcing another rebuild on the next
    // start.
    veri.yapiSurumu = LobiYapi.SURUM;
    veri.m_77762_();
    return true;
  }

  @SubscribeEvent
  public static void eskiSergi(EntityJoinLevelEvent e) {
    // Cancels the join of a lobby entity tagged ordu_lobi_sergi when LobiYapi.eskiSergi judges it
    // against the current sergiSurumu, so exhibits from an earlier build don't come back.
    if (e.getLevel() instanceof ServerLevel l
        && l.m_46472_().equals(LOBI)
        && e.getEntity().m_19880_().contains("ordu_lobi_sergi")
        && LobiYapi.eskiSergi(e.getEntity(), LobiVeri.al(l.m_7654_()).sergiSurumu)) {
      e.setCanceled(true);
    }
  }

  @SubscribeEvent
  public static void giris(PlayerEvent.PlayerLoggedInEvent e) {
    // Players who have left the lobby before with accepted rules see their lobby step or world
    // tutorial; everyone else goes through yonlendir, which pulls them into the lobby.
    if (!(e.getEntity() instanceof ServerPlayer p)) return;
    LobiVeri veri = LobiVeri.al(p.f_8924_);
    LobiVeri.Oyuncu o = veri.kayit(p);
    // Kaydı tutulmadan önce oynamış oyuncunun mevcut konumu dönüş yeri olarak saklanır.
    boolean eskidenOynadi = o.sonGiris == 0L && p.m_8951_().m_13015_(Stats.f_12988_.m_12902_(Stats.f_144255_)) > 0;
    // Stamped only after eskidenOynadi is computed, because that check relies on sonGiris still
    // being 0 for a record never seen at login.
    o.sonGiris = System.currentTimeMillis();
    ulkeyiKaydet(p, o);
    // Only such a first login stores a return point, and only when the player is outside the
    // lobby.
    if (eskidenOynadi && !lobide(p)) o.donus = LobiVeri.Konum.al(p);
    veri.m_77762_();
    if (o.dunyayaCikti && Kurallar.kabulEdildi(o)) {
      if (lobide(p)) adimiGoster(p, o);
      else if (DunyaEgitimi.aktif(o)) DunyaEgitimi.goster(p, o);
    } else {
      yonlendir(p, o);
    }
  }

  @SubscribeEvent
  public static void cikis(PlayerEvent.PlayerLoggedOutEvent e) {
    // Saves the faction and, for a living player outside the lobby who has left it before, the
    // current spot as return point; the wait, search and boss bar are then dropped, so none of
    // them survive a relog.
    if (!(e.getEntity() instanceof ServerPlayer p)) return;
    LobiVeri veri = LobiVeri.al(p.f_8924_);
    LobiVeri.Oyuncu o = veri.kayit(p);
    ulkeyiKaydet(p, o);
    if (!lobide(p) && p.m_6084_() && o.dunyayaCikti) o.donus = LobiVeri.Konum.al(p);
    veri.m_77762_();
    BEKLEYENLER.remove(p.m_20148_());
    ARAMALAR.remove(p.m_20148_());
    cubuguKapat(p);
  }

  private static void ulkeyiKaydet(ServerPlayer p, LobiVeri.Oyuncu o) {
    // Stores the team name from Birlik.takim, or an empty string when it is null.
    o.ulke = Objects.toString(Birlik.takim(p), "");
  }

  @SubscribeEvent
  public static void olumYeri(PlayerEvent.PlayerRespawnEvent e) {
    // A player without accepted rules is redirected. Otherwise, unless the respawn follows the End
    // exit, a player for whom m_8961_ returns null loses the saved return point and goes to the
    // lobby square.
    if (!(e.getEntity() instanceof ServerPlayer p)) return;
    LobiVeri veri = LobiVeri.al(p.f_8924_);
    LobiVeri.Oyuncu o = veri.kayit(p);
    if (!Kurallar.kabulEdildi(o)) yonlendir(p, o);
    else if (!e.isEndConquered() && p.m_8961_() == null) {
      o.donus = null;
      veri.m_77762_();
      meydana(p);
    }
  }

  /** Lobiden veya kurallar kabul edilmeden başka boyuta geçiş engellenir. */
  @SubscribeEvent(priority = EventPriority.HIGHEST)
  public static void seyahat(EntityTravelToDimensionEvent e) {
    // Travel into the lobby and transfers started by gonder always pass; any other travel is
    // cancelled when it starts in the lobby or the rules are not accepted. Highest priority lets
    // it cancel before other listeners act.
    if (!(e.getEntity() instanceof ServerPlayer p)
        || e.getDimension().equals(LOBI)
        || IZINLI_GECIS.contains(p.m_20148_())) return;
    if (lobide(p) || !Kurallar.kabulEdildi(LobiVeri.al(p.f_8924_).kayit(p))) e.setCanceled(true);
  }

  @SubscribeEvent
  public static void boyutDegisti(PlayerEvent.PlayerChangedDimensionEvent e) {
    if (!(e.getEntity() instanceof ServerPlayer p)
        || lobide(p)
        || IZINLI_GECIS.contains(p.m_20148_())) return;
    // A change of dimension that got past seyahat is undone for a player who left the lobby or has
    // no accepted rules. The move is queued as a TickTask on the server so it runs after the
    // change completes, and it rechecks that the player is still connected, alive and outside the
    // lobby.
    if (e.getFrom().equals(LOBI) || !Kurallar.kabulEdildi(LobiVeri.al(p.f_8924_).kayit(p))) {
      p.f_8924_.m_6937_(new TickTask(p.f_8924_.m_129921_(), () -> {
        if (!p.m_9232_() && p.m_6084_() && !lobide(p)) meydana(p);
      }));
    }
  }

  static void yenilenenKurallar(MinecraftServer s) {
    // Called after the rules change; each online player whose record no longer counts as accepted
    // is pulled into the lobby.
    for (ServerPlayer p : s.m_6846_().m_11314_()) {
      LobiVeri.Oyuncu o = LobiVeri.al(s).kayit(p);
      if (!Kurallar.kabulEdildi(o)) yonlendir(p, o);
    }
  }

  /**
   * A player outside the lobby is moved to the square, and their position is saved as return point
   * only if they had already left the lobby once. A player already in the lobby only gets the
   * rules prompt, when needed, and the current step.
   */
  private static void yonlendir(ServerPlayer p, LobiVeri.Oyuncu o) {
    if (!lobide(p)) {
      // Otomatik dönüş en güvenli konuma gider: kurulu lobi meydanına.
      if (o.dunyayaCikti) o.donus = LobiVeri.Konum.al(p);
      LobiVeri.al(p.f_8924_).m_77762_();
      meydana(p);
    }
    if (!Kurallar.kabulEdildi(o))
      p.m_213846_(Mesaj.bilgi("Dünya kapısı için güncel kuralları kabul et. ")
          .m_7220_(Kurallar.baglanti("[Kuralları oku]", "/kurallar")));
    adimiGoster(p, o);
  }

  /**
   * Returns false only when the lobby level is missing; beklemeyiIsle shows the step only after a
   * true result. Without a map the player faces yaw 180 at LobiYapi.MEYDAN.
   */
  private static boolean meydana(ServerPlayer p) {
    ServerLevel l = p.f_8924_.m_129880_(LOBI);
    if (l == null) return false;
    p.m_8127_();
    p.m_6915_();
    if (LobiHarita.aktif()) {
      gonder(p, l, LobiHarita.meydan(), LobiHarita.meydanYon(), 0);
    } else {
      gonder(p, l, Vec3.m_82539_(LobiYapi.MEYDAN), 180, 0);
    }
    return true;
  }

  /**
   * All teleports in this class go through here so the UUID sits in IZINLI_GECIS during the move;
   * the finally block removes it even if the teleport throws, otherwise the player would stay
   * exempt from the travel checks.
   */
  private static void gonder(ServerPlayer p, ServerLevel l, Vec3 yer, float yon, float egim) {
    IZINLI_GECIS.add(p.m_20148_());
    try {
      // Motion and f_19789_ are zeroed before the move, so the player arrives without carried
      // velocity.
      p.m_20256_(Vec3.f_82478_);
      p.f_19789_ = 0;
      p.m_8999_(l, yer.f_82479_, yer.f_82480_, yer.f_82481_, yon, egim);
    } finally {
      IZINLI_GECIS.remove(p.m_20148_());
    }
  }

  /**
   * Starts the timed return to the lobby and returns the command result: 0 when already in the
   * lobby or refused, 1 when the wait has started. The move itself happens in beklemeyiIsle.
   */
  static int lobiIste(ServerPlayer p) {
    if (lobide(p)) {
      p.m_213846_(Mesaj.bilgi("Zaten lobidesin."));
      return 0;
    }
    // Riding blocks the request here and also cancels a pending return in beklemeyiIsle.
    if (!lobiIzni(p) || p.m_20159_()) {
      p.m_213846_(Birlik.uyari(
          "Son 30 saniyede hasar aldıysan, bir araçtaysan veya savaş saatinde düşman toprağındaysan lobiye dönemezsin."));
      return 0;
    }
    // Example: requested at tick 1000, the return fires on the first tick at or after 1200 if the
    // player has not moved.
    BEKLEYENLER.put(p.m_20148_(), new LobiBekle(p.m_284548_(), p.m_20182_(), p.f_8924_.m_129921_() + LOBI_BEKLEME));
    p.m_213846_(Mesaj.bilgi("Lobiye dönmek için 10 saniye hareketsiz bekle."));
    return 1;
  }

  /**
   * The player must pass m_6084_ and have no recorded damage in the last 30 seconds. Outside war
   * hours, or in any level but Level.f_46428_, that is enough; otherwise the chunk must be
   * unclaimed, without an owner faction, or owned by a faction that is not an enemy in either
   * direction.
   */
  private static boolean lobiIzni(ServerPlayer p) {
    // A player with no HASAR entry counts from 0, so the difference is huge and the cooldown
    // passes.
    if (!p.m_6084_() || System.currentTimeMillis() - HASAR.getOrDefault(p.m_20148_(), 0L) < HASAR_BEKLEME_MS)
      return false;
    if (!SavasKurallari.savasSaati() || !p.m_9236_().m_46472_().equals(Level.f_46428_))
      return true;
    RecruitsClaim toprak = Birlik.toprak(p.m_146902_());
    if (toprak == null || toprak.getOwnerFaction() == null) return true;
    String ulke = Birlik.takim(p), sahip = toprak.getOwnerFactionStringID();
    // Both directions count: if the player's faction lists the owner as ENEMY the return is
    // refused, even when the owner does not list them back.
    return Birlik.iliski(ulke, sahip) != RecruitsDiplomacyManager.DiplomacyStatus.ENEMY
        && Birlik.iliski(sahip, ulke) != RecruitsDiplomacyManager.DiplomacyStatus.ENEMY;
  }

  /**
   * Without atla, a player outside the lobby with an active world tutorial just sees it again, and
   * any other player outside must start a lobby return first, whose step is reset at once before
   * they arrive. atla works only in the lobby with accepted rules and sets the step to KAPI so the
   * tutorial gate lets the player through.
   */
  static int egitim(ServerPlayer p, boolean atla) {
    LobiVeri veri = LobiVeri.al(p.f_8924_);
    LobiVeri.Oyuncu o = veri.kayit(p);
    if (!atla && !lobide(p) && DunyaEgitimi.aktif(o)) {
      DunyaEgitimi.goster(p, o);
      return 1;
    }
    if (atla && !Kurallar.kabulEdildi(o)) {
      p.m_213846_(Birlik.uyari("Eğitimi atlamak için önce /kurallar kabul yaz."));
      return 0;
    }
    if (!lobide(p) && (atla || lobiIste(p) == 0)) {
      if (atla) p.m_213846_(Birlik.uyari("Eğitim turu lobide atlanabilir."));
      return 0;
    }
    // KAPI when skipping, the first step when the rules are accepted, KURALLAR otherwise.
    o.adim = atla ? Durak.KAPI.ordinal() : Kurallar.kabulEdildi(o) ? ilkAdim().ordinal() : Durak.KURALLAR.ordinal();
    veri.m_77762_();
    if (atla) p.m_213846_(Mesaj.basari("Tur atlandı. Çıkmak için dünya kapısından geç."));
    if (lobide(p)) adimiGoster(p, o);
    return 1;
  }

  /**
   * Resets a stored record to the start of the tour; for an offline player only the record
   * changes.
   */
  static void sifirla(MinecraftServer s, LobiVeri.Oyuncu o) {
    o.adim = Kurallar.kabulEdildi(o) ? ilkAdim().ordinal() : Durak.KURALLAR.ordinal();
    LobiVeri.al(s).m_77762_();
    ServerPlayer p = s.m_6846_().m_11259_(o.id);
    if (p != null && lobide(p)) adimiGoster(p, o);
  }

  /** Kurallar kabul edilince eğitim kurallar adımından ilk adıma geçer. */
  static void kuralAdimi(ServerPlayer p) {
    LobiVeri v = LobiVeri.al(p.f_8924_);
    LobiVeri.Oyuncu o = v.kayit(p);
    if (o.adim == Durak.KURALLAR.ordinal()) {
      o.adim = ilkAdim().ordinal();
      v.m_77762_();
    }
    if (lobide(p)) adimiGoster(p, o);
  }

  /** Haritada Vali yoksa ilk eğitim adımı dünya kapısıdır. */
  static Durak ilkAdim() {
    return LobiHarita.aktif() && LobiHarita.yer("vali") == null ? Durak.KAPI : Durak.VALI;
  }

  /**
   * Advances one step, never past BITTI, saves, refreshes the bar and names the next stop while
   * the tour is not done.
   */
  static void ilerle(ServerPlayer p, LobiVeri.Oyuncu o) {
    if (o.adim < BITTI) o.adim++;
    LobiVeri.al(p.f_8924_).m_77762_();
    adimiGoster(p, o);
    if (o.adim < BITTI) {
      Durak d = Durak.values()[o.adim];
      p.m_213846_(Mesaj.bilgi("Sıradaki: " + d.ad + ". ")
          .m_7220_(Mesaj.oneri("Hedefi göster", "/egitim hedef")));
    }
  }

  /** Mevcut veya seçilen durağın yerini parçacıklarla gösterir. */
  static int hedef(ServerPlayer p, @Nullable String yer) {
    if (!lobide(p)) {
      p.m_213846_(Mesaj.bilgi("Hedef gösterme yalnız başlangıç şehrinde çalışır."));
      return 0;
    }
    LobiVeri.Oyuncu o = LobiVeri.al(p.f_8924_).kayit(p);
    // Steps at or past BITTI map to KAPI and negative ones to KURALLAR, so these two ends don't
    // index values() out of range.
    Durak simdiki = o.adim >= BITTI ? Durak.KAPI : Durak.values()[Math.max(o.adim, 0)];
    // "kapi" and "pvp" both mean KAPI; unknown names fall back to the current stop.
    Durak d = yer == null ? simdiki : switch (yer) {
      case "vali" -> Durak.VALI;
      case "carsi" -> Durak.CARSI;
      case "firin" -> Durak.FIRIN;
      case "kapi", "pvp" -> Durak.KAPI;
      default -> simdiki;
    };
    // The player is turned to look 1.5 blocks above the stop, then a column of 14 particles rises
    // from 0.5 to 0.5 + 13 * 0.7 = 9.6 blocks above it.
    Vec3 n = Vec3.m_82539_(d.pos());
    p.m_7618_(EntityAnchorArgument.Anchor.EYES, n.m_82520_(0, 1.5, 0));
    for (int y = 0; y < 14; y++)
      p.m_284548_().m_8624_(p, ParticleTypes.f_123810_, true, n.f_82479_, n.f_82480_ + 0.5 + y * 0.7, n.f_82481_, 3,
          0.15, 0.2, 0.15, 0);
    p.m_213846_(Mesaj.bilgi(d.ad + ": " + d.bilgi));
    return 1;
  }

  /**
   * Once the tour is done with accepted rules the bar is closed; otherwise the current stop capped
   * at KAPI is shown, or KURALLAR whenever the rules are not accepted, whatever the stored step.
   */
  private static void adimiGoster(ServerPlayer p, LobiVeri.Oyuncu o) {
    if (o.adim >= BITTI && Kurallar.kabulEdildi(o)) cubuguKapat(p);
    else {
      Durak d = Kurallar.kabulEdildi(o) ? Durak.values()[Math.min(o.adim, Durak.KAPI.ordinal())] : Durak.KURALLAR;
      goster(p, d);
    }
  }

  /**
   * Creates or reuses the player's yellow bar and rewrites its text and progress. For CARSI
   * (ordinal 6) 20 blocks away in the lobby the text reads "7/8  →  Çarşı  ·  20 blok" and
   * progress is 7 / 8 = 0.875.
   */
  private static void goster(ServerPlayer p, Durak d) {
    ServerBossEvent c = CUBUKLAR.computeIfAbsent(p.m_20148_(), id -> new ServerBossEvent(
        Component.m_237119_(), BossEvent.BossBarColor.YELLOW, BossEvent.BossBarOverlay.PROGRESS));
    // Square root of the squared distance, truncated to whole blocks.
    int uzak = (int) Math.sqrt(p.m_20182_().m_82557_(Vec3.m_82539_(d.pos())));
    // Distance appears only inside the lobby, never for KURALLAR, and only from 3 blocks away.
    String mesafe = lobide(p) && d != Durak.KURALLAR && uzak >= 3 ? "  ·  " + uzak + " blok" : "";
    c.m_6456_(Component.m_237113_((d.ordinal() + 1) + "/" + BITTI + "  →  " + d.ad + mesafe));
    c.m_142711_((d.ordinal() + 1f) / BITTI);
    c.m_6543_(p);
  }

  /**
   * Removes and closes the player's bar; does nothing when there is none.
   */
  private static void cubuguKapat(ServerPlayer p) {
    ServerBossEvent c = CUBUKLAR.remove(p.m_20148_());
    if (c != null) c.m_7706_();
  }

  /**
   * Prints the stop's title and text and, for three stops, a clickable link to the guide page
   * OrduKilavuzu.bolumSayfasi gives for the section.
   */
  private static void duragiAnlat(ServerPlayer p, Durak d) {
    p.m_213846_(Mesaj.baslik(d.ad));
    p.m_213846_(Mesaj.satir(d.bilgi));
    // Bazı duraklar kılavuzun ilgili bölümüne bağlantı verir.
    String bolum = switch (d) {
      case KURALLAR -> "Kurallar";
      case CARSI -> "Hazine ve vergi";
      case KAPI -> "Başlarken";
      default -> null;
    };
    if (bolum == null) return;
    p.m_213846_(Component.m_237113_("  ").m_7220_(Mesaj.oneri(
        "Kılavuzda aç", "/ordu bilgi " + OrduKilavuzu.bolumSayfasi(bolum))));
  }

  @SubscribeEvent
  public static void tick(TickEvent.ServerTickEvent e) {
    // The sayac checks below see its value before the increment at the bottom, so NPC and
    // outside-lobby work run on multiples of 20 and lobiTick on multiples of 5, while HASAR
    // pruning and aramaTick run when the incremented value is a multiple of 10.
    if (e.phase != TickEvent.Phase.END) return;
    MinecraftServer s = e.getServer();
    // NPC kurulumu ve yerinde tutma saniyede bir denetlenir.
    if (sayac % 20 == 0) {
      ServerLevel l = s.m_129880_(LOBI);
      LobiVeri v = LobiVeri.al(s);
      // npcKur is retried every second until it returns true, which sets npcKuruldu and stops
      // further attempts.
      if (l != null && !v.npcKuruldu && new LobiYapi(l, v.sergiSurumu).npcKur()) {
        v.npcKuruldu = true;
        v.m_77762_();
      }
      LobiNpc.yerindeTut(l);
    }
    for (ServerPlayer p : s.m_6846_().m_11314_()) {
      if (!p.m_6084_()) continue;
      beklemeyiIsle(p);
      if (lobide(p)) {
        // A lobby player below the floor height, the map's dip or y 68 without a map, is sent back
        // to the square on any tick.
        if (p.m_20186_() < (LobiHarita.aktif() ? LobiHarita.dip() : 68)) meydana(p);
        if (sayac % 5 == 0) lobiTick(p);
        continue;
      }
      // Outside the lobby, once per second: the tutorial bar is dropped, players without accepted
      // rules are pulled back, and everyone else has the world tutorial advanced.
      if (sayac % 20 == 0) {
        cubuguKapat(p);
        LobiVeri.Oyuncu o = LobiVeri.al(s).kayit(p);
        if (!Kurallar.kabulEdildi(o)) yonlendir(p, o);
        else DunyaEgitimi.ilerlet(p, o);
      }
    }
    if (++sayac % 10 == 0) {
      // Entries 30 seconds old or more no longer affect lobiIzni and are removed.
      HASAR.entrySet().removeIf(g -> System.currentTimeMillis() - g.getValue() >= HASAR_BEKLEME_MS);
      aramaTick(s);
    }
  }

  /**
   * The return is cancelled if the player changed level, moved more than 0.05 blocks (0.0025 is
   * 0.05 squared), started riding or lost permission. At the end tick the current spot becomes the
   * return point and the player is moved to the square.
   */
  private static void beklemeyiIsle(ServerPlayer p) {
    LobiBekle b = BEKLEYENLER.get(p.m_20148_());
    if (b == null) return;
    if (p.m_284548_() != b.seviye || p.m_20182_().m_82557_(b.nokta) > 0.0025 || p.m_20159_()
        || !lobiIzni(p)) {
      BEKLEYENLER.remove(p.m_20148_());
      p.m_213846_(Birlik.uyari("Lobiye dönüş iptal edildi."));
      return;
    }
    if (p.f_8924_.m_129921_() >= b.bitis) {
      BEKLEYENLER.remove(p.m_20148_());
      LobiVeri v = LobiVeri.al(p.f_8924_);
      LobiVeri.Oyuncu o = v.kayit(p);
      o.donus = LobiVeri.Konum.al(p);
      v.m_77762_();
      if (meydana(p)) adimiGoster(p, o);
    }
  }

  /**
   * Runs every 5 ticks per lobby player. Away from both gate boxes it keeps the bar and guidance
   * current; inside one it either pushes the player back or starts the exit.
   */
  private static void lobiTick(ServerPlayer p) {
    LobiVeri v = LobiVeri.al(p.f_8924_);
    LobiVeri.Oyuncu o = v.kayit(p);
    boolean kabul = Kurallar.kabulEdildi(o);
    boolean pvp = pvpKapisi().m_82390_(p.m_20182_());
    if (!pvp && !kapi().m_82390_(p.m_20182_())) {
      // Finished players with accepted rules need no guidance.
      if (o.adim >= BITTI && kabul) return;
      // İlk adımdan önceki bir adımda kalan kayıt ilk adıma taşınır.
      if (kabul && o.adim > Durak.KURALLAR.ordinal() && o.adim < ilkAdim().ordinal()) {
        o.adim = ilkAdim().ordinal();
        v.m_77762_();
      }
      // With kabul true, adim is below BITTI after the return above, so it is a valid Durak index.
      Durak d = kabul ? Durak.values()[o.adim] : Durak.KURALLAR;
      goster(p, d);
      Vec3 nokta = Vec3.m_82539_(d.pos());
      // CARSI is reached by walking: within 4 blocks (squared distance 16) its text is printed,
      // the step advances and KAPI is shown.
      if (d == Durak.CARSI && p.m_20182_().m_82557_(nokta) <= 16) {
        duragiAnlat(p, d);
        o.adim++;
        v.m_77762_();
        goster(p, d.sonraki());
      } else if (sayac % 10 == 0) {
        Vec3 ileri = nokta.m_82546_(p.m_20182_()).m_82542_(1, 0, 1).m_82541_();
        for (int i = 2; i <= 8; i += 3) {
          Vec3 g = p.m_20182_().m_82549_(ileri.m_82490_(i)).m_82520_(0, 0.34, 0);
          p.m_284548_().m_8624_(p, ParticleTypes.f_123810_, false,
              g.f_82479_, g.f_82480_, g.f_82481_, 1, 0, 0, 0, 0);
        }
      }
      return;
    }
    // Kurallar kabul edilmeden veya tur bitmeden dünya kapısından çıkılamaz; PvP girişi turu beklemez.
    if (!kabul || !pvp && o.adim < Durak.KAPI.ordinal()) {
      // Example: a player on step TARLA with accepted rules who walks into the tutorial gate is
      // warned and put back, while the same player in the PvP box goes through.
      if (kabul) p.m_213846_(Birlik.uyari("Turu tamamla veya /egitim atla yaz."));
      else p.m_213846_(Mesaj.uyari("Dünya girişini kullanmak için kuralları kabul et. ")
          .m_7220_(Mesaj.oneri("Kuralları aç", "/kurallar")));
      // Moving the player out of the box keeps the next call from firing the warning again at
      // once.
      gonder(p, p.m_284548_(), kapiOnu(), LobiHarita.aktif() ? LobiHarita.meydanYon() : 180, 0);
      return;
    }
    // A running search blocks a second one; egitimGerekli is true only for the tutorial gate.
    if (!ARAMALAR.containsKey(p.m_20148_())) dunyayaCik(p, o, pvp ? pvpKapisi() : kapi(), !pvp);
  }

  /**
   * The saved return point is used when its level exists, is not the lobby, and the spot passes
   * the border and m_151570_ checks; such an exit never counts as a first landing. Otherwise a
   * search starts for the area of the gate that was used.
   */
  private static void dunyayaCik(ServerPlayer p, LobiVeri.Oyuncu o, AABB alan, boolean egitimGerekli) {
    if (o.donus != null) {
      LobiVeri.Konum k = o.donus;
      ServerLevel l = p.f_8924_.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, k.boyut()));
      if (l != null
          && !l.m_46472_().equals(LOBI)
          && l.m_6857_().m_156093_(k.yer().f_82479_, k.yer().f_82481_)
          && !l.m_151570_(BlockPos.m_274446_(k.yer()))) {
        cikisiTamamla(p, o, l, k.yer(), k.yon(), k.egim(), false);
        return;
      }
    }
    ARAMALAR.put(p.m_20148_(), new HaritaAramasi(alan, egitimGerekli));
    p.m_213846_(Mesaj.bilgi("Güvenli bir yer aranıyor. Kapının yakınında bekle."));
  }

  /**
   * Advances each search one step. Entries are iterated over a copy because they are removed
   * inside the loop, and remove(key, a) deletes only that search object, so a newer search put for
   * the same player is kept.
   */
  private static void aramaTick(MinecraftServer s) {
    if (ARAMALAR.isEmpty()) return;
    ServerLevel hedef = s.m_129783_();
    for (Map.Entry<UUID, HaritaAramasi> kayit : List.copyOf(ARAMALAR.entrySet())) {
      ServerPlayer p = s.m_6846_().m_11259_(kayit.getKey());
      HaritaAramasi a = kayit.getValue();
      if (p == null || !a.devamEdebilir(p, LobiVeri.al(s).kayit(p))) {
        ARAMALAR.remove(kayit.getKey(), a);
        continue;
      }
      // While a chunk load is in flight the search waits and uses no attempt.
      if (a.yukleniyor) continue;
      // Post-decrement: the values 48 down to 1 go ahead, and the call that sees 0 gives up and
      // returns the player to kapiOnu.
      if (a.kalan-- <= 0) {
        ARAMALAR.remove(kayit.getKey(), a);
        p.m_213846_(Birlik.uyari("Güvenli bir çıkış bulunamadı. Dünya kapısını yeniden dene."));
        gonder(p, p.m_284548_(), kapiOnu(), LobiHarita.aktif() ? LobiHarita.meydanYon() : 180, 0);
        continue;
      }
      // Candidates outside the border or near a claim use up an attempt without loading anything.
      BlockPos pos = aday(hedef);
      if (!hedef.m_6857_().m_61937_(pos) || !topraktanUzak(pos)) continue;
      a.yukleniyor = true;
      // The chunk loads asynchronously; the callback returns to the server thread through
      // s.execute, clears the loading flag, and discards the result on an error, a missing chunk,
      // a replaced search or a player who no longer qualifies.
      hedef.m_7726_()
          .m_8431_(pos.m_123341_() >> 4, pos.m_123343_() >> 4, ChunkStatus.f_62326_, true)
          .whenComplete((sonuc, hata) -> s.execute(() -> {
            a.yukleniyor = false;
            if (hata != null || sonuc.left().isEmpty() || ARAMALAR.get(kayit.getKey()) != a) return;
            LobiVeri.Oyuncu o = LobiVeri.al(s).kayit(p);
            if (!a.devamEdebilir(p, o)) return;
            // The candidate fixes only x and z; the landing spot is the top of the MOTION_BLOCKING
            // heightmap there, which must pass guvenli and the claim check.
            BlockPos ust = hedef.m_5452_(Heightmap.Types.MOTION_BLOCKING, pos);
            if (!guvenli(hedef, ust) || !topraktanUzak(ust)) return;
            ARAMALAR.remove(kayit.getKey(), a);
            // Counts as a first landing, which starts the world tutorial, only for a player with
            // no return point who has never left the lobby.
            cikisiTamamla(p, o, hedef, Vec3.m_82539_(ust), 0, 0, o.donus == null && !o.dunyayaCikti);
          }));
    }
  }

  /**
   * Picks a point at a random angle and distance from the level position m_220360_. The maximum
   * azami is half the border width minus 2, capped at 3072 and at least 1; the minimum is 512 or
   * half of azami, whichever is smaller. Example: a 1000-block border gives azami 498 and
   * distances from 249 to 498, a very large border gives 512 to 3072.
   */
  private static BlockPos aday(ServerLevel l) {
    WorldBorder sinir = l.m_6857_();
    double azami = Math.max(1.0, Math.min(3072.0, sinir.m_61959_() / 2.0 - 2.0));
    // Uzaklık, en az 512 blok (veya azaminin yarısı) ile azami arasında rastgele seçilir.
    double yari = Math.min(512.0, azami / 2.0) + l.f_46441_.m_188500_() * (azami - Math.min(512.0, azami / 2.0));
    double aci = l.f_46441_.m_188500_() * Math.PI * 2.0;
    BlockPos m = l.m_220360_();
    // Each coordinate is clamped one block inside the border; y is left at 0 for the heightmap
    // lookup later.
    double x = Math.max(sinir.m_61955_() + 1.0, Math.min(sinir.m_61957_() - 1.0, m.m_123341_() + Math.cos(aci) * yari));
    double z = Math.max(sinir.m_61956_() + 1.0, Math.min(sinir.m_61958_() - 1.0, m.m_123343_() + Math.sin(aci) * yari));
    return BlockPos.m_274561_(x, 0, z);
  }

  /**
   * The spot is refused when the block above it fails m_151570_ or it lies outside the border.
   * Otherwise the blocks at and above it must pass m_46859_, the spot must pass m_45527_, and the
   * floor below must pass the fluid check, have a sturdy upward face and be none of the five
   * listed blocks.
   */
  private static boolean guvenli(ServerLevel l, BlockPos ust) {
    if (l.m_151570_(ust.m_7494_()) || !l.m_6857_().m_61937_(ust)) return false;
    BlockPos alt = ust.m_7495_();
    BlockState zemin = l.m_8055_(alt);
    return l.m_46859_(ust) && l.m_46859_(ust.m_7494_()) && l.m_45527_(ust)
        && l.m_6425_(alt).m_76178_()
        && zemin.m_60783_(l, alt, Direction.UP) && !zemin.m_60713_(Blocks.f_50450_)
        && !zemin.m_60713_(Blocks.f_50683_) && !zemin.m_60713_(Blocks.f_50684_)
        && !zemin.m_60713_(Blocks.f_152499_) && !zemin.m_60713_(Blocks.f_50685_);
  }

  /**
   * Rejects a position when any claimed chunk has a point closer than 200 blocks; with no claim
   * manager or no claims it accepts at once.
   */
  private static boolean topraktanUzak(BlockPos pos) {
    RecruitsClaimManager yonetici = ClaimEvents.recruitsClaimManager;
    if (yonetici == null || yonetici.getAllClaims().isEmpty()) return true;
    // Konuma 200 bloktan yakın sahiplenilmiş bir chunk varsa konum reddedilir.
    double px = pos.m_123341_() + 0.5, pz = pos.m_123343_() + 0.5, kare = 200.0 * 200.0;
    // Chunk indices run from (x - 200) >> 4 to (x + 200) >> 4, since >> binds looser than minus; x
    // = 1000 gives chunks 50 to 75.
    for (int x = pos.m_123341_() - 200 >> 4; x <= pos.m_123341_() + 200 >> 4; x++) {
      // dx is the gap between px and the chunk's x span, 0 when px lies inside it; for px 1000.5
      // and chunk 50 (800 to 816) dx is 184.5.
      double dx = Math.max(0, Math.max(x * 16 - px, px - (x * 16 + 16)));
      for (int z = pos.m_123343_() - 200 >> 4; z <= pos.m_123343_() + 200 >> 4; z++) {
        double dz = Math.max(0, Math.max(z * 16 - pz, pz - (z * 16 + 16)));
        // Corner chunks inside the square range but farther than 200 blocks are skipped by the
        // squared-distance test.
        if (dx * dx + dz * dz < kare && yonetici.getClaim(new ChunkPos(x, z)) != null) return false;
      }
    }
    return true;
  }

  /**
   * Teleports the player and, only if they actually arrived in l, marks the tour done and the
   * player as having left, closes the bar, grants the starting pack once, saves, and starts or
   * shows the world tutorial.
   */
  private static void cikisiTamamla(ServerPlayer p, LobiVeri.Oyuncu o, ServerLevel l,
      Vec3 yer, float yon, float egim, boolean ilkInis) {
    gonder(p, l, yer, yon, egim);
    if (p.m_284548_() != l) return;
    o.donus = null;
    o.adim = BITTI;
    o.dunyayaCikti = true;
    cubuguKapat(p);
    // paket is set even when BASLANGIC_PAKETI is off, so turning the option on later gives nothing
    // to players who already left.
    if (!o.paket) {
      o.paket = true;
      if (OrduAyar.BASLANGIC_PAKETI.get()) paket(p);
    }
    LobiVeri.al(p.f_8924_).m_77762_();
    if (ilkInis) DunyaEgitimi.baslat(p, o);
    else if (DunyaEgitimi.aktif(o)) DunyaEgitimi.goster(p, o);
  }

  /**
   * Gives the configured coins, bread and, if enabled, three tools; coins and bread are skipped
   * when their amount is zero or below.
   */
  private static void paket(ServerPlayer p) {
    int sikke = OrduAyar.BASLANGIC_SIKKE.get();
    // Coins are skipped when this registry lookup yields null or Items.f_41852_.
    Item bakir = ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_("lightmanscurrency:coin_copper"));
    if (sikke > 0 && bakir != null && bakir != Items.f_41852_) ver(p, new ItemStack(bakir, sikke));
    int ekmek = OrduAyar.BASLANGIC_EKMEK.get();
    if (ekmek > 0) ver(p, new ItemStack(Items.f_42406_, ekmek));
    if (OrduAyar.BASLANGIC_ALET.get()) {
      ver(p, new ItemStack(Items.f_42427_));
      ver(p, new ItemStack(Items.f_42428_));
      ver(p, new ItemStack(Items.f_42426_));
    }
    p.m_213846_(Mesaj.basari("Başlangıç paketin hazır."));
  }

  /**
   * Adding shrinks esya by what fit, so an empty stack afterwards means all of it went into the
   * inventory.
   */
  private static void ver(ServerPlayer p, ItemStack esya) {
    p.m_150109_().m_36054_(esya);
    if (esya.m_41619_()) return;
    // Envantere sığmayan kısım oyuncu adına yere bırakılır.
    ItemEntity kalan = p.m_36176_(esya, false);
    if (kalan != null) kalan.m_266426_(p.m_20148_());
  }

  /**
   * Permission level 2 marks a lobby admin, who bypasses most lobby restrictions.
   */
  private static boolean yonetici(Entity e) {
    return e instanceof Player p && p.m_20310_(2);
  }

  @SubscribeEvent(priority = EventPriority.HIGHEST)
  public static void tarla(BlockEvent.FarmlandTrampleEvent e) {
    // Farmland in the lobby is never trampled, by anyone.
    if (e.getLevel() instanceof ServerLevel l && l.m_46472_().equals(LOBI)) e.setCanceled(true);
  }

  @SubscribeEvent
  public static void kirma(BlockEvent.BreakEvent e) {
    // Only admins may break blocks in the lobby.
    if (lobide(e.getPlayer()) && !yonetici(e.getPlayer())) e.setCanceled(true);
  }

  @SubscribeEvent(priority = EventPriority.HIGHEST)
  public static void koyma(BlockEvent.EntityPlaceEvent e) {
    // Only admins may place blocks in the lobby.
    if (e.getLevel() instanceof ServerLevel l && l.m_46472_().equals(LOBI)
        && !yonetici(e.getEntity())) e.setCanceled(true);
  }

  @SubscribeEvent(priority = EventPriority.HIGHEST)
  public static void etkilesim(PlayerInteractEvent.RightClickBlock e) {
    // Order matters: market stalls open for everyone with the main hand; beds, chests and barrels
    // are blocked even for admins; the rules button accepts the rules; admins are then free;
    // others may use doors, levers and buttons without the held item, and nothing else.
    if (!(e.getEntity() instanceof ServerPlayer p) || !lobide(p)) return;
    Block blok = p.m_9236_().m_8055_(e.getPos()).m_60734_();
    // Çarşı tezgâhları lobide de açılabilir.
    if (e.getHand() == InteractionHand.MAIN_HAND && Carsi.tezgahAc(p, e.getPos())) {
      e.setCancellationResult(InteractionResult.SUCCESS);
      e.setCanceled(true);
      return;
    }
    if (blok instanceof BedBlock || blok instanceof AbstractChestBlock || blok instanceof BarrelBlock) {
      e.setCanceled(true);
      return;
    }
    // Both hands are cancelled on the rules button but only the main hand calls Kurallar.kabul.
    if (e.getPos().equals(LobiYapi.DUGME) && blok instanceof ButtonBlock) {
      e.setCancellationResult(InteractionResult.SUCCESS);
      e.setCanceled(true);
      if (e.getHand() == InteractionHand.MAIN_HAND) Kurallar.kabul(p);
      return;
    }
    if (yonetici(p)) return;
    if (blok instanceof DoorBlock || blok instanceof LeverBlock || blok instanceof ButtonBlock) {
      // Kapı ve mekanizmalar kullanılabilir, eldeki eşya kullanılmaz.
      e.setUseItem(Event.Result.DENY);
    } else {
      e.setCanceled(true);
    }
  }

  @SubscribeEvent
  public static void esyaKullan(PlayerInteractEvent.RightClickItem e) {
    // Only admins may use held items in the lobby.
    if (e.getEntity() instanceof ServerPlayer p && lobide(p) && !yonetici(p)) e.setCanceled(true);
  }

  @SubscribeEvent(priority = EventPriority.HIGHEST)
  public static void sergi(PlayerInteractEvent.EntityInteract e) {
    // NPC clicks reach LobiNpc.tiklandi on the main hand only, and both hands report SUCCESS and
    // are cancelled; other entity interactions are blocked for non-admins.
    if (!(e.getEntity() instanceof ServerPlayer p) || !lobide(p)) return;
    // NPC tıklaması işlenir; yönetici olmayanların diğer varlık etkileşimleri engellenir.
    if (e.getTarget().m_19880_().contains("ordu_lobi_npc")) {
      if (e.getHand() == InteractionHand.MAIN_HAND) LobiNpc.tiklandi(p, e.getTarget());
      e.setCancellationResult(InteractionResult.SUCCESS);
      e.setCanceled(true);
      return;
    }
    if (!yonetici(p)) e.setCanceled(true);
  }

  @SubscribeEvent(priority = EventPriority.HIGHEST)
  public static void sergiYerel(PlayerInteractEvent.EntityInteractSpecific e) {
    // The position-specific event is cancelled for non-admins and for any NPC target, so NPC
    // clicks are handled only by sergi.
    if (e.getEntity() instanceof ServerPlayer p && lobide(p)
        && (!yonetici(p) || e.getTarget().m_19880_().contains("ordu_lobi_npc"))) e.setCanceled(true);
  }

  @SubscribeEvent
  public static void binis(EntityMountEvent e) {
    // Only admins may mount entities in the lobby.
    if (e.isMounting() && e.getEntityMounting() instanceof ServerPlayer p && lobide(p)
        && !yonetici(p)) e.setCanceled(true);
  }

  @SubscribeEvent(priority = EventPriority.HIGHEST)
  public static void atma(ItemTossEvent e) {
    // The cancelled toss leaves the stack out of the inventory, so it is handed back in the order
    // noted below.
    if (!(e.getPlayer() instanceof ServerPlayer p) || !lobide(p) || yonetici(p)) return;
    e.setCanceled(true);
    ItemStack esya = e.getEntity().m_32055_();
    // Atılan eşya envantere, olmazsa imlece, o da olmazsa ender sandığına geri konur.
    if (!p.m_150109_().m_36054_(esya) && !esya.m_41619_()) {
      if (p.f_36096_.m_142621_().m_41619_()) {
        p.f_36096_.m_142503_(esya);
      } else if (p.f_36096_.m_142621_().m_150930_(esya.m_41720_())
          && ItemStack.m_150942_(p.f_36096_.m_142621_(), esya)) {
        p.f_36096_.m_142621_().m_41769_(esya.m_41613_());
      } else {
        p.m_36327_().m_19173_(esya);
      }
    }
    p.f_36096_.m_38946_();
  }

  @SubscribeEvent
  public static void alma(EntityItemPickupEvent e) {
    // Only admins may pick up items in the lobby.
    if (e.getEntity() instanceof ServerPlayer p && lobide(p) && !yonetici(p)) e.setCanceled(true);
  }

  @SubscribeEvent(priority = EventPriority.HIGHEST)
  public static void saldiri(LivingAttackEvent e) {
    // No living entity in the lobby can be attacked, whoever the attacker.
    if (lobide(e.getEntity())) e.setCanceled(true);
  }

  @SubscribeEvent(priority = EventPriority.LOWEST)
  public static void hasar(LivingDamageEvent e) {
    // Lowest priority so the amount seen is the final one; only damage above 0 outside the lobby
    // starts the 30-second return cooldown.
    if (e.getEntity() instanceof ServerPlayer p && !lobide(p) && e.getAmount() > 0)
      HASAR.put(p.m_20148_(), System.currentTimeMillis());
  }

  @SubscribeEvent
  public static void patlama(ExplosionEvent.Start e) {
    // Explosions in the lobby are cancelled before they start.
    if (e.getLevel().m_46472_().equals(LOBI)) e.setCanceled(true);
  }

  @SubscribeEvent
  public static void dogum(MobSpawnEvent.FinalizeSpawn e) {
    // Mobs spawning in the lobby are cancelled.
    if (e.getEntity().m_9236_().m_46472_().equals(LOBI)) e.setSpawnCancelled(true);
  }

  @SubscribeEvent
  public static void kapanis(ServerStoppedEvent e) {
    // Static state outlives a server instance in the same process, so bars are closed and the maps
    // and set emptied; a later server started in that process would otherwise inherit them.
    CUBUKLAR.values().forEach(ServerBossEvent::m_7706_);
    CUBUKLAR.clear();
    BEKLEYENLER.clear();
    ARAMALAR.clear();
    HASAR.clear();
    IZINLI_GECIS.clear();
  }
}
