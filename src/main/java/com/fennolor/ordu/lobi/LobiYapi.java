package com.fennolor.ordu.lobi;

import com.fennolor.ordu.OrduMod;
import com.fennolor.ordu.bayrak.SancakBlogu;
import com.fennolor.ordu.bayrak.SancakVerisi;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.levelgen.structure.templatesystem.BlockIgnoreProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.phys.AABB;

/**
 * Ordu lobisini kurar: meydan, Vali Konağı, aşağı şehir, kışla, talim alanı,
 * çarşı, sancak tepesi, liman ve şehir kapısı.
 */
final class LobiYapi {
    static final int SURUM = 2;
    static final BlockPos MEYDAN = new BlockPos(0, 81, 6);
    /**
     * DUGME is one block above (0, 81, 1), where meydan sets the block that carries the floor
     * button.
     */
    static final BlockPos DUGME = new BlockPos(0, 82, 1);
    static final BlockPos KAPALTI = new BlockPos(0, 81, -47);
    /**
     * Covers blocks x -2..2, y 81..85, z -48..-46, because the AABB maxima are exclusive in block
     * terms. This is the space above the gateway floor that kapi lays, and KAPALTI lies inside it.
     */
    static final AABB KAPI = new AABB(-2, 81, -48, 3, 86, -45);

    /**
     * Sits in the y 79 fill layer, so the ground fill in kur overwrites it and only the last lines
     * of kur restore it.
     */
    private static final BlockPos ISARET = new BlockPos(1, 79, 0);
    /**
     * Every exhibit carries this label plus the versioned form SERGI_<n>. kur(true) searches for
     * the plain form and eskiSergi compares the versioned one.
     */
    private static final String SERGI = "ordu_lobi_sergi";
    /**
     * Walking layer: the ground fill spans y 78..80, and most decorations start at y 81.
     */
    private static final int ZEMIN = 80;

    private static final Block TAS = Blocks.f_50387_;
    private static final Block DUVAR = Blocks.f_50471_;
    private static final Block KENAR = Blocks.f_50225_;
    private static final Block AHSAP = Blocks.f_50745_;
    private static final Block YESIL = Blocks.f_50378_;

    private final ServerLevel l;
    /**
     * Appended to the label in sergi; for example, 2 gives "ordu_lobi_sergi_2".
     */
    private final int sergiSurumu;

    LobiYapi(ServerLevel level, int surum) {
        this.l = level;
        this.sergiSurumu = surum;
    }

    /** Sergi etiketi olup verilen sürümün etiketini taşımayan varlık eskidir. */
    static boolean eskiSergi(Entity varlik, int surum) {
        if (!varlik.m_19880_().contains(SERGI)) return false;
        // Example with surum 2: an entity labelled ordu_lobi_sergi and ordu_lobi_sergi_1 is stale
        // (true), while one also carrying ordu_lobi_sergi_2 is not. Any entity without the plain
        // label, and any surum of 0 or less, gives false.
        return surum > 0 && !varlik.m_19880_().contains(SERGI + "_" + surum);
    }

    boolean kurulu() {
        // Reads only the marker block at ISARET, not the rest of the lobby.
        return l.m_8055_(ISARET).m_60713_(Blocks.f_50729_);
    }

    boolean npcKur() {
        // Each NPC is spawned through sergi with gravity off, so it gets the same version labels
        // as the other exhibits. The boolean from LobiNpc.kur is returned unchanged.
        return LobiNpc.kur(l, npc -> sergi(npc, true));
    }

    void kur(boolean eskiyiTemizle) {
        if (eskiyiTemizle) {
            // The entity search box spans x -48..97, covering the main lobby and the lower city.
            // Matching entities are handed to m_146870_ before the two air boxes wipe the old
            // blocks.
            l.m_6249_(null, new AABB(-48, 76, -53, 97, 102, 50), v -> v.m_19880_().contains(SERGI))
                    .forEach(Entity::m_146870_);
            kutu(-48, 81, -53, 48, 101, 49, Blocks.f_50016_);
            kutu(49, 76, -23, 96, 101, 23, Blocks.f_50016_);
        }
        // Zemin ve çevre kenarı
        kutu(-48, 78, -53, 48, 78, 49, Blocks.f_50222_);
        // This fill also overwrites ISARET at (1, 79, 0), so during a rebuild kurulu reads false
        // until the end of kur.
        kutu(-48, 79, -53, 48, 80, 49, TAS);
        // Rows z -53 and 49 are drawn at full width, and the column loop below runs z -52..48, so
        // the corners are not set twice.
        for (int x = -48; x <= 48; x++) {
            koy(x, 81, -53, KENAR);
            koy(x, 81, 49, KENAR);
        }
        for (int z = -52; z < 49; z++) {
            koy(-48, 81, z, KENAR);
            koy(48, 81, z, KENAR);
        }

        // Two crossing roads, x -3..3 and z -2..2. The square, the mansion and the other districts
        // later overwrite parts of them.
        kutu(-3, ZEMIN, -49, 3, ZEMIN, 42, DUVAR);
        kutu(-43, ZEMIN, -2, 43, ZEMIN, 2, DUVAR);
        // Lamps every 7 blocks: z = -42, -35, …, 42 gives 13 pairs. The pairs at z -21 and -14
        // fall inside the air box that konak clears, so they only stay out of the hall while konak
        // runs after this loop.
        for (int z = -42; z <= 42; z += 7) {
            kandil(-5, z);
            kandil(5, z);
        }
        for (int x = -42; x <= 42; x += 7) {
            // From x = -42..42 in steps of 7, this skips -7, 0 and 7, so no lamps stand on the
            // square.
            if (Math.abs(x) >= 10) {
                kandil(x, -4);
                kandil(x, 4);
            }
        }

        meydan();
        konak();
        asagiSehir();
        kisla();
        talim();
        carsi();
        medina();
        tepe();
        liman();
        kapi();
        // Both markers are placed last, so a build that stops partway leaves kurulu false.
        koy(0, 79, 0, Blocks.f_50729_);
        koy(ISARET.m_123341_(), ISARET.m_123342_(), ISARET.m_123343_(), Blocks.f_50729_);
        OrduMod.LOG.info("Ordu lobisi hazır: meydan, kışla, talim, çarşı, sancak tepesi, liman ve dünya kapısı.");
    }

