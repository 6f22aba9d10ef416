/*
 * Manages the governor entity of a principality's claims: spawning and appointing one when the
 * principality is founded, on a command or for a conquest flag, and reacting when it dies or its
 * claim changes owner. kuruldu, edin and fetihValisiniAta all reach the private ata, which finds a
 * free spot near the claim's treasury chest or flag, spawns the entity and passes it to
 * GovernorOffice through the public ata. That public ata raises a thread-local flag, so code
 * running during the appointment can detect it through orduAtamasi. Flag fields valiVerildi,
 * valiYenileme and fetihValisiBekliyor tie the paths together: valiOldu sets a one-day cooldown
 * that edin checks and clears, and flag changes are persisted through OrduVeri.bayrakKaydet.
 */
package com.fennolor.ordu.halk;

import com.fennolor.ordu.Birlik;
import com.fennolor.ordu.Mesaj;
import com.fennolor.ordu.OrduAyar;
import com.fennolor.ordu.bayrak.Bayrak;
import com.fennolor.ordu.bayrak.BayrakYoneticisi;
import com.fennolor.ordu.bolge.Bolgeler;
import com.fennolor.ordu.bolge.ValiIsleri;
import com.fennolor.ordu.veri.OrduVeri;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.talhanation.recruits.RecruitEvents;
import com.talhanation.recruits.api.governor.GovernorModules;
import com.talhanation.recruits.entities.GovernorEntity;
import com.talhanation.recruits.governor.ClaimGovernorData;
import com.talhanation.recruits.governor.GovernorManager;
import com.talhanation.recruits.governor.GovernorOffice;
import com.talhanation.recruits.governor.GovernorPost;
import com.talhanation.recruits.governor.GovernorSiege;
import com.talhanation.recruits.init.ModEntityTypes;
import com.talhanation.recruits.world.RecruitsClaim;

