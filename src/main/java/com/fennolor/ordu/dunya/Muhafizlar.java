/*
 * Spawns and equips the recruit soldiers that belong to a DunyaYeri. dogur and baskin first fetch
 * the place's scoreboard team from takim and then create each soldier through asker. asker calls
 * olustur to build the entity, equip it through Techizat.giydir, set its level and tag it, and
 * then adds it to the world and the team. Every soldier is tagged with ETIKET and stores the place
 * number under YER, which is how yerNo maps an entity back to its place. dogur appends guard UUIDs
 * to yer.muhafizlar, and for castles with no bey, beyDogur spawns a commander with riders and
 * records its UUID.
 */
package com.fennolor.ordu.dunya;

import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.recruits.entities.BowmanEntity;
import com.talhanation.recruits.entities.CommanderEntity;
import com.talhanation.recruits.entities.CrossBowmanEntity;
import com.talhanation.recruits.entities.NomadEntity;
import com.talhanation.recruits.init.ModEntityTypes;
import com.talhanation.recruits.world.RecruitsPatrolSpawn;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

/**
 * Mekânların askeri tarafı: takımı kurar, muhafızları ve baskın birliklerini doğurur, kalelere
 * bey ile atlılarını yerleştirir.
 */
final class Muhafizlar {

    /** Mekâna ait askerlerin etiketi. */
    static final String ETIKET = "ordu_dunya";
    /** Baskın birliği askerlerinin etiketi. */
    static final String BASKIN = "ordu_baskin";
    /** Askerin ait olduğu yer numarasının kalıcı veri anahtarı. */
    static final String YER = "ordu_yer";

    /**
     * These values are passed to setAggroState. YAGMACI also makes asker skip the follow state it
     * sets for stationary guards.
     */
    private static final int TARAFSIZ = 0;
    private static final int SALDIRGAN = 1;
    private static final int YAGMACI = 2;

    /**
     * A fixed modifier id lets reisGuclendir find an existing bonus and not add it a second time
     * to the same entity.
     */
    private static final UUID REIS_CAN = UUID.fromString("5e1c0a77-3a51-4d0f-9a7e-0d2b9c1f7a01");

    private Muhafizlar() {
    }

    /** Yerin takımını bulur ya da oluşturur; görünen adı ve rengi her seferinde yeniler. */
    static PlayerTeam takim(ServerLevel sv, DunyaYeri yer) {
        Scoreboard board = sv.m_6188_();
        String ad = yer.takim();
        PlayerTeam takim = board.m_83489_(ad);
        // The setting on the next line is applied only when the team is first created; an existing
        // team is left as it is.
        if (takim == null) {
            takim = board.m_83492_(ad);
            takim.m_83355_(false);
        }
        // KAMP and HARABE teams are shared by every place of that kind, so they show a fixed
        // title. A castle's team is its own and shows the place name.
        String gorunen = switch (yer.tur) {
            case KAMP -> "Yamyam Barbarlar";
            case HARABE -> "Eşkıyalar";
            default -> yer.ad;
        };
        takim.m_83353_(Component.m_237113_(gorunen));
        takim.m_83351_(yer.tur.renk);
        return takim;
    }