    private void meydan() {
        for (int x = -11; x <= 11; x++) {
            for (int z = -11; z <= 13; z++) {
                // Diamond around (0, 1), clipped to the 23×25 rectangle. (11, 1) gives 11 and is
                // paved; (11, 13) gives 23 and is left as it was. floorMod stays 0 or 1 for
                // negative sums, so (-1, 0) gets DUVAR and (0, 0) the other block.
                if (Math.abs(x) + Math.abs(z - 1) <= 15) {
                    koy(x, ZEMIN, z, Math.floorMod(x + z, 2) == 0 ? Blocks.f_50281_ : DUVAR);
                }
            }
        }
        // 5×5 pedestal under the banner at (0, 82, -3).
        kutu(-2, 81, -5, 2, 81, -1, KENAR);
        sancak(0, 82, -3, "meydan", Items.f_42727_);
        koy(0, 81, 1, Blocks.f_50734_);
        // Placed directly with AttachFace.FLOOR so the button rests on top of the block set at (0,
        // 81, 1).
        l.m_7731_(DUGME, Blocks.f_50710_.m_49966_().m_61124_(ButtonBlock.f_53179_, AttachFace.FLOOR), 18);
        koy(1, 81, 1, Blocks.f_50624_.m_49966_().m_61124_(LecternBlock.f_54465_, Direction.SOUTH));

        tabela(-2, 81, 2, "Ordu'ya", "hoş geldin", "Kurallar", "/kurallar");
        tabela(2, 81, 2, "Kürsü düğmesi", "kural kabulü", "/egitim", "İlk işe başla");
        tabela(6, 81, 3, "↑ Vali Konağı", "→ Çarşı, Halk", "← Kışla, Liman", "↑↑ Şehir kapısı");
    }

    private void konak() {
        Block mermer = Blocks.f_50472_, tugla = Blocks.f_50714_, cati = Blocks.f_50301_;
        // Clears the whole footprint from y 81 to 100 first, so nothing that kur placed there
        // earlier survives inside the hall.
        kutu(-12, 81, -26, 12, 100, -8, Blocks.f_50016_);
        // This marble base at y 79..81 replaces the road and ground under the hall. Stairs line
        // the front at z -9, and a 5-wide rear step at z -26 leads to a path at z -27.
        kutu(-11, 79, -25, 11, 81, -10, mermer);
        for (int x = -11; x <= 11; x++) {
            koy(x, 81, -9, Blocks.f_50284_.m_49966_().m_61124_(StairBlock.f_56841_, Direction.NORTH));
        }
        for (int x = -2; x <= 2; x++) {
            koy(x, 81, -26, Blocks.f_50284_.m_49966_().m_61124_(StairBlock.f_56841_, Direction.SOUTH));
            koy(x, ZEMIN, -27, DUVAR);
        }

        // Salon duvarları ve pencereler
        for (int z = -25; z <= -13; z++) {
            kutu(-11, 82, z, -11, 88, z, tugla);
            kutu(11, 82, z, 11, 88, z, tugla);
        }
        for (int x = -11; x <= 11; x++) {
            // The front wall (z -13) and rear wall (z -25) leave |x| ≤ 2 open from y 82 to 86,
            // giving 5-wide doorways under a two-block lintel.
            boolean orta = Math.abs(x) <= 2;
            kutu(x, orta ? 87 : 82, -13, x, 88, -13, tugla);
            kutu(x, orta ? 87 : 82, -25, x, 88, -25, tugla);
        }
        // Windows at z -23, -19 and -15 on both side walls, each three blocks tall.
        for (int z = -23; z <= -15; z += 4) {
            for (int x : new int[]{-11, 11}) kutu(x, 84, z, x, 86, z, Blocks.f_50204_);
        }
        for (int x : new int[]{-8, -5, 5, 8}) kutu(x, 84, -13, x, 86, -13, Blocks.f_50204_);

        // Sütunlar, halı ve tavan ışıkları
        for (int x : new int[]{-10, -7, -4, 4, 7, 10}) {
            kutu(x, 82, -11, x, 87, -11, Blocks.f_50283_);
            koy(x, 88, -11, Blocks.f_50282_);
        }
        kutu(-1, 82, -24, 1, 82, -14, Blocks.f_50350_);
        for (int z = -22; z <= -16; z += 3) {
            for (int x : new int[]{-6, 6}) kutu(x, 82, z, x, 88, z, Blocks.f_50283_);
        }
        for (int z = -23; z <= -15; z += 4) {
            for (int x : new int[]{-8, 0, 8}) koy(x, 88, z, Blocks.f_50701_);
        }
        koy(-8, 82, -23, Blocks.f_50624_.m_49966_().m_61124_(LecternBlock.f_54465_, Direction.EAST));
        sancak(-9, 82, -19, "konak-sol", Items.f_42727_);
        sancak(9, 82, -19, "konak-sag", Items.f_42727_);

        // Basamaklı çatı
        kutu(-12, 89, -26, 12, 90, -9, mermer);
        // Each step rises one block and narrows by 2 on each side: i = 0 covers x -11..11 at y 91,
        // and i = 5 covers x -1..1 at y 96. The z -10 face of each step is marble.
        for (int i = 0; i <= 5; i++) {
            kutu(-11 + 2 * i, 91 + i, -25, 11 - 2 * i, 91 + i, -11, cati);
            kutu(-11 + 2 * i, 91 + i, -10, 11 - 2 * i, 91 + i, -10, mermer);
        }
        koy(0, 97, -10, Blocks.f_50074_);
        tabelaYonu(-3, 82, -10, 0, "VALİ KONAĞI", "Vali'ye", "sağ tıkla:", "ilk işin burada");
        // Floats at z -9.2, just in front of the roof face at z -10.
        yazi(0.5, 92.3, -9.2, "VALİ KONAĞI", 0xF2D27A, 2.4F);
    }

