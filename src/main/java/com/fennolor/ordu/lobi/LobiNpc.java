/*
 * Defines the fixed lobby NPCs and spawns them, holds them in place and answers clicks on them:
 * one seller for each market stall, plus six named attendants. The static block builds the
 * immutable KISILER list once. kur walks that list twice: first it requests every NPC's chunk, and
 * only then does it spawn whichever NPCs are absent. konum, yon and yer choose each NPC's spot,
 * and LobiHarita may override it. Every NPC gets a UUID derived from its kimlik, so kur,
 * yerindeTut and tiklandi find the same entity by recomputing that UUID instead of storing
 * references. kur writes the chosen block into the entity's persistent data, and yerindeTut later
 * reads it to pull the NPC back.
 */
package com.fennolor.ordu.lobi;

import com.fennolor.ordu.Mesaj;
import com.fennolor.ordu.OrduKilavuzu;
import com.fennolor.ordu.OrduMod;
import com.talhanation.workers.init.ModEntityTypes;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.DyeableLeatherItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.Vec3;

/**
 * Lobideki sabit NPC'ler: çarşı tezgâhlarının satıcıları ve lobi görevlileri.
 */
final class LobiNpc {

    /** Lobi NPC'lerine eklenen etiket. */
    static final String ETIKET = "ordu_lobi_npc";

    /** NPC'nin kurulduğu bloğun kalıcı veride saklandığı anahtar. */
    private static final String KONUM = "ordu_lobi_npc_konumu";