    /** Yerin türüne göre muhafızları doğurur; kalede bey yoksa onu da. */
    static void dogur(ServerLevel level, DunyaYeri yer, YapiUstasi yapi) {
        PlayerTeam takim = takim(level, yer);
        RandomSource rnd = level.m_213780_();

        // Each call appends to yer.muhafizlar without clearing it first.
        switch (yer.tur) {
            case KAMP -> {
                // Reis ve yamyam barbarlar; 3. ve 6. asker okçu.
                int say = 5 + rnd.m_188503_(3);
                // Soldier i stands on avlu point i % size: with 3 points, soldiers 0, 3 and 6
                // share the first point. Soldier 0 is the chief, with level 3, the REIS kit and
                // the health bonus. An empty avlu list spawns nobody.
                for (int i = 0; i < say && !yapi.avlu.isEmpty(); i++) {
                    BlockPos nokta = yapi.avlu.get(i % yapi.avlu.size());
                    boolean reis = i == 0;
                    EntityType<? extends AbstractRecruitEntity> tip = i == 2 || i == 5
                        ? ModEntityTypes.BOWMAN.get() : ModEntityTypes.RECRUIT.get();
                    AbstractRecruitEntity asker = asker(level, yer, takim, tip, nokta,
                        reis ? "Barbar Reisi" : "Yamyam Barbar", SALDIRGAN, reis ? 3 : 1,
                        reis ? Techizat.REIS : Techizat.BARBAR);
                    if (reis) {
                        reisGuclendir(asker);
                    }
                    yer.muhafizlar.add(asker.m_20148_());
                }
            }
            case HARABE -> {
                // Eşkıyalar; ikincisi okçu.
                int say = 2 + rnd.m_188503_(3);
                for (int i = 0; i < say && !yapi.avlu.isEmpty(); i++) {
                    // Points are picked at random, so several bandits can land on one point. An
                    // empty avlu list spawns none. Only i == 1 is an archer.
                    BlockPos nokta = yapi.avlu.get(rnd.m_188503_(yapi.avlu.size()));
                    boolean yayci = i == 1;
                    yer.muhafizlar.add(asker(level, yer, takim,
                        yayci ? ModEntityTypes.BOWMAN.get() : ModEntityTypes.RECRUIT.get(),
                        nokta, "Eşkıya", SALDIRGAN, 1,
                        yayci ? Techizat.ESKIYA_OKCU : Techizat.ESKIYA).m_20148_());
                }
            }
            case BEYLIK, KRALLIK -> {
                boolean krallik = yer.tur == DunyaYeri.Tur.KRALLIK;
                String beyAd = kisaAd(yer);
                // A KRALLIK fields 6 archers and 8 foot guards at level 3; a BEYLIK fields 4 and 4
                // at level 2. The number of archers is also capped by the number of nobet points.
                int okcu = krallik ? 6 : 4;
                int yaya = krallik ? 8 : 4;
                for (int i = 0; i < okcu && i < yapi.nobet.size(); i++) {
                    // Stepping by 7 spreads the archers over the posts: with 5 posts, archers 0 to
                    // 3 take posts 0, 2, 4 and 1.
                    BlockPos nokta = yapi.nobet.get(i * 7 % yapi.nobet.size());
                    // When rnd.m_188503_(3) returns 0 the archer is a crossbowman, and the OKCU
                    // kit then gives it a different main-hand item.
                    EntityType<? extends AbstractRecruitEntity> tip = rnd.m_188503_(3) == 0
                        ? ModEntityTypes.CROSSBOWMAN.get() : ModEntityTypes.BOWMAN.get();
                    AbstractRecruitEntity asker = asker(level, yer, takim, tip, nokta,
                        beyAd + " Okçusu", TARAFSIZ, krallik ? 3 : 2, Techizat.OKCU);
                    yer.muhafizlar.add(asker.m_20148_());
                }
                for (int i = 0; i < yaya && !yapi.avlu.isEmpty(); i++) {
                    // Stepping by 5: with 4 courtyard points, guards 0 to 7 land on 0, 1, 2, 3, 0,
                    // 1, 2, 3. Even indices are shieldmen named Kalkanlısı and odd ones are plain
                    // recruits named Muhafızı.
                    BlockPos nokta = yapi.avlu.get(i * 5 % yapi.avlu.size());
                    EntityType<? extends AbstractRecruitEntity> tip = i % 2 == 0
                        ? ModEntityTypes.RECRUIT_SHIELDMAN.get() : ModEntityTypes.RECRUIT.get();
                    AbstractRecruitEntity asker = asker(level, yer, takim, tip, nokta,
                        beyAd + (i % 2 == 0 ? " Kalkanlısı" : " Muhafızı"), TARAFSIZ, krallik ? 3 : 2,
                        Techizat.MUHAFIZ);
                    yer.muhafizlar.add(asker.m_20148_());
                }
                // Guards are added on every call, but the commander is spawned only while yer.bey
                // is unset, so repeated calls do not create a second one.
                if (yer.bey == null) {
                    beyDogur(level, yer, takim, yapi);
                }
            }
        }
    }