    private void asagiSehir() {
        // Aşağı şehrin zemini ve kenarları
        kutu(49, 78, -22, 95, 78, 22, Blocks.f_50222_);
        kutu(49, 79, -22, 95, 80, 22, TAS);
        for (int x = 49; x <= 95; x++) {
            koy(x, 81, -22, KENAR);
            koy(x, 81, 22, KENAR);
        }
        // The side borders skip the corners already set. The x 49 wall leaves |z| ≤ 2 open, and
        // the air box also removes the main lobby's x 48 border there, so the road at z -2..2
        // passes through.
        for (int z = -21; z < 22; z++) koy(95, 81, z, KENAR);
        for (int z = -22; z <= 22; z++) if (Math.abs(z) > 2) koy(49, 81, z, KENAR);
        kutu(48, 81, -2, 49, 81, 2, Blocks.f_50016_);
        // Starts at x 44 to join the east–west road, which ends at 43.
        kutu(44, ZEMIN, -2, 94, ZEMIN, 2, DUVAR);
        for (int x : new int[]{60, 68, 76, 92}) { kandil(x, -3); kandil(x, 3); }

        for (int z : new int[]{-3, 3}) {
            kutu(51, 81, z, 51, 86, z, KENAR);
        }
        kutu(51, 87, -3, 51, 87, 3, DUVAR);
        kutu(51, 88, -2, 51, 88, 2, KENAR);
        koy(51, 86, 0, Blocks.f_50681_.m_49966_().m_61124_(net.minecraft.world.level.block.LanternBlock.f_153459_, true));
        yazi(51.5, 89.6, 0.5, "ÇARŞI", 0xF2D27A, 2.2F);
        tabelaYonu(50, 81, -3, 4, "ÇARŞI", "Zırh · Silah", "Tohum · Alet", "Fiyatlar COIN");

        // The item ids are resolved later in esya; an id that is not found leaves that spot empty.
        tezgahYap(Carsi.Tezgah.ZIRHCI, Blocks.f_50105_, "minecraft:iron_helmet", "minecraft:iron_chestplate");
        tezgahYap(Carsi.Tezgah.SILAHCI, Blocks.f_50108_, "minecraft:iron_sword", "minecraft:bow");
        tezgahYap(Carsi.Tezgah.TARIM, Blocks.f_50099_, "minecraft:wheat_seeds", "minecraft:carrot");
        tezgahYap(Carsi.Tezgah.ALETCI, Blocks.f_50106_, "minecraft:iron_pickaxe", "minecraft:iron_axe");

        // Halk meydanı
        for (int x = 72; x <= 94; x++) {
            for (int z = -9; z <= 9; z++) {
                // Only |z| > 2 is repaved, so the road strip through the square keeps DUVAR.
                if (Math.abs(z) > 2) koy(x, ZEMIN, z, Math.floorMod(x + z, 2) == 0 ? Blocks.f_50281_ : DUVAR);
            }
        }
        // A solid 7×7 block, two high, whose inner 5×5 top layer is then replaced, leaving a
        // one-block rim. The centre column and cap rise from it.
        kutu(81, ZEMIN, -3, 87, 81, 3, KENAR);
        kutu(82, 81, -2, 86, 81, 2, Blocks.f_49990_);
        kutu(84, 81, 0, 84, 83, 0, Blocks.f_50283_);
        koy(84, 84, 0, Blocks.f_50386_);
        yazi(84.5, 87.5, 0.5, "HALK MEYDANI", 0xF2D27A, 2.0F);
        for (int x : new int[]{76, 79, 89, 92}) {
            koy(x, 81, 6, Blocks.f_50269_.m_49966_().m_61124_(StairBlock.f_56841_, Direction.SOUTH));
            koy(x, 81, -6, Blocks.f_50269_.m_49966_().m_61124_(StairBlock.f_56841_, Direction.NORTH));
        }

        // Bakery: the door is centred on x 78 in the z -12 wall.
        ev(74, -21, 83, -12, Blocks.f_50076_, Blocks.f_50745_, 78);
        kutu(75, 81, -20, 77, 82, -19, Blocks.f_50076_);
        koy(76, 81, -18, Blocks.f_50094_); koy(80, 81, -20, Blocks.f_50619_);
        koy(81, 81, -20, Blocks.f_50094_); koy(82, 81, -18, Blocks.f_50618_);
        koy(75, 81, -15, Blocks.f_50335_);
        koy(76, 85, -16, Blocks.f_50681_.m_49966_().m_61124_(net.minecraft.world.level.block.LanternBlock.f_153459_, true));
        yazi(78.5, 89.2, -11.4, "FIRIN", 0xF2D27A, 1.8F);

        ev(86, -21, 94, -12, Blocks.f_50741_, Blocks.f_50000_, 90);
        for (int x = 87; x <= 93; x += 2) {
            for (int z = -20; z <= -17; z++) kutu(x, 81, z, x, 82, z, Blocks.f_50618_);
        }
        koy(88, 81, -14, Blocks.f_50335_); koy(92, 81, -14, Blocks.f_50335_);
        yazi(90.5, 89.2, -11.4, "DEPO", 0xF2D27A, 1.8F);

        // Tarla ve odunluk
        kutu(73, ZEMIN, 12, 85, ZEMIN, 21, Blocks.f_50000_);
        kutu(74, ZEMIN, 13, 84, ZEMIN, 20, Blocks.f_50093_.m_49966_().m_61124_(FarmBlock.f_53243_, 7));
        kutu(74, ZEMIN, 16, 84, ZEMIN, 16, Blocks.f_49990_);
        kutu(74, 81, 13, 84, 81, 20, Blocks.f_50092_.m_49966_().m_61124_(CropBlock.f_52244_, 7));
        kutu(74, 81, 16, 84, 81, 16, Blocks.f_50016_);
        koy(85, 81, 11, Blocks.f_50715_);
        yazi(79.5, 85.5, 16.5, "TARLA", 0xF2D27A, 1.8F);

        kutu(87, ZEMIN, 12, 94, ZEMIN, 21, Blocks.f_50546_);
        // Logs lie along the X axis in rows z 14, 17 and 20, two high.
        for (int z = 14; z <= 20; z += 3) kutu(88, 81, z, 93, 82, z, Blocks.f_49999_.m_49966_().m_61124_(net.minecraft.world.level.block.RotatedPillarBlock.f_55923_, Direction.Axis.X));
        koy(90, 81, 12, Blocks.f_50010_);
        yazi(90.5, 85.5, 16.5, "ODUNLUK", 0xF2D27A, 1.8F);
    }