import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class BeylikHalki {

    // True while this class itself is appointing a governor on the current thread.
    private static final ThreadLocal<Boolean> ATAMA =
            ThreadLocal.withInitial(() -> false);

    /**
     * Coin fee for a replacement governor on a main flag, taken from the faction treasury in edin
     * and quoted in the death notice.
     */
    private static final int VALI_UCRETI = 100;
    /**
     * One in-game day in ticks, added to the world time to get the earliest tick at which a dead
     * governor can be replaced.
     */
    private static final long BIR_GUN = 24_000L;

    /**
     * Reports whether the current thread is inside the public ata, so code triggered by
     * GovernorOffice.appoint can tell an appointment made here from one made elsewhere.
     */
    public static boolean orduAtamasi() {
        return ATAMA.get();
    }

    /**
     * Wraps GovernorOffice.appoint with the ATAMA flag raised, returning appoint's result
     * unchanged.
     */
    public static boolean ata(GovernorEntity vali, RecruitsClaim toprak,
                              ServerPlayer lider) {

        ATAMA.set(true);

        try {
            return GovernorOffice.appoint(
                    vali,
                    toprak,
                    lider
            );
        } finally {
            // remove runs in finally, so the flag falls back to its initial false even if appoint
            // throws and later work on this thread is not misreported.
            ATAMA.remove();
        }
    }

    private BeylikHalki() {
    }

    /**
     * Looks up the governor data stored for a claim by its UUID, returning null when the claim is
     * null or no GovernorManager is available, so callers must null-check before use.
     */
    @Nullable
    public static ClaimGovernorData valiVerisi(
            @Nullable RecruitsClaim toprak
    ) {

        GovernorManager yonetici =
                GovernorManager.get();

        return toprak == null || yonetici == null
                ? null
                : yonetici.getData(
                toprak.getUUID()
        );
    }

    /**
     * Runs the follow-up to founding a principality: registers the main flag's region, builds the
     * starting village, links its chest as the claim treasury, tries to spawn a governor and sends
     * the player next-step hints.
     */
    public static void kuruldu(
            ServerPlayer player,
            Bayrak ana,
            RecruitsClaim toprak
    ) {

        Bolgeler.merkez(
                player.f_8924_,
                ana
        );

        ServerLevel level =
                player.m_284548_();

        // The village result carries a status and an optional chest position; the chest is later
        // used both as the treasury post and as the governor's spawn centre.
        BaslangicKoyu.Sonuc sonuc =
                BaslangicKoyu.kur(
                        level,
                        toprak,
                        ana.pos
                );

        player.m_213846_(
                Mesaj.basari(
                        "Beylik kuruldu."
                )
        );

        // Only the KURULDU and YER_YOK statuses get a message; any other status adds nothing here.
        if (sonuc.durum()
                == BaslangicKoyu.Durum.KURULDU) {

            player.m_213846_(
                    Mesaj.bilgi(
                            "Üç ev, altı yatak ve altı köylüyle ilk köyün kuruldu."
                    )
            );

        } else if (sonuc.durum()
                == BaslangicKoyu.Durum.YER_YOK) {

            player.m_213846_(
                    Mesaj.komut(
                            "/ordu bilgi 4",
                            "İlk köy için toprağında bir çan ve altı yatak kur."
                    )
            );
        }

        // getOrCreate is used instead of valiVerisi so the treasury can be linked even before the
        // claim has any governor data.
        if (sonuc.sandik() != null
                && GovernorManager.get() != null) {

            ClaimGovernorData data =
                    GovernorManager.get()
                            .getOrCreate(
                                    toprak.getUUID()
                            );

            // The null check keeps an existing treasury post from being replaced or duplicated.
            if (data.getTreasury() == null) {

                data.addPost(
                        GovernorPost.Type.TREASURY,
                        sonuc.sandik()
                );
            }
        }

        // On failure the player is pointed at /ordu vali so the spawn can be retried later through
        // edin.
        if (ata(player, ana, toprak, sonuc.sandik())) {

            player.m_213846_(
                    Mesaj.bilgi(
                            "Yönetmek için Valine sağ tıkla. Çanın yanındaki ortak sandık, varsa, Valiye bağlıdır."
                    )
            );

        } else {

            player.m_213846_(
                    Mesaj.oneri(
                            "Valiyi çağır",
                            "/ordu vali"
                    )
            );
        }

        player.m_213846_(
                Mesaj.oneri(
                        "Halkını gör",
                        "/ordu halk"
                )
        );

        player.m_213846_(
                Mesaj.oneri(
                        "Kılavuz",
                        "/ordu bilgi 3"
                )
        );

        // Region data is refreshed last, after the flag may have been updated and saved by ata.
        Bolgeler.yenile(
                player.f_8924_
        );
    }

    /**
     * Spawns a governor on a free block near the treasury chest, or near the flag when there is
     * none, configures it for the player and appoints it to the claim. Returns true only when the
     * entity was added to the level and appointed.
     */
    private static boolean ata(
            ServerPlayer player,
            Bayrak ana,
            RecruitsClaim toprak,
            @Nullable BlockPos sandik
    ) {

        ServerLevel level =
                player.m_20194_()
                        .m_129783_();

        // The entity is created in the server level returned by m_129783_, not in the player's
        // current level.
        GovernorEntity vali =
                ModEntityTypes.GOVERNOR
                        .get()
                        .m_20615_(level);

        // A null entity means the type could not be created, so there is nothing to place.
        if (vali == null) {
            return false;
        }

        BlockPos merkez =
                sandik == null
                        ? ana.pos
                        : sandik;

        // Scans a box 9 wide, 4 tall and 9 deep around the centre, from one block below to two
        // above, 324 positions in all, in the iteration order of m_121940_.
        for (BlockPos pos : BlockPos.m_121940_(
                merkez.m_7918_(-4, -1, -4),
                merkez.m_7918_(4, 2, 4)
        )) {

            // A candidate is skipped unless it passes m_46749_, lies inside the claim, stands on a
            // block whose top face passes the sturdy-face check, and has no fluid in it or in the
            // block above, so the spot is two blocks tall and dry.
            if (!level.m_46749_(pos)
                    || !GovernorManager.isInClaim(
                    toprak,
                    pos
            )
                    || !level.m_8055_(
                    pos.m_7495_()
            ).m_60783_(
                    level,
                    pos.m_7495_(),
                    Direction.UP
            )
                    || !level.m_6425_(
                    pos
            ).m_76178_()
                    || !level.m_6425_(
                    pos.m_7494_()
            ).m_76178_()) {

                continue;
            }

            // The entity is moved to the block's horizontal centre (x + 0.5, z + 0.5) before the
            // collision checks, so they test its real bounding box.
            vali.m_7678_(
                    pos.m_123341_() + .5,
                    pos.m_123342_(),
                    pos.m_123343_() + .5,
                    0,
                    0
            );

            // Rejects the spot if the entity's box collides with terrain or if any other entity
            // occupies the block or the one above, the AABB of pos stretched one block upward.
            if (!level.m_45756_(
                    vali,
                    vali.m_20191_()
            ) || !level.m_45933_(
                    vali,
                    new net.minecraft.world.phys.AABB(
                            pos
                    ).m_82363_(
                            0,
                            1,
                            0
                    )
            ).isEmpty()) {

                continue;
            }

            // The display name is the owner faction's team name followed by " Valisi".
            vali.m_6593_(Component.m_237113_(
                    toprak.getOwnerFaction()
                            .getTeamDisplayName()
                            + " Valisi"
            ));

            vali.m_20340_(true);

            vali.setOwnerUUID(Optional.of(
                    player.m_20148_()
            ));

            vali.setOwnerName(
                    player.m_6302_()
            );

            vali.setIsOwned(true);

            vali.m_21530_();

            vali.resetPaymentTimer();

            // The new governor starts with six items of Items.f_42406_ in its inventory.
            vali.getInventory()
                    .m_19173_(new ItemStack(
                            Items.f_42406_,
                            6
                    ));

            // The hold position is the spot just chosen, so the follow and aggro states set next
            // act around the spawn point.
            vali.setHoldPos(vali.m_20182_());

            vali.setFollowState(3);

            vali.setAggroState(0);

            // If the level refuses the entity, false is returned at once without appointing or
            // trying further spots.
            if (!level.m_7967_(vali)) {
                return false;
            }

            // Appointment goes through the public ata so the ATAMA flag is raised during
            // GovernorOffice.appoint.
            if (ata(
                    vali,
                    toprak,
                    player
            )) {

                // The owner's recruit count rises by one, but only when the recruits unit manager
                // exists.
                if (RecruitEvents.recruitsPlayerUnitManager != null) {

                    RecruitEvents.recruitsPlayerUnitManager
                            .addRecruits(
                                    player.m_20148_(),
                                    1
                            );
                }

                // valiVerildi records that this flag has had a governor; edin later uses it with
                // valiYenileme to tell a living governor from a dead one.
                ana.valiVerildi = true;

                OrduVeri.al(
                        player.m_20194_()
                ).bayrakKaydet(ana);

                return true;

            } else {

                // A rejected appointment removes the already-added entity so no unowned governor
                // remains in the world.
                vali.m_146870_();
            }

            // The first spot passing both checks decides the outcome; no later positions are tried
            // after a failed appointment.
            return false;
        }

        return false;
    }

    /**
     * Registers /ordu vali (panel), /ordu vali cagir (spawn), /ordu vali liste (same panel as
     * /ordu vali) and /ordu halk (population panel).
     */
    @SubscribeEvent
    public static void komutlar(
            RegisterCommandsEvent event
    ) {

        event.getDispatcher()
                .register(Commands.m_82127_("ordu")
                        .then(Commands.m_82127_("vali")
                                .executes(ctx -> valiPanel(
                                        ctx.getSource()
                                ))
                                .then(Commands.m_82127_("cagir")
                                        .executes(ctx -> vali(
                                                ctx.getSource()
                                        ))
                                )
                                .then(Commands.m_82127_("liste")
                                        .executes(ctx -> valiPanel(
                                                ctx.getSource()
                                        ))
                                )
                        )
                        .then(Commands.m_82127_("halk")
                                .executes(ctx -> HalkPaneli.goster(
                                        ctx.getSource()
                                                .m_81375_()
                                ))
                        )
                );
    }

    /**
     * Lists every region of the player's faction with its governor name or "Atanmadı", a link to
     * region info and, for regions without a governor, a spawn suggestion.
     */
    private static int valiPanel(
            CommandSourceStack kaynak
    ) throws CommandSyntaxException {

        ServerPlayer player =
                kaynak.m_81375_();

        // A player with no team gets an error and the command returns 0.
        String ulke = Birlik.takim(player);

        if (ulke == null) {

            return hata(
                    player,
                    "Önce bir beyliğe katıl.",
                    "/ordu"
            );
        }

        player.m_213846_(
                Mesaj.baslik("Beylik Valileri")
        );

        // valiVerisi null-checks the claim, so a region whose flag's claim no longer resolves
        // shows as having no governor instead of failing.
        for (Bolgeler.Bolge bolge
                : Bolgeler.liste(
                player.f_8924_,
                ulke
        )) {

            ClaimGovernorData data =
                    valiVerisi(
                            GovernorManager.getClaim(
                                    bolge.bayrak().toprak
                            )
                    );

            MutableComponent satir =
                    Mesaj.alan(
                            bolge.ad(),
                            data != null
                                    && data.hasGovernor()
                                    ? data.getGovernorName()
                                    : "Atanmadı"
                    );

            satir.m_130946_(" ").m_7220_(
                    Mesaj.oneri(
                            "Bölge",
                            "/ordu bolge bilgi "
                                    + bolge.no()
                    )
            );

            // The spawn suggestion appears under the same condition that shows "Atanmadı" above.
            if (data == null
                    || !data.hasGovernor()) {

                satir.m_130946_(" ").m_7220_(
                        Mesaj.oneri(
                                "Vali çağır",
                                "/ordu vali edin "
                                        + bolge.no()
                        )
                );
            }

            player.m_213846_(satir);
        }

        player.m_213846_(
                Mesaj.oneri(
                        "Bölgeler",
                        "/ordu bolge"
                )
        );

        // Returns 1 as the command result whether or not any regions were listed.
        return 1;
    }

    /**
     * Resolves the main flag of the player's faction and hands it to edin; without a main flag the
     * command fails with a hint to plant one.
     */
    private static int vali(
            CommandSourceStack kaynak
    ) throws CommandSyntaxException {

        ServerPlayer player =
                kaynak.m_81375_();

        MinecraftServer server =
                kaynak.m_81377_();

        Bayrak ana =
                BayrakYoneticisi.anaBayrak(
                        server,
                        Birlik.takim(player)
                );

        if (ana == null) {

            return hata(
                    player,
                    "Önce beyliğin ana bayrağını dik.",
                    "/ordu bayrak dik ana"
            );
        }

        return edin(
                player,
                ana
        );
    }

    /**
     * Checks and pays for a new governor on the main flag's claim, then spawns it. Checks run in
     * order: claim exists, caller owns it and leads the faction, no governor yet, faction under
     * the VALI_ADET cap, pending conquest governor, cooldown, flag position, treasury. Returns 1
     * on success and 0 after any error message.
     */
    public static int edin(
            ServerPlayer player,
            Bayrak ana
    ) {

        MinecraftServer server =
                player.f_8924_;

        // A null flag and a claim that no longer resolves both end in the same plant-the-flag
        // error.
        RecruitsClaim toprak =
                ana == null
                        ? null
                        : GovernorManager.getClaim(
                        ana.toprak
                );

        if (toprak == null) {

            return hata(
                    player,
                    "Önce beyliğin ana bayrağını dik.",
                    "/ordu bayrak dik ana"
            );
        }

        // Both checks are required: owning the claim is not enough without leading the faction
        // named on the flag.
        if (!GovernorManager.isClaimOwner(
                toprak,
                player.m_20148_()
        )
                || !GovernorManager.isFactionLeader(
                ana.ulke,
                player.m_20148_()
        )) {

            return hata(
                    player,
                    "Valiyi beylik lideri çağırabilir.",
                    "/ordu halk"
            );
        }

        ClaimGovernorData data =
                valiVerisi(toprak);

        if (data != null
                && data.hasGovernor()) {

            return hata(
                    player,
                    "Bölgenin zaten bir Valisi var.",
                    "/ordu vali"
            );
        }

        // Counts the faction's regions that already have a governor; with a cap of 3 and 3
        // governed regions, the request is refused.
        long valiSayisi =
                Bolgeler.liste(
                        server,
                        ana.ulke
                ).stream()
                        .filter(Bolgeler::valiVar)
                        .count();

        if (valiSayisi
                >= OrduAyar.VALI_ADET.get()) {

            return hata(
                    player,
                    "Beylik Vali sınırına ulaştı.",
                    "/ordu vali"
            );
        }

        // A pending conquest governor takes priority and skips the cooldown and fee, then returns
        // without reaching the normal spawn path.
        if (ana.fetihValisiBekliyor) {

            if (!fetihValisiniAta(
                    server,
                    ana
            )) {

                return hata(
                        player,
                        "Fetih Valisi için bayrağın çevresine yaklaş ve güvenli bir yer aç.",
                        "/ordu vali"
                );
            }

            return 1;
        }

        // valiVerildi with no cooldown means a governor was given and has not died, since only
        // valiOldu sets valiYenileme; the player is told to reassign it by hand instead.
        if (ana.valiVerildi
                && ana.valiYenileme == 0L) {

            return hata(
                    player,
                    "Valin görevden ayrıldıysa sağ tıklayıp ana toprağa yeniden ata.",
                    "/ordu bilgi 5"
            );
        }

        // Ticks left until the cooldown tick; zero or negative means it has passed, and on a first
        // governor valiYenileme is 0 so this is always non-positive.
        long kalan =
                ana.valiYenileme
                        - server.m_129783_()
                        .m_46467_();

        // Ticks are rounded up to whole seconds at 20 ticks each: 21 ticks left gives (21 + 19) /
        // 20 = 2 seconds.
        if (kalan > 0L) {

            return hata(
                    player,
                    "Yeni Valiye oyun içinde "
                            + (kalan + 19L) / 20L
                            + " saniye kaldı.",
                    "/ordu halk"
            );
        }

        // The flag's position must pass m_46749_ in the server level before a spawn is attempted
        // there.
        if (!server.m_129783_()
                .m_46749_(ana.pos)) {

            return hata(
                    player,
                    "Yeni Valiyi çağırmak için ana bayrağına yaklaş.",
                    "/ordu halk"
            );
        }

        OrduVeri veri =
                OrduVeri.al(server);

        // SINIR flags always cost VALI_EK_BEDEL; other flags are free when there is no cooldown on
        // record and cost 100 after a governor death.
        int ucret =
                ana.tur == Bayrak.Tur.SINIR
                        ? OrduAyar.VALI_EK_BEDEL.get()
                        : ana.valiYenileme == 0L
                        ? 0
                        : VALI_UCRETI;

        // The fee is taken before spawning; if hazineAl fails, nothing has changed and an error
        // names the required amount.
        if (ucret > 0
                && !veri.hazineAl(
                ana.ulke,
                ucret
        )) {

            return hata(
                    player,
                    "Yeni Vali için hazinede "
                            + ucret
                            + " COIN gerekli.",
                    "/ordu hazine"
            );
        }

        // The old cooldown is kept so it can be restored if the spawn fails.
        long yenileme =
                ana.valiYenileme;

        // Clearing the cooldown before ata means the bayrakKaydet inside a successful ata saves
        // the flag with no cooldown.
        ana.valiYenileme = 0L;

        if (!ata(
                player,
                ana,
                toprak,
                data == null
                        ? null
                        : data.getTreasuryPos()
        )) {

            // On failure the cooldown is restored and the fee refunded, leaving the flag and
            // treasury as before the call.
            ana.valiYenileme = yenileme;

            if (ucret > 0) {
                veri.hazineEkle(
                        ana.ulke,
                        ucret
                );
            }

            return hata(
                    player,
                    "Valiye güvenli bir yer açılamadı. Ana bayrak ve hazine çevresini boşalt.",
                    "/ordu halk"
            );
        }

        player.m_213846_(
                Mesaj.basari(
                        "Vali atandı."
                                + (ucret > 0
                                ? " Hazineden "
                                + ucret
                                + " COIN ödendi."
                                : "")
                )
        );

        return 1;
    }

    /**
     * Spawns or confirms the governor for a flag marked as awaiting a conquest governor, then
     * clears that mark and saves the flag. Returns false and keeps the mark whenever a check
     * fails, so a later call can retry.
     */
    public static boolean fetihValisiniAta(
            MinecraftServer server,
            Bayrak bayrak
    ) {

        // Nothing happens unless the flag is awaiting a conquest governor and its position passes
        // m_46749_.
        if (!bayrak.fetihValisiBekliyor
                || !server.m_129783_()
                .m_46749_(bayrak.pos)) {

            return false;
        }

        RecruitsClaim toprak =
                GovernorManager.getClaim(
                        bayrak.toprak
                );

        // The claim must still belong to the faction recorded on the flag; a claim lost again in
        // the meantime is not given a governor.
        if (toprak == null
                || !bayrak.ulke.equals(
                toprak.getOwnerFactionStringID()
        )) {

            return false;
        }

        UUID sahip =
                GovernorManager.getClaimOwner(
                        toprak
                );

        if (sahip == null) {
            return false;
        }

        ClaimGovernorData data =
                valiVerisi(toprak);

        // An existing governor counts as fulfilling the conquest only when its owner is the
        // current claim owner; a governor owned by someone else blocks it.
        if (data != null
                && data.hasGovernor()) {

            if (!sahip.equals(
                    data.getGovernorOwner()
            )) {
                return false;
            }

        } else {

            // The claim owner must be online, since the spawn uses that player as owner.
            ServerPlayer lider =
                    server.m_6846_()
                            .m_11259_(sahip);

            // The checks short-circuit, so ata only spawns after the leader, online and cap checks
            // pass; ata gets no chest, so it searches around the flag position.
            if (lider == null
                    || !GovernorManager.isFactionLeader(
                    bayrak.ulke,
                    sahip
            )
                    || Bolgeler.liste(
                    server,
                    bayrak.ulke
            ).stream()
                    .filter(Bolgeler::valiVar)
                    .count()
                    >= OrduAyar.VALI_ADET.get()
                    || !ata(
                    lider,
                    bayrak,
                    toprak,
                    null
            )) {

                return false;
            }

            lider.m_213846_(
                    Mesaj.basari(
                            "Fetih Valisi "
                                    + toprak.getName()
                                    + " toprağına atandı."
                    )
            );
        }

        // The mark is cleared only after a confirmed or new governor, and the flag is saved so the
        // mark stays cleared across restarts.
        bayrak.fetihValisiBekliyor = false;

        OrduVeri.al(server)
                .bayrakKaydet(bayrak);

        return true;
    }

    /**
     * Sends an error line followed by a clickable "Aç" suggestion for the given command, and
     * returns 0 so callers can use it directly as a failed command result.
     */
    private static int hata(
            ServerPlayer player,
            String metin,
            String komut
    ) {

        player.m_213846_(
                Mesaj.hata(metin)
                        .m_7220_(Component.m_237113_(" "))
                        .m_7220_(
                                Mesaj.oneri(
                                        "Aç",
                                        komut
                                )
                        )
        );

        return 0;
    }

    /**
     * Lowest priority lets other death handlers run first; without receiveCanceled, a death
     * cancelled by another handler never reaches this one.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void valiOldu(
            LivingDeathEvent event
    ) {

        // Only governors dying on the server side while holding a governed claim are handled.
        if (!(event.getEntity() instanceof
                GovernorEntity vali)
                || !(vali.m_9236_()
                instanceof ServerLevel level)
                || vali.getGovernedClaim() == null) {

            return;
        }

        RecruitsClaim toprak =
                GovernorManager.getClaim(
                        vali.getGovernedClaim()
                );

        // A governor whose owner no longer owns its claim is ignored, so no cooldown is set for
        // the new owner's flag.
        if (toprak == null
                || !GovernorManager.isClaimOwner(
                toprak,
                vali.getOwnerUUID()
        )) {

            return;
        }

        ClaimGovernorData data =
                valiVerisi(toprak);

        // If the claim records a different living governor, this death belongs to a stale entity
        // and must not start a cooldown.
        if (data != null
                && data.hasGovernor()
                && !vali.m_20148_()
                .equals(
                        data.getGovernorId()
                )) {

            return;
        }

        // The death is announced with status "olu" before the region lookup, so it is reported
        // even when the claim has no region.
        ValiIsleri.durumDuyur(
                level.m_7654_(),
                vali,
                "olu",
                true
        );

        Bolgeler.Bolge bolge =
                Bolgeler.toprak(
                        level.m_7654_(),
                        toprak.getUUID()
                );

        if (bolge == null) {
            return;
        }

        Bayrak ana =
                bolge.bayrak();

        // The cooldown ends one day after death: dying at tick 50,000 allows a new governor from
        // tick 74,000.
        ana.valiYenileme =
                level.m_46467_()
                        + BIR_GUN;

        OrduVeri.al(
                level.m_7654_()
        ).bayrakKaydet(ana);

        // The quoted fee is 100 for ANA flags and VALI_EK_BEDEL for any other type.
        int bedel =
                ana.tur
                        == Bayrak.Tur.ANA
                        ? VALI_UCRETI
                        : OrduAyar.VALI_EK_BEDEL.get();

        GovernorManager.notifyPlayer(
                level,
                vali.getOwnerUUID(),
                Mesaj.uyari(
                                "Vali öldü. Bir oyun günü sonra "
                                        + bedel
                                        + " COIN karşılığında yenisini çağırabilirsin."
                        )
                        .m_7220_(Component.m_237113_(" "))
                        .m_7220_(
                                Mesaj.oneri(
                                        "Valiyi çağır",
                                        "/ordu vali edin "
                                                + bolge.no()
                                )
                        )
        );
    }

    /**
     * Handles an ownership change with baskentFethi false, so the last-stand siege is started.
     */
    public static void toprakDevredildi(
            ServerLevel level,
            RecruitsClaim toprak,
            @Nullable UUID eskiSahip
    ) {
        toprakDevredildi(level, toprak, eskiSahip, false);
    }

    /**
     * Resets a claim's governor setup after its owner changes: notifies governor modules, releases
     * any governor with a saved record and a message to its owner, optionally starts a last stand,
     * and clears post assignments, patrols and the siege notice. A claim with no governor data is
     * left untouched.
     */
    public static void toprakDevredildi(
            ServerLevel level,
            RecruitsClaim toprak,
            @Nullable UUID eskiSahip,
            boolean baskentFethi
    ) {

        ClaimGovernorData data =
                valiVerisi(toprak);

        if (data == null) {
            return;
        }

        UUID yeniSahip =
                GovernorManager.getClaimOwner(
                        toprak
                );

        // Modules run before the governor is cleared, so they still see the old governor data
        // along with the old and new owners.
        GovernorModules.forEach(
                "onOwnerChanged",
                modul -> modul.onOwnerChanged(
                        level,
                        toprak,
                        eskiSahip,
                        yeniSahip
                )
        );

        if (data.hasGovernor()) {

            OrduVeri veri =
                    OrduVeri.al(
                            level.m_7654_()
                    );

            CompoundTag kayit =
                    ValiIsleri.kayit(
                            veri,
                            data.getGovernorId()
                    );

            // A governor with a saved record is marked as having no region (bolge 0) and stamped
            // with the current economic day as bosGunu.
            if (kayit != null) {

                kayit.m_128405_(
                        "bolge",
                        0
                );

                kayit.m_128356_(
                        "bosGunu",
                        veri.ekonomikGun()
                );

                veri.m_77762_();
            }

            // The name and owner are read before clearGovernor, which would otherwise lose them.
            GovernorManager.notifyPlayer(
                    level,
                    data.getGovernorOwner(),
                    Mesaj.uyari(
                            data.getGovernorName()
                                    + " görevden ayrıldı. Köy ve Vali sandığı "
                                    + toprak.getName()
                                    + " toprağında kaldı."
                    )
            );

            data.clearGovernor();
        }

        // A capital conquest skips the last-stand siege for the old owner.
        if (!baskentFethi) {
            GovernorSiege.lastStand(
                    level,
                    toprak,
                    eskiSahip
            );
        }

        // Posts stay defined (such as the treasury chest) but lose their assignees, so the village
        // and chest remain for the next owner.
        for (GovernorPost gorev
                : data.getPosts()) {

            gorev.setAssigned(null);
        }

        data.patrols.clear();

        data.siegeNotified = false;
    }
}