    /** Kamptan çıkıp hedefe yürüyen barbar baskın birliğini doğurur. */
    static List<AbstractRecruitEntity> baskin(ServerLevel level, DunyaYeri kamp, BlockPos cikis, BlockPos hedef,
                                              int say) {
        // Raiders join the camp's team but are not recorded in kamp.muhafizlar; the caller
        // receives them through the returned list.
        PlayerTeam takim = takim(level, kamp);
        List<AbstractRecruitEntity> sonuc = new ArrayList<>();
        for (int i = 0; i < say; i++) {
            // Lays the raiders out on a 3-wide grid around cikis. For i = 0, 1, 2 the x offsets
            // are -1, 0, 1 at z -1; i = 3 to 5 repeat those at z 0, and so on. Each spot is
            // snapped to the surface.
            BlockPos nokta = yuzey(level, cikis.m_7918_(i % 3 - 1, 0, i / 3 - 1));
            boolean reis = i == 0;
            // Every fourth raider (i = 3, 7, ...) is a bowman. The first raider is the chief at
            // level 3 and the rest are level 2.
            AbstractRecruitEntity asker = asker(level, kamp, takim,
                i % 4 == 3 ? ModEntityTypes.BOWMAN.get() : ModEntityTypes.RECRUIT.get(),
                nokta, reis ? "Baskın Reisi" : "Yamyam Akıncı", YAGMACI, reis ? 3 : 2,
                reis ? Techizat.REIS : Techizat.BARBAR);
            if (reis) {
                reisGuclendir(asker);
            }
            // The BASKIN tag is added on top of the ETIKET tag from olustur, so yerNo still maps
            // raiders to their camp.
            asker.m_20049_(BASKIN);
            // Because YAGMACI made asker skip the guard follow state, this sets follow state 0 and
            // a move target of hedef instead.
            asker.setFollowState(0);
            asker.setMovePos(hedef);
            asker.setShouldMovePos(true);
            // Overrides the -1 set by olustur, so raiders get a finite despawn timer, unlike
            // guards.
            asker.despawnTimer = 14400;
            sonuc.add(asker);
        }
        return sonuc;
    }

    // ── bey ───────────────────────────────────────────────────────────────────────────────────

    private static void beyDogur(ServerLevel level, DunyaYeri yer, PlayerTeam takim, YapiUstasi yapi) {
        boolean krallik = yer.tur == DunyaYeri.Tur.KRALLIK;
        // Riders and commander appear at the gate, which is yaricap + 8 blocks along +Z from
        // merkez, snapped to the surface.
        BlockPos kapi = yuzey(level, yer.merkez.m_7918_(0, 0, yer.tur.yaricap + 8));

        List<AbstractRecruitEntity> atlilar = new ArrayList<>();
        // A KRALLIK gets 5 riders and a BEYLIK 3, and index 2 is a nomad. The x offset i - 2
        // (KRALLIK: -2 to 2) or i - 1 (BEYLIK: -1 to 1) centers them on the gate, one block
        // further along +Z.
        for (int i = 0; i < (krallik ? 5 : 3); i++) {
            // Riders are built with olustur rather than asker, so they are not yet in the world
            // when they are handed to the commander factory.
            AbstractRecruitEntity yardimci = olustur(level, yer,
                i % 3 == 2 ? ModEntityTypes.NOMAD.get() : ModEntityTypes.HORSEMAN.get(),
                kapi.m_7918_(i - (krallik ? 2 : 1), 0, 1),
                kisaAd(yer) + " Atlısı", TARAFSIZ, krallik ? 3 : 2, Techizat.ATLI);
            atlilar.add(yardimci);
        }
        CommanderEntity bey = RecruitsPatrolSpawn.createCommanderWithGroup(kapi, level, yer.reis, atlilar);
        bey.m_6593_(Component.m_237113_(yer.reis).m_130944_(yer.tur.renk, ChatFormatting.BOLD));
        bey.inventory.m_6836_(8, ItemStack.f_41583_);
        isaretle(bey, yer);
        // Set here because the commander is not made through olustur, which sets this for everyone
        // else.
        bey.despawnTimer = -1;
        level.m_6188_().m_6546_(bey.m_6302_(), takim);
        // Riders enter the world and join the team only now, after the commander has been built
        // with them. Their UUIDs are not recorded in yer.muhafizlar.
        for (AbstractRecruitEntity yardimci : atlilar) {
            level.m_7967_(yardimci);
            level.m_6188_().m_6546_(yardimci.m_6302_(), takim);
        }
        // Storing the UUID keeps a later dogur call from spawning another commander.
        yer.bey = bey.m_20148_();
    }

    // ── yaratıcılar ───────────────────────────────────────────────────────────────────────────

    private static AbstractRecruitEntity asker(ServerLevel level, DunyaYeri yer, PlayerTeam takim,
                                               EntityType<? extends AbstractRecruitEntity> tip,
                                               BlockPos nokta, String ad, int duruş, int seviye,
                                               Techizat techizat) {
        // olustur does all the setup; this method adds the entity to the world first and only then
        // to the team.
        AbstractRecruitEntity asker = olustur(level, yer, tip, nokta, ad, duruş, seviye, techizat);
        level.m_7967_(asker);
        level.m_6188_().m_6546_(asker.m_6302_(), takim);
        // Guards with TARAFSIZ or SALDIRGAN get follow state 2. YAGMACI raiders are left for
        // baskin to direct.
        if (duruş != YAGMACI) {
            asker.setFollowState(2);
        }
        return asker;
    }