    private void tezgahYap(Carsi.Tezgah t, Block tente, String sol, String sag) {
        int x = t.konum.m_123341_(), z = t.konum.m_123343_();
        // Example: a northern stall at z -10 gets its back at -13 and its front at -9. A southern
        // stall at z 10 gets its back at 13 and its front at 9.
        int arka = t.kuzeyde ? z - 3 : z + 3, on = t.kuzeyde ? z + 1 : z - 1;
        // kutu places nothing when a minimum exceeds its maximum, so the two rows are sorted here;
        // a southern stall would otherwise get no floor or awning.
        int iz = Math.min(arka, on), sz = Math.max(arka, on);
        kutu(x - 2, ZEMIN, iz, x + 2, ZEMIN, sz, Blocks.f_50741_);
        for (int dx : new int[]{-2, 2}) {
            for (int dz : new int[]{iz, sz}) kutu(x + dx, 81, dz, x + dx, 83, dz, Blocks.f_50479_);
        }
        kutu(x - 2, 84, iz, x + 2, 84, sz, tente);
        // Counter across x-1..x+1 at the stall's own z, with a two-high shelf at the back. The
        // items and the sign sit on the counter, and the sign rotation 0 or 8 turns the two rows
        // to face opposite ways.
        kutu(x - 1, 81, z, x + 1, 81, z, DUVAR);
        kutu(x - 1, 81, arka, x + 1, 82, arka, Blocks.f_50618_);
        esya(x - 1, z, sol);
        esya(x + 1, z, sag);
        tabelaYonu(x, 82, z, t.kuzeyde ? 0 : 8, t.ad, "Sağ tıkla", "Tezgâhı aç", "Fiyatlar COIN");
    }