    /**
     * @param esyalar sırayla giydirilen eşyalar; zırhlar kendi yuvasına, diğerleri ana ele gider.
     */
    private record Kisi(String kimlik, String ad, BlockPos pos, float yon,
                        @Nullable Carsi.Tezgah tezgah, boolean ciftci, int renk, Item... esyalar) {
        /**
         * Name-based UUIDs are deterministic, so the same kimlik yields the same UUID after every
         * restart. kur relies on this to recognise an NPC that is already spawned and skip it, and
         * tiklandi relies on it to map a clicked entity back to its Kisi. Two entries with the
         * same kimlik would share one UUID.
         */
        UUID uuid() {
            return UUID.nameUUIDFromBytes(("ordu_lobi_npc/" + kimlik).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * These are package-visible default blocks. konum replaces them with a LobiHarita position
     * when the map is active and has an entry for that kimlik.
     */
    static final BlockPos VALI = new BlockPos(-6, 82, -10);
    static final BlockPos CIFTCI = new BlockPos(79, 81, 10);
    static final BlockPos FIRINCI = new BlockPos(78, 81, -10);
    static final BlockPos ISCI = new BlockPos(80, 81, 5);

    private static final List<Kisi> KISILER;
    static {
        List<Kisi> k = new ArrayList<>();
        // Her çarşı tezgâhının bir satıcısı var.
        for (Carsi.Tezgah t : Carsi.Tezgah.values()) {
            // Sellers whose stall is flagged kuzeyde get yaw 0; all other sellers get 180.
            float yon = t.kuzeyde ? 0f : 180f;
            // The switch has no default, so adding a Tezgah constant without a case here fails to
            // compile instead of leaving a seller unequipped.
            Item[] esya = switch (t) {
                case ERZAK  -> new Item[]{Items.f_42408_, Items.f_42406_};
                case DEMIR  -> new Item[]{Items.f_42469_, Items.f_42385_};
                case TERSANE -> new Item[]{Items.f_42408_, Items.f_42453_};
                case CEPHANE -> new Item[]{Items.f_42465_, Items.f_42411_};
                case ZIRHCI -> new Item[]{Items.f_42468_, Items.f_42469_, Items.f_42470_};
                case SILAHCI -> new Item[]{Items.f_42465_, Items.f_42383_};
                case TARIM  -> new Item[]{Items.f_42408_, Items.f_42405_};
                case ALETCI -> new Item[]{Items.f_42408_, Items.f_42386_};
            };
            // The colour only matters for dyeable leather items, as giydir shows.
            int renk = switch (t) { // boyanabilen deri eşyaların rengi
                case TERSANE, ALETCI -> 0x6B4A2B;
                case TARIM -> 0x5D7A2A;
                default -> 0x7A6A55;
            };
            // Stall sellers are never the farmer type, and their spawn block comes from the
            // stall's satici().
            k.add(new Kisi(t.id, t.ad, t.satici(), yon, t, false, renk, esya));
        }
        // Tezgâh dışındaki lobi görevlileri.
        k.add(new Kisi("vali", "Vali", VALI, 0f, null, false, 0x5B2A86,
                Items.f_42408_, Items.f_42517_));
        k.add(new Kisi("rehber", "Rehber", new BlockPos(3, 81, 5), 180f, null, false, 0x2F5D8A,
                Items.f_42408_, Items.f_42676_));
        // A colour of 0 makes giydir skip dyeing, as here and for the farmer entry.
        k.add(new Kisi("kisla", "Kışla Ağası", new BlockPos(-31, 81, -7), 0f, null, false, 0,
                Items.f_42469_, Items.f_42383_));
        k.add(new Kisi("ciftci", "Çiftçi", CIFTCI, 0f, null, true, 0,
                Items.f_42405_));
        k.add(new Kisi("firinci", "Fırıncı", FIRINCI, 0f, null, false, 0xE8E2D0,
                Items.f_42408_, Items.f_42406_));
        k.add(new Kisi("isci", "İşçi adayı", ISCI, 180f, null, false, 0x8A6A3A,
                Items.f_42408_, Items.f_42384_));
        // List.copyOf makes KISILER unmodifiable. Its order is the order in which kur spawns NPCs
        // and tiklandi searches for them.
        KISILER = List.copyOf(k);
    }

    private LobiNpc() {}

    /**
     * Dünyada bulunmayan lobi NPC'lerini oluşturur ve {@code ekle} ile ekler.
     *
     * @return NPC'lerin bulunduğu parçalar henüz varlık işlemiyorsa {@code false}.
     */
    static boolean kur(ServerLevel l, Consumer<Mob> ekle) {
        // Parçalar yüklenip varlıkları işlenmeden kurulum yapılmaz.
        boolean hazir = true;
        // Every NPC's chunk gets a ticket before any readiness check. The loop only clears the
        // flag and never stops early, so one unready chunk does not keep the others from being
        // requested.
        for (Kisi kisi : KISILER) {
            ChunkPos parca = new ChunkPos(konum(kisi));
            l.m_7726_().m_8387_(TicketType.f_9448_, parca, 2, 0);
            if (!l.m_143319_(parca.m_45588_())) hazir = false;
        }
        // Returning false here spawns nothing at all, even for NPCs whose chunks are already
        // ready.
        if (!hazir) return false;

        for (Kisi kisi : KISILER) {
            // If an entity with the derived UUID already exists, the NPC survived from an earlier
            // run and is not spawned a second time.
            if (l.m_8791_(kisi.uuid()) != null) continue;
            // Harita etkinse yalnızca haritada yeri olan kişiler kurulur.
            if (LobiHarita.aktif() && LobiHarita.yer(kisi.kimlik) == null) continue;

            // Only the entry marked ciftci uses the workers farmer type; every other entry is a
            // recruits recruit.
            Mob npc = kisi.ciftci
                    ? ModEntityTypes.FARMER.get().m_20615_(l)
                    : com.talhanation.recruits.init.ModEntityTypes.RECRUIT.get().m_20615_(l);
            if (npc == null) continue;

            // On success, yer has already moved npc onto the chosen block with the right yaw, so
            // nothing below repositions it.
            BlockPos uygun = yer(l, kisi, npc);
            if (uygun == null) {
                OrduMod.LOG.warn("Lobide {} için boş yer bulunamadı: {}", kisi.ad, kisi.pos.m_123344_());
                continue;
            }

            // The UUID is set before ekle receives the entity, so later lookups by kisi.uuid()
            // find this mob.
            npc.m_20084_(kisi.uuid());
            npc.m_21557_(true);
            npc.m_20225_(true);
            npc.m_21553_(false);
            npc.m_21530_();
            // All three rotations take the same angle from yon, so a facing from the map wins over
            // the Kisi default.
            npc.m_146922_(yon(kisi));
            npc.m_5616_(yon(kisi));
            npc.m_5618_(yon(kisi));

            // Every slot is cleared first, so only the Kisi items remain, whatever the new entity
            // carried.
            for (EquipmentSlot s : EquipmentSlot.values()) npc.m_8061_(s, ItemStack.f_41583_);
            // Items are equipped in list order, so a second non-armour item replaces the first one
            // in the main hand.
            for (Item esya : kisi.esyalar) giydir(npc, esya, kisi.renk);
            // Eşyalarını düşürmesinler.
            for (EquipmentSlot s : EquipmentSlot.values()) npc.m_21409_(s, 0f);

            npc.m_6593_(Component.m_237113_(kisi.ad));
            npc.m_20340_(true);
            npc.m_20049_(ETIKET);
            // The stored value is the adjusted spot returned by yer, not kisi.pos, packed into a
            // long that yerindeTut unpacks.
            npc.getPersistentData().m_128356_(KONUM, uygun.m_121878_());
            ekle.accept(npc);
        }
        return true;
    }

    private static BlockPos konum(Kisi kisi) {
        // The map position applies only while LobiHarita is active and has an entry for this
        // kimlik; otherwise the hard-coded pos is used.
        LobiHarita.Yer y = LobiHarita.aktif() ? LobiHarita.yer(kisi.kimlik) : null;
        return y != null ? y.pos() : kisi.pos;
    }

    private static float yon(Kisi kisi) {
        LobiHarita.Yer y = LobiHarita.aktif() ? LobiHarita.yer(kisi.kimlik) : null;
        return y != null ? y.yon() : kisi.yon;
    }

    private static void giydir(Mob npc, Item esya, int renk) {
        ItemStack st = new ItemStack(esya);
        // A colour of 0 means no dye, and items that cannot be dyed ignore renk.
        if (renk != 0 && esya instanceof DyeableLeatherItem boya) {
            boya.m_41115_(st, renk);
        }
        // Armour goes to the slot it declares; anything else goes to the main hand.
        EquipmentSlot yer = esya instanceof ArmorItem z
                ? z.m_40402_() : EquipmentSlot.MAINHAND;
        npc.m_8061_(yer, st);
    }

    /**
     * Kişinin konumunu, yanlarını ve bunların bir üstünü sırayla dener; altı sağlam, sıvısız ve
     * NPC'nin sığdığı ilk yeri döndürür.
     */
    @Nullable
    private static BlockPos yer(ServerLevel l, Kisi kisi, Mob npc) {
        BlockPos k = konum(kisi);
        // The order matters: the exact spot comes first, then its three horizontal neighbours at
        // the same height, then the same four spots one block higher.
        for (BlockPos aday : List.of(k, k.m_122012_(), k.m_122029_(), k.m_122024_(), k.m_7494_(),
                k.m_122012_().m_7494_(), k.m_122029_().m_7494_(), k.m_122024_().m_7494_())) {
            BlockPos alt = aday.m_7495_();
            if (l.m_8055_(alt).m_60783_(l, alt, Direction.UP) && l.m_6425_(aday).m_76178_()) {
                // The mob is moved to the candidate's block centre before the collision test, so
                // its bounding box is checked at that spot. A failed candidate leaves the mob
                // there until the next one is tried.
                npc.m_7678_(aday.m_123341_() + 0.5, aday.m_123342_(), aday.m_123343_() + 0.5, yon(kisi), 0f);
                if (l.m_45756_(npc, npc.m_20191_())) return aday;
            }
        }
        return null;
    }

    /** Oyuncu varken yerinden kaymış NPC'leri kuruldukları bloğa geri taşır. */
    static void yerindeTut(@Nullable ServerLevel l) {
        // Nothing is done when the level is null or has no players.
        if (l == null || l.m_6907_().isEmpty()) return;
        for (Kisi kisi : KISILER) {
            Entity npc = l.m_8791_(kisi.uuid());
            if (npc == null || !npc.getPersistentData().m_128441_(KONUM)) continue;
            // The packed block becomes its bottom centre (x+0.5, z+0.5), the same point where yer
            // placed the mob.
            Vec3 yer = Vec3.m_82539_(BlockPos.m_122022_(npc.getPersistentData().m_128454_(KONUM)));
            // A squared-distance threshold of 0.0001 is 0.01 blocks. For example, a stored block
            // of (3,81,5) gives the target (3.5,81,5.5); a mob at (3.52,81,5.5) is 0.0004 away
            // squared, so it is moved back.
            if (npc.m_20182_().m_82557_(yer) > 0.0001) {
                npc.m_7678_(yer.f_82479_, yer.f_82480_, yer.f_82481_, npc.m_146908_(), npc.m_146909_());
                // Velocity is zeroed so the NPC does not keep moving after being put back.
                npc.m_20256_(Vec3.f_82478_);
            }
        }
    }

    /**
     * Bir lobi NPC'sine tıklandığında önce ilk görev akışına, sonra tezgâha, yoksa kişiye özel
     * konuşmaya yönlendirir.
     */
    static void tiklandi(ServerPlayer p, Entity npc) {
        for (Kisi kisi : KISILER) {
            // An entity that matches no entry in KISILER falls through the loop and gets no
            // response.
            if (!kisi.uuid().equals(npc.m_20148_())) continue;
            // The first-quest dialogue takes priority; if it handles the click, neither the stall
            // nor the personal speech is shown.
            if (IlkGorev.konus(p, kisi.kimlik)) return;
            if (kisi.tezgah != null) {
                Carsi.tezgahAc(p, kisi.tezgah.konum);
                return;
            }
            switch (kisi.kimlik) {
                case "rehber" ->
                    p.f_8924_.m_129892_().m_230957_(p.m_20203_(), "ordu bilgi");
                case "kisla" -> {
                    p.m_213846_(Mesaj.baslik("Kışla Ağası"));
                    p.m_213846_(Mesaj.satir(
                            "Köyde bir Soyluya sağ tıkla. Açılan takas ekranından piyade veya okçu kirala."));
                    p.m_213846_(Mesaj.satir(
                            "R menüsünden askerlerini bir gruba al, sonra grubunu Ordu'da tabur olarak seç."));
                    p.m_213846_(Mesaj.oneri("Asker kılavuzu", "/ordu bilgi " + OrduKilavuzu.bolumSayfasi("Askerler")));
                }
                case "vali" -> IlkGorev.valiSohbeti(p);
                case "firinci" ->
                        p.m_213846_(Mesaj.satir(
                                "Fırıncı: Tarladan gelen buğday burada ekmeğe döner. Ekmek halkın ve askerin erzakıdır."));
                case "isci" -> IlkGorev.isciSohbeti(p);
                // The default branch serves the farmer, the only non-stall kimlik without its own
                // case.
                default -> {
                    p.m_213846_(Mesaj.satir(
                            "Çiftçi: Tarlayı ben ekip biçerim, ürünü depoya bırakırım. Beni bir Vali ya da Soylu işe alabilir."));
                    p.m_213846_(Mesaj.oneri("İşçi kılavuzu", "/ordu bilgi " + OrduKilavuzu.bolumSayfasi("İşçiler")));
                }
            }
            return;
        }
    }
}