    private static AbstractRecruitEntity olustur(ServerLevel level, DunyaYeri yer,
                                                 EntityType<? extends AbstractRecruitEntity> tip,
                                                 BlockPos nokta, String ad, int duruş, int seviye,
                                                 Techizat techizat) {
        AbstractRecruitEntity asker = tip.m_20615_(level);
        // Throwing here stops dogur or baskin partway through the loop, and soldiers spawned
        // before the failure stay in the world.
        if (asker == null) {
            throw new IllegalStateException("Recruits varlığı oluşturulamadı: " + tip);
        }
        // Centers the entity on the block (+0.5 on x and z) and gives it a random yaw.
        asker.m_7678_(nokta.m_123341_() + 0.5, nokta.m_123342_(), nokta.m_123343_() + 0.5,
            level.m_213780_().m_188501_() * 360.0F - 180.0F, 0.0F);
        asker.m_6518_(level, level.m_6436_(nokta), MobSpawnType.EVENT, null, null);
        AbstractRecruitEntity.applySpawnValues(asker);
        // Equipment is applied after the spawn steps, and giydir empties every slot first, so any
        // gear those steps handed out is replaced.
        techizat.giydir(asker, level.m_213780_());
        asker.m_21530_();
        // Every soldier built here gets -1; baskin later overrides it for raiders.
        asker.despawnTimer = -1;
        asker.setXpLevel(seviye);
        asker.addLevelBuffsForLevel(seviye);
        asker.setHunger(100.0F);
        asker.setMoral(100.0F);
        // Names take the color of the place kind, the same color takim gives the team.
        asker.m_6593_(Component.m_237113_(ad).m_130940_(yer.tur.renk));
        asker.inventory.m_6836_(7, new ItemStack(Items.f_42406_, 48));
        asker.setAggroState(duruş);
        isaretle(asker, yer);
        return asker;
    }

    private static void isaretle(AbstractRecruitEntity asker, DunyaYeri yer) {
        asker.m_20049_(ETIKET);
        // The place number is stored in persistent data under YER, where yerNo reads it back.
        asker.getPersistentData().m_128405_(YER, yer.no);
    }

    private static void reisGuclendir(AbstractRecruitEntity reis) {
        AttributeInstance can = reis.m_21051_(Attributes.f_22276_);
        // Adds a flat 20 once, keyed by REIS_CAN. A second call finds the modifier and changes
        // nothing, including the value set on the following line.
        if (can != null && can.m_22111_(REIS_CAN) == null) {
            can.m_22125_(new AttributeModifier(REIS_CAN, "Barbar reisi", 20.0,
                AttributeModifier.Operation.ADDITION));
            reis.m_21153_(reis.m_21233_());
        }
    }

    /** Reis adının son kelimesini atar; tek kelimeyse adı olduğu gibi döndürür. */
    static String kisaAd(DunyaYeri yer) {
        String reis = yer.reis;
        int sonBosluk = reis.lastIndexOf(' ');
        // Example: a reis of "Kara Demir" gives "Kara", so the guards are named "Kara Okçusu".
        // Because the test is sonBosluk > 0, a name whose only space is at index 0 comes back
        // whole.
        return sonBosluk > 0 ? reis.substring(0, sonBosluk) : reis;
    }