    private void ev(int ilkX, int ilkZ, int sonX, int sonZ, Block duvar, Block ikinci, int kapi) {
        kutu(ilkX, ZEMIN, ilkZ, sonX, ZEMIN, sonZ, Blocks.f_50222_);
        for (int x = ilkX; x <= sonX; x++) {
            for (int z = ilkZ; z <= sonZ; z++) {
                // Walls only on the rectangle's edge, five high (y 81..85), with the corners in
                // ikinci.
                boolean cepe = x == ilkX || x == sonX || z == ilkZ || z == sonZ;
                if (cepe) {
                    boolean kose = (x == ilkX || x == sonX) && (z == ilkZ || z == sonZ);
                    kutu(x, 81, z, x, 85, z, kose ? ikinci : duvar);
                }
            }
        }
        // Cuts a 3-wide, 3-tall door into the sonZ wall, centred on kapi.
        kutu(kapi - 1, 81, sonZ, kapi + 1, 83, sonZ, Blocks.f_50016_);
        // Windows in the ilkZ wall every 3 blocks; for the bakery these are at x 76 and 79.
        for (int x = ilkX + 2; x < sonX - 1; x += 3) kutu(x, 83, ilkZ, x, 84, ilkZ, Blocks.f_50185_);
        // Roof layers shrink in x only, while z always spans ilkZ-1..sonZ+1. For the bakery, i = 0
        // covers x 73..84 at y 86 and i = 3 covers x 76..81 at y 89.
        for (int i = 0; i <= 3; i++) kutu(ilkX - 1 + i, 86 + i, ilkZ - 1, sonX + 1 - i, 86 + i, sonZ + 1, Blocks.f_50741_);
    }

    private void yazi(double x, double y, double z, String metin, int renk, float olcek) {
        Entity yazi = EntityType.f_268607_.m_20615_(l);
        // If the entity cannot be created, nothing is shown and the method ends.
        if (yazi == null) return;
        yazi.m_6034_(x, y, z);
        // The fresh entity is written into a tag, keys are added to it, and m_20258_ reads it
        // back, so these settings take effect through the entity's own load path.
        CompoundTag e = yazi.m_20240_(new CompoundTag());
        e.m_128359_("text", Component.Serializer.m_130703_(Component.m_237113_(metin).m_130938_(s -> s.m_178520_(renk).m_131136_(true))));
        e.m_128359_("billboard", "vertical");
        e.m_128405_("background", 0x55000000);
        e.m_128379_("shadow", true);
        CompoundTag parlaklik = new CompoundTag();
        parlaklik.m_128405_("sky", 15);
        parlaklik.m_128405_("block", 15);
        e.m_128365_("brightness", parlaklik);
        CompoundTag donusum = new CompoundTag();
        // Quaternions in x, y, z, w order; (0, 0, 0, 1) is the identity, so only the scale changes
        // the text, for example 2.4 on every axis.
        donusum.m_128365_("left_rotation", liste(0, 0, 0, 1));
        donusum.m_128365_("right_rotation", liste(0, 0, 0, 1));
        donusum.m_128365_("translation", liste(0, 0, 0));
        donusum.m_128365_("scale", liste(olcek, olcek, olcek));
        e.m_128365_("transformation", donusum);
        yazi.m_20258_(e);
        sergi(yazi, true);
    }

    private static net.minecraft.nbt.ListTag liste(float... degerler) {
        net.minecraft.nbt.ListTag liste = new net.minecraft.nbt.ListTag();
        // Keeps the order of the arguments, which is the component order the transformation keys
        // receive.
        for (float d : degerler) liste.add(net.minecraft.nbt.FloatTag.m_128566_(d));
        return liste;
    }

    private void kisla() {
        yapi(-42, -24, -15, -9, Blocks.f_152559_);
        tabela(-29, 81, -5, "KIŞLA", "U: ülke menüsü", "Recruits: asker", "/ordu tabur 1");
        // Stands at x -38, -33, -28 and -23, all at z -20, with an AHSAP strip running along z
        // -22.
        zirh(-38, -20, Items.f_42383_, Items.f_42469_, "Piyade");
        zirh(-33, -20, Items.f_42411_, Items.f_42408_, "Okçu");
        zirh(-28, -20, Items.f_42740_, Items.f_42465_, "Kalkanlı");
        zirh(-23, -20, Items.f_42717_, Items.f_42469_, "Arbaletçi");
        kutu(-38, 81, -22, -22, 81, -22, AHSAP);
    }

    private void talim() {
        // The field spans x 13..39, z -30..-9. The YESIL ring drawn next sits one block in from
        // its edge.
        kutu(13, ZEMIN, -30, 39, ZEMIN, -9, Blocks.f_50470_);
        for (int x = 14; x <= 38; x++) {
            koy(x, ZEMIN, -29, YESIL);
            koy(x, ZEMIN, -10, YESIL);
        }
        for (int z = -28; z < -10; z++) {
            koy(14, ZEMIN, z, YESIL);
            koy(38, ZEMIN, z, YESIL);
        }
        for (int i = -3; i <= 3; i++) {
            // Chevron: i from -3 to 3 gives x 17..23 with z = -24 + |i|. The tip (20, -24) lies
            // furthest north and the ends reach z -21.
            koy(20 + i, ZEMIN, -24 + Math.abs(i), Blocks.f_50301_);
            koy(31 + i, ZEMIN, -24, Blocks.f_50298_);
            koy(31 + i, ZEMIN, -23, Blocks.f_50290_);
        }
        // A 7×3 grid of 21 marks at x 21, 23, …, 33 and z -18, -16, -14.
        for (int x = 21; x <= 33; x += 2) {
            for (int z = -18; z <= -14; z += 2) koy(x, ZEMIN, z, Blocks.f_50291_);
        }
        tabela(26, 81, -7, "TALİM ALANI", "Kırmızı: hilal", "Mavi: duvar", "Sarı: okçular");
    }