    /** Noktayı yaprak saymadan en üstteki engelleyici bloğun yüksekliğine çeker. */
    static BlockPos yuzey(ServerLevel level, BlockPos nokta) {
        return new BlockPos(nokta.m_123341_(),
            level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, nokta.m_123341_(),
                nokta.m_123343_()),
            nokta.m_123343_());
    }

    /** Varlığın ait olduğu yerin numarası; mekân askeri değilse null. */
    @Nullable
    static Integer yerNo(Entity varlik) {
        // Entities without ETIKET are not place soldiers and get null.
        if (!varlik.m_19880_().contains(ETIKET)) {
            return null;
        }
        return varlik.getPersistentData().m_128451_(YER);
    }

    // ── techizat ──────────────────────────────────────────────────────────────────────────────

    enum Techizat {
        MUHAFIZ,
        OKCU,
        ATLI,
        ESKIYA,
        ESKIYA_OKCU,
        BARBAR,
        REIS;

        void giydir(AbstractRecruitEntity asker, RandomSource rnd) {
            // Every slot is emptied first so each kit starts from nothing, whatever the entity
            // spawned with.
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                asker.m_8061_(slot, ItemStack.f_41583_);
            }
            switch (this) {
                case MUHAFIZ -> {
                    asker.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42468_));
                    asker.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42465_));
                    asker.m_8061_(EquipmentSlot.LEGS, new ItemStack(Items.f_42466_));
                    asker.m_8061_(EquipmentSlot.FEET, new ItemStack(Items.f_42463_));
                    asker.m_8061_(EquipmentSlot.MAINHAND,
                        new ItemStack(rnd.m_188499_() ? Items.f_42383_ : Items.f_42386_));
                    asker.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42740_));
                }
                case OKCU -> {
                    asker.m_8061_(EquipmentSlot.HEAD, deri(Items.f_42407_, 0x7A3B1E));
                    asker.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42465_));
                    asker.m_8061_(EquipmentSlot.LEGS, deri(Items.f_42462_, 0x5A3A22));
                    asker.m_8061_(EquipmentSlot.MAINHAND,
                        new ItemStack(asker instanceof CrossBowmanEntity ? Items.f_42717_ : Items.f_42411_));
                    oklar(asker, rnd);
                }
                case ATLI -> {
                    asker.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42468_));
                    asker.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42469_));
                    asker.m_8061_(EquipmentSlot.LEGS, deri(Items.f_42462_, 0x24304F));
                    asker.m_8061_(EquipmentSlot.MAINHAND,
                        new ItemStack(asker instanceof NomadEntity ? Items.f_42411_ : Items.f_42383_));
                    // Among riders, only the nomad gets the ammunition stack from oklar.
                    if (asker instanceof NomadEntity) {
                        oklar(asker, rnd);
                    }
                }
                case ESKIYA -> {
                    asker.m_8061_(EquipmentSlot.HEAD, deri(Items.f_42407_, 0x2B2B2B));
                    asker.m_8061_(EquipmentSlot.CHEST, deri(Items.f_42408_, 0x3B2F2F));
                    asker.m_8061_(EquipmentSlot.MAINHAND,
                        new ItemStack(rnd.m_188499_() ? Items.f_42425_ : Items.f_42383_));
                }
                case ESKIYA_OKCU -> {
                    asker.m_8061_(EquipmentSlot.HEAD, deri(Items.f_42407_, 0x2B2B2B));
                    asker.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42411_));
                    oklar(asker, rnd);
                }
                case BARBAR -> {
                    // A helmet is added only when rnd.m_188503_(3) returns 0. The chest color is
                    // one of two shades chosen by rnd.m_188499_().
                    if (rnd.m_188503_(3) == 0) {
                        asker.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42678_));
                    }
                    asker.m_8061_(EquipmentSlot.CHEST, deri(Items.f_42408_,
                        rnd.m_188499_() ? 0x5B1A12 : 0x3A2414));
                    asker.m_8061_(EquipmentSlot.LEGS, deri(Items.f_42462_, 0x2E1D10));
                    // The barbarian kit depends on the entity type: a BowmanEntity, which dogur
                    // and baskin make at fixed indices, gets a bow-style item plus ammunition.
                    // Other types get one of two other items.
                    if (asker instanceof BowmanEntity) {
                        asker.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42411_));
                        oklar(asker, rnd);
                    } else {
                        asker.m_8061_(EquipmentSlot.MAINHAND,
                            new ItemStack(rnd.m_188503_(3) == 0 ? Items.f_42386_ : Items.f_42428_));
                    }
                }
                case REIS -> {
                    asker.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42679_));
                    asker.m_8061_(EquipmentSlot.CHEST, deri(Items.f_42408_, 0x6B0F0F));
                    asker.m_8061_(EquipmentSlot.LEGS, new ItemStack(Items.f_42466_));
                    asker.m_8061_(EquipmentSlot.FEET, deri(Items.f_42463_, 0x2E1D10));
                    asker.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42386_));
                }
            }
            // After the kit is applied, every slot is given 0.08 for the main hand and 0.04 for
            // the others, empty slots included.
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                asker.m_21409_(slot, slot == EquipmentSlot.MAINHAND ? 0.08F : 0.04F);
            }
        }

        /** Boyalı deri zırh parçası. */
        private static ItemStack deri(Item parca, int renk) {
            ItemStack is = new ItemStack(parca);
            // Writes renk under the color key of the display compound, where dyed leather keeps
            // its color.
            is.m_41698_("display").m_128405_("color", renk);
            return is;
        }

        private static void oklar(AbstractRecruitEntity asker, RandomSource rnd) {
            // Slot 6 gets a stack of 24 plus rnd.m_188503_(24) items. OKCU, ESKIYA_OKCU, nomad
            // riders and barbarian bowmen all call this.
            asker.inventory.m_6836_(6, new ItemStack(Items.f_42412_, 24 + rnd.m_188503_(24)));
        }
    }
}