    private void carsi() {
        boolean orijinal = sablon("desert_oasis_spawn", new BlockPos(12, ZEMIN, 9));
        if (!orijinal) {
            kutu(12, ZEMIN, 9, 42, ZEMIN, 39, Blocks.f_50064_);
            kutu(16, 85, 30, 22, 85, 36, Blocks.f_50108_);
            kutu(32, 85, 30, 38, 85, 36, Blocks.f_50105_);
        }
        tabela(26, 81, 11, "MERKEZ ÇARŞI", "Sağ tıkla", "Tezgâhı aç", "Fiyatlar COIN");
        for (Carsi.Tezgah t : Carsi.Tezgah.values()) {
            // Only stalls outside the lower city get a counter block and a sign one above it here;
            // tezgahYap builds the others.
            if (!t.asagiSehir()) {
                var p = t.konum;
                koy(p.m_123341_(), p.m_123342_(), p.m_123343_(), DUVAR);
                tabelaYonu(p.m_123341_(), p.m_123342_() + 1, p.m_123343_(), 8, t.ad, "Sağ tıkla", "Alış ve satış", "");
            }
        }
        // Asker alımı ve hazine levhaları
        tabelaYonu(24, 81, 15, 8, "ASKER ALIMI", "Recruits menüsü", "Ülke ve tabur", "");
        tabelaYonu(28, 81, 15, 8, "HAZİNE", "Maden 1–20 bakır", "/ordu hazine", "/ordu harac");
        // The credit sign appears only when the saved structure was placed.
        if (orijinal) tabelaYonu(29, 81, 12, 8, "Yapı: MC Planner", "Uyarlama: IRVU", "Desert Oasis", "");
    }

    private void medina() {
        // The road strip is laid before the structure, so the structure can overwrite it.
        kutu(-7, ZEMIN, 25, -1, ZEMIN, 49, DUVAR);
        if (sablon("medina_gate", new BlockPos(-19, ZEMIN, 28))) {
            tabelaYonu(-8, 81, 31, 8, "Yapı: MC Planner", "Uyarlama: IRVU", "Medina Gate", "");
        }
    }

    private boolean sablon(String ad, BlockPos baslangic) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("ordu", ad);
        var sablon = l.m_215082_().m_230407_(id);
        // A missing id is logged and reported as false, so callers can skip the structure or
        // replace it.
        if (sablon.isEmpty()) {
            OrduMod.LOG.warn("Lobi yapısı bulunamadı: {}. Dünyanın generated/ordu/structures klasörünü kontrol et.", id);
            return false;
        }
        StructurePlaceSettings ayar = new StructurePlaceSettings()
                .m_74392_(true)
                .m_74383_(BlockIgnoreProcessor.f_74048_);
        // Uses baslangic for both position arguments and the level's f_46441_ as the random
        // source. The placement's boolean becomes the result.
        return sablon.get().m_230328_(l, baslangic, baslangic, ayar, l.f_46441_, 18);
    }

    private void tepe() {
        kutu(11, 81, -46, 29, 81, -34, Blocks.f_50222_);
        kutu(13, 82, -45, 27, 82, -35, Blocks.f_50223_);
        kutu(14, 83, -44, 26, 83, -36, Blocks.f_50470_);
        Item[] bayraklar = {Items.f_42727_, Items.f_42671_, Items.f_42673_};
        String[] adlar = {"Ana", "Sınır", "Karakol"};
        // Banners at x 16, 20 and 24, with signs three blocks south. The names tepe-0..2 keep
        // their ids fixed across rebuilds.
        for (int i = 0; i < 3; i++) {
            int x = 16 + i * 4;
            sancak(x, 84, -41, "tepe-" + i, bayraklar[i]);
            tabela(x, 84, -38, adlar[i], "Örnek bayrak", "", "");
        }
        // Steps climb north from z -33 to -35 and rise y 81..83 to reach the mound's top layer.
        koy(20, 81, -33, Blocks.f_50194_.m_49966_().m_61124_(StairBlock.f_56841_, Direction.NORTH));
        koy(20, 82, -34, Blocks.f_50194_.m_49966_().m_61124_(StairBlock.f_56841_, Direction.NORTH));
        koy(20, 83, -35, Blocks.f_50194_.m_49966_().m_61124_(StairBlock.f_56841_, Direction.NORTH));
        tabela(21, 81, -32, "SANCAK TEPESİ", "5×5 avlu", "Üstü açık", "Avluyu kapatma");
    }

    private void liman() {
        kutu(-44, 79, 12, -20, 79, 39, Blocks.f_50377_);
        kutu(-43, ZEMIN, 13, -21, ZEMIN, 38, Blocks.f_49990_);
        kutu(-43, 81, 15, -21, 81, 18, AHSAP);
        kutu(-31, 81, 16, -28, 81, 31, AHSAP);
        kutu(-43, 81, 37, -21, 81, 38, AHSAP);
        tabela(-31, 81, 10, "LİMAN", "/ordu gemi", "Boş koltuğa bin", "/ordu gemi in");
        // The cog type is tried first. varlik returns null when that id is not registered or
        // creation fails, and then a plain boat spawns at the same spot instead.
        if (varlik("smallships:cog", -36.5, 80.7, 25.5) == null) varlik("minecraft:boat", -36.5, 80.7, 25.5);
    }

    private void kapi() {
        kutu(-7, ZEMIN, -51, 7, ZEMIN, -43, Blocks.f_50735_);
        for (int x : new int[]{-5, -3, 3, 5}) {
            // The inner pillars (x ±3) use DUVAR and the outer ones (x ±5) use KENAR, each 3 deep
            // in z.
            kutu(x, 81, -48, x, 86, -46, x == -3 || x == 3 ? DUVAR : KENAR);
            koy(x, 87, -47, Blocks.f_50386_);
        }
        // Stepped arch: i = 0 spans x -5..5 at y 86, and i = 4 spans x -1..1 at y 90, alternating
        // DUVAR and KENAR.
        for (int i = 0; i <= 4; i++) kutu(-(5 - i), 86 + i, -48, 5 - i, 86 + i, -46,
                i % 2 == 0 ? DUVAR : KENAR);
        koy(0, 91, -47, Blocks.f_50074_);
        // This floor lies directly under KAPI.
        kutu(-2, ZEMIN, -48, 2, ZEMIN, -46, Blocks.f_50706_);
        tabela(4, 81, -43, "ŞEHİR KAPISI", "Kemerden geç,", "dünyaya çık.", "Dönüş: /lobi");
        tabela(-4, 81, -43, "Önce Vali'nin", "ilk işini bitir", "ya da", "/egitim atla");
        yazi(0.5, 93.2, -47.5, "ŞEHİR KAPISI", 0xF2D27A, 2.6F);
    }

    private void yapi(int ilkX, int ilkZ, int sonX, int sonZ, Block renk) {
        kutu(ilkX, ZEMIN, ilkZ, sonX, ZEMIN, sonZ, AHSAP);
        for (int x = ilkX; x <= sonX; x++) {
            kutu(x, 81, ilkZ, x, 86, ilkZ, DUVAR);
            // Integer division rounds toward zero: for the barracks, (-42 + -15) / 2 = -28. The
            // front wall is then open for x -30..-26, except for a lintel at y 85..86.
            int kapi = (ilkX + sonX) / 2;
            if (Math.abs(x - kapi) > 2) kutu(x, 81, sonZ, x, 86, sonZ, DUVAR);
            else kutu(x, 85, sonZ, x, 86, sonZ, KENAR);
        }
        for (int z = ilkZ; z <= sonZ; z++) {
            kutu(ilkX, 81, z, ilkX, 86, z, DUVAR);
            kutu(sonX, 81, z, sonX, 86, z, DUVAR);
            // Windows where z % 4 == 0, keeping two blocks from each end. For the barracks (z
            // -24..-9) these are -20, -16 and -12, because Java's % gives 0 for these negatives
            // too.
            if (z % 4 == 0 && z > ilkZ + 1 && z < sonZ - 1) {
                for (int x : new int[]{ilkX, sonX}) kutu(x, 83, z, x, 85, z, Blocks.f_50148_);
            }
        }
        for (int x : new int[]{ilkX, sonX}) {
            for (int z : new int[]{ilkZ, sonZ}) kutu(x, 81, z, x, 88, z, KENAR);
        }
        // An overhang layer one block past the walls, then four layers each stepping in one block
        // on every side. For the barracks, i = 4 covers x -38..-19, z -20..-13.
        kutu(ilkX - 1, 87, ilkZ - 1, sonX + 1, 87, sonZ + 1, renk);
        for (int i = 1; i <= 4; i++) {
            kutu(ilkX + i, 87 + i, ilkZ + i, sonX - i, 87 + i, sonZ - i, renk);
        }
        int orta = (ilkX + sonX) / 2, ortaZ = (ilkZ + sonZ) / 2;
        koy(orta, 92, ortaZ, Blocks.f_152510_);
        koy(orta, 93, ortaZ, Blocks.f_50074_);
        for (int x : new int[]{ilkX + 2, sonX - 2}) koy(x, 86, ortaZ, Blocks.f_50701_);
    }

    private void kandil(int x, int z) {
        kutu(x, 81, z, x, 82, z, KENAR);
        koy(x, 83, z, Blocks.f_50386_);
        koy(x, 84, z, Blocks.f_50403_);
    }

    private void sancak(int x, int y, int z, String ad, Item sancak) {
        BlockPos konum = new BlockPos(x, y, z);
        l.m_7731_(konum, SancakBlogu.BLOK.get().m_49966_(), 18);
        if (l.m_7702_(konum) instanceof SancakVerisi veri) {
            // Name-based UUID: the same ad yields the same id on every rebuild. Each call site
            // passes a distinct ad, so each banner keeps its own id.
            UUID id = UUID.nameUUIDFromBytes(("ordu:lobi/" + ad).getBytes(StandardCharsets.UTF_8));
            veri.guncelle(id, "", new ItemStack(sancak), 0);
        }
    }

    private void tabela(int x, int y, int z, String... satirlar) {
        tabelaYonu(x, y, z, 0, satirlar);
    }

    private void tabelaYonu(int x, int y, int z, int dereceCeyrek, String... satirlar) {
        BlockPos konum = new BlockPos(x, y, z);
        l.m_7731_(konum, Blocks.f_50153_.m_49966_().m_61124_(StandingSignBlock.f_56987_, dereceCeyrek), 18);
        // If the placed block has no sign entity, the method returns silently and no text is
        // written.
        if (!(l.m_7702_(konum) instanceof SignBlockEntity levha)) return;
        SignText e = levha.m_277142_().m_277132_(true).m_276901_(DyeColor.WHITE);
        // Reads exactly four lines. Every caller passes four strings, and "" gives a blank line.
        for (int i = 0; i < 4; i++) e = e.m_276913_(i, Component.m_237113_(satirlar[i]));
        levha.m_276956_(e, true);
        levha.m_277031_(true);
    }

    private void zirh(int x, int z, Item eldeki, Item govde, String rol) {
        // The +0.5 centres the stand on its block, and y 81 puts it on the ZEMIN floor.
        ArmorStand h = new ArmorStand(l, x + 0.5, 81, z + 0.5);
        h.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(eldeki));
        h.m_8061_(EquipmentSlot.CHEST, new ItemStack(govde));
        h.m_6593_(Component.m_237113_(rol));
        h.m_20340_(true);
        // Same save, edit and load round trip as in yazi, here setting ShowArms and DisabledSlots.
        CompoundTag e = h.m_20240_(new CompoundTag());
        e.m_128379_("ShowArms", true);
        e.m_128405_("DisabledSlots", 0x00FFFFFF);
        h.m_20258_(e);
        sergi(h, true);
    }

    private void esya(int x, int z, String itemId) {
        var item = net.minecraftforge.registries.ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(itemId));
        // Ids that are not found, or that resolve to Items.f_41852_, spawn nothing.
        if (item == null || item == Items.f_41852_) return;
        Entity c = EntityType.f_268643_.m_20615_(l);
        if (c == null) return;
        // Height 82.45 places the item just above the y 81 counter.
        c.m_6034_(x + 0.5, 82.45, z + 0.5);
        CompoundTag e = c.m_20240_(new CompoundTag());
        e.m_128365_("item", new ItemStack(item).m_41739_(new CompoundTag()));
        c.m_20258_(e);
        sergi(c, true);
    }

    private Entity varlik(String id, double x, double y, double z) {
        ResourceLocation ad = ResourceLocation.m_135820_(id);
        // The entity type registry is defaulted: an unregistered id would give its default type.
        EntityType<?> tip = net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.containsKey(ad)
                ? net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getValue(ad) : null;
        Entity e = tip == null ? null : tip.m_20615_(l);
        if (e == null) return null;
        e.m_6034_(x, y, z);
        // Unlike the other exhibits, this entity keeps gravity.
        sergi(e, false);
        return e;
    }

    private void sergi(Entity varlik, boolean yercekimsiz) {
        // Adds both labels: the plain one for the clearing search in kur and the versioned one for
        // eskiSergi.
        varlik.m_20049_(SERGI);
        varlik.m_20049_(SERGI + "_" + sergiSurumu);
        varlik.m_20331_(true);
        varlik.m_20242_(yercekimsiz);
        varlik.m_20334_(0, 0, 0);
        // Added to the level only after the labels, flags and zeroed motion are set.
        l.m_7967_(varlik);
    }

    private void kutu(int x, int y, int z, int xx, int yy, int zz, Block b) {
        // Bounds are inclusive on every axis, and nothing is placed when a minimum exceeds its
        // maximum. One mutable position is reused for all placements; the ground layer alone takes
        // 97 × 1 × 103 = 9,991 calls.
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        BlockState durum = b.m_49966_();
        for (int ix = x; ix <= xx; ix++)
            for (int iy = y; iy <= yy; iy++)
                for (int iz = z; iz <= zz; iz++) l.m_7731_(p.m_122178_(ix, iy, iz), durum, 18);
    }

    private void kutu(int x, int y, int z, int xx, int yy, int zz, BlockState durum) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int ix = x; ix <= xx; ix++)
            for (int iy = y; iy <= yy; iy++)
                for (int iz = z; iz <= zz; iz++) l.m_7731_(p.m_122178_(ix, iy, iz), durum, 18);
    }

    private void koy(int x, int y, int z, Block b) { koy(x, y, z, b.m_49966_()); }

    private void koy(int x, int y, int z, BlockState durum) {
        l.m_7731_(new BlockPos(x, y, z), durum, 18);
    }
}
