/*
 * Runs the lobby flow on a Konsol test server. Joining puts a player in the lobby level, the
 * guided tour moves a boss-bar counter to 8/8, the exit gate sends the player to the overworld
 * with a starter pack, and /lobi brings them back after standing still. Other tests build the
 * lobby from hand-written structure templates, check the gate and the build and summon
 * protections, and restart the server to see that acceptance and the lobby NPC persist. The static
 * lobide helper is also used by KurallarTest.
 */
package com.fennolor.ordu.lobi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennolor.ordu.Konsol;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.zip.GZIPOutputStream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The lobby city, its NPCs and tour, the first quest, the exit gate, the starter pack, /egitim, /lobi. */
class LobiTest {
    /**
     * The tour as one command list for k.yazi: accept the rules, then walk to each NPC and talk to
     * it. The baker is visited once before and once after the farmer, so the output shows that the
     * early visit only chats. The list ends with a move to 52 81 0 and ten ticks.
     */
    private static final String[] TUR = {"ali /kurallar kabul", "ali move -6 82 -8", "ali interact Vali",
            "ali move 78 81 -8", "ali interact Fırıncı", "ali move 79 81 8", "ali interact Çiftçi", "ali move 78 81 -8",
            "ali interact Fırıncı",
            "ali move -6 82 -8", "ali interact Vali", "ali move 80 81 3", "ali interact İşçi adayı", "ali move 52 81 0", "tick 10"};

    /**
     * True when the key of the player's current level equals LobiAkisi.LOBI, the same key the
     * structure test passes to the server to fetch the lobby ServerLevel.
     */
    static boolean lobide(ServerPlayer p) {
        return p.m_9236_().m_46472_().equals(LobiAkisi.LOBI);
    }

    @Test
    void turIlkGorevVeDunyaKapisi(@TempDir Path dizin) {
        try (Konsol k = new Konsol(dizin)) {
            String s = k.yazi("ali join", "tick 40");
            ServerPlayer ali = k.oyuncu("ali");
            // A new player starts in the lobby with the tour at step 1 of 8, Kurallar.
            assertTrue(lobide(ali) && s.contains("(bossbar) 1/8  →  Kurallar"), s);
            // The harbour's ship: the ship mod is not installed, so a plain boat.
            assertEquals(List.of("minecraft:boat"), ali.m_284548_().m_6443_(Entity.class, new AABB(-38, 79, 24, -35, 83, 27),
                    e -> true).stream().map(e -> String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()))).toList());
            // TUR is passed as the varargs array, so every tour command runs in order and one
            // output string is checked.
            s = k.yazi(TUR);
            assertTrue(s.contains("Tarladaki Çiftçiden 3 buğday al") && s.contains("Buğday una, un ekmeğe döndü"), s);
            // Talking to the baker before the farmer moves nothing: the baker only chats.
            assertTrue(s.contains("Fırıncı: Tarladan gelen buğday burada ekmeğe döner."), s);
            assertTrue(s.contains("Ücretin: 10 COIN.") && s.contains("Çarşı kemerinden gir."), s);
            assertTrue(s.contains("(bossbar) 8/8  →  Dünya girişi"), s);
            // None of the wheat or bread handed around in the quest stays in the inventory, so the
            // 6 bread checked below come only from the starter pack.
            assertEquals(0, Konsol.adet(ali, "minecraft:bread") + Konsol.adet(ali, "minecraft:wheat"));
            // Stepping onto the gate at 0 81 -47 and waiting 100 ticks moves the player to the
            // overworld and starts the two-step world tutorial.
            s = k.yazi("ali move 0 81 -47", "tick 100");
            assertTrue(s.contains("Başlangıç paketin hazır.") && s.contains("1/2 · Bir ağaçtan kütük topla."), s);
            assertEquals(Level.f_46428_, ali.m_9236_().m_46472_());
            assertEquals(6, Konsol.adet(ali, "minecraft:bread"));
            assertEquals(1, Konsol.adet(ali, "minecraft:stone_axe"));
            // Giving logs and then a crafting table meets the two tutorial steps in turn, with 20
            // ticks after each give.
            s = k.yazi("ali give minecraft:oak_log 2", "tick 20", "ali give minecraft:crafting_table", "tick 20");
            assertTrue(s.contains("2/2 · Kütüğü tahtaya çevir.") && s.contains("Dünya eğitimi tamamlandı."), s);
        }
    }

    /** The market and the Medina gate are built from the owner's structure templates (structure blocks left out),
     * with their credit signs. */
    @Test
    void yapilarSablondanKurulur(@TempDir Path dizin) throws IOException {
        // The templates are written under the world's generated structures folder before Konsol
        // starts.
        Path yapilar = dizin.resolve("world/generated/ordu/structures");
        // Both templates get the same three blocks, each row read as x, y, z and palette index:
        // stone at 0 0 0, east-facing stone brick stairs at 1 1 0, and a data-mode structure block
        // at 2 0 0.
        for (String ad : new String[]{"desert_oasis_spawn", "medina_gate"}) sablon(yapilar.resolve(ad + ".nbt"),
                new String[]{"minecraft:stone", "minecraft:stone_brick_stairs[facing=east]", "minecraft:structure_block[mode=data]"},
                new int[][]{{0, 0, 0, 0}, {1, 1, 0, 1}, {2, 0, 0, 2}});
        try (Konsol k = new Konsol(dizin)) {
            ServerLevel l = k.server.m_129880_(LobiAkisi.LOBI);
            // The oasis template's origin lands at 12 80 9, so its stairs are one up and one east
            // at 13 81 9. The spot at 14 80 9 is checked against Blocks.f_50387_ and not against
            // the template's structure block.
            assertEquals(Blocks.f_50069_, l.m_8055_(new BlockPos(12, 80, 9)).m_60734_());
            assertEquals(Direction.EAST, l.m_8055_(new BlockPos(13, 81, 9)).m_61143_(StairBlock.f_56841_));
            assertEquals(Blocks.f_50387_, l.m_8055_(new BlockPos(14, 80, 9)).m_60734_());
            // The Medina gate template's stone lands at -19 80 28.
            assertEquals(Blocks.f_50069_, l.m_8055_(new BlockPos(-19, 80, 28)).m_60734_());
            // The message at index 2 of each credit sign, read through m_277142_, carries the
            // build's name.
            assertEquals("Desert Oasis", ((SignBlockEntity) l.m_7702_(new BlockPos(29, 81, 12))).m_277142_().messages[2].getString());
            assertEquals("Medina Gate", ((SignBlockEntity) l.m_7702_(new BlockPos(-8, 81, 31))).m_277142_().messages[2].getString());
        }
    }

    /** Writes a template as the game stores one: gzip NBT, a named root compound of size, palette and blocks (each
     * palette entry a block name with at most one property; each block x, y, z and its palette index). */
    private static void sablon(Path dosya, String[] palet, int[][] bloklar) throws IOException {
        Files.createDirectories(dosya.getParent());
        // Gzip wraps the file stream, and DataOutputStream writes the big-endian ints and modified
        // UTF-8 strings that NBT uses.
        try (DataOutputStream o = new DataOutputStream(new GZIPOutputStream(Files.newOutputStream(dosya)))) {
            // NBT writes each named tag as id, name and payload. Tag id 10 opens the root
            // compound, whose name is empty.
            o.writeByte(10);
            o.writeUTF("");
            // The size list holds three ints, each 3, so the template is 3 by 3 by 3 and every
            // block position fits inside it.
            liste(o, "size", 3, 3);
            for (int i = 0; i < 3; i++) o.writeInt(3);
            // The palette is a list of compounds, one per state in array order, so a block's state
            // index picks its entry.
            liste(o, "palette", 10, palet.length);
            for (String p : palet) {
                // Splitting on [, = and ] turns minecraft:stone_brick_stairs[facing=east] into
                // name, facing and east, because String.split drops the trailing empty piece. A
                // plain name such as minecraft:stone stays one piece.
                String[] a = p.split("[\\[=\\]]");
                o.writeByte(8);
                o.writeUTF("Name");
                o.writeUTF(a[0]);
                // Only one property is written: a[1] is the name and a[2] the value of a single
                // string tag inside a Properties compound, which is closed by its own end tag.
                if (a.length > 1) {
                    o.writeByte(10);
                    o.writeUTF("Properties");
                    o.writeByte(8);
                    o.writeUTF(a[1]);
                    o.writeUTF(a[2]);
                    o.writeByte(0);
                }
                // Ends this palette entry's compound.
                o.writeByte(0);
            }
            liste(o, "blocks", 10, bloklar.length);
            for (int[] b : bloklar) {
                // Each block compound holds pos as a list of three ints and state as an int tag
                // carrying the palette index.
                liste(o, "pos", 3, 3);
                for (int i = 0; i < 3; i++) o.writeInt(b[i]);
                o.writeByte(3);
                o.writeUTF("state");
                o.writeInt(b[3]);
                o.writeByte(0);
            }
            // The root compound stays open until this end tag.
            o.writeByte(0);
        }
    }

    /**
     * Writes only a list tag's header: id 9, the name, the element tag id and the element count.
     * The caller must then write exactly boy payloads, with no per-element ids.
     */
    private static void liste(DataOutputStream o, String ad, int tur, int boy) throws IOException {
        o.writeByte(9);
        o.writeUTF(ad);
        o.writeByte(tur);
        o.writeInt(boy);
    }

    @Test
    void kapiKurallarKisayollarVeKorumalar(@TempDir Path dizin) {
        try (Konsol k = new Konsol(dizin)) {
            k.run("ali join", "tick 40", "op admin", "admin join");
            ServerPlayer ali = k.oyuncu("ali");
            // Skipping the tour and using the gate both need the rules accepted first. The refused
            // gate puts the player back at z -43.5, short of the gate.
            String s = k.yazi("ali /egitim atla", "ali move 0 81 -47", "tick 10");
            assertTrue(s.contains("Eğitimi atlamak için önce /kurallar kabul yaz.")
                    && s.contains("Dünya girişini kullanmak için kuralları kabul et."), s);
            assertTrue(lobide(ali) && ali.m_20189_() == -43.5, "sent back before the gate");
            // Once the rules are accepted, skipping jumps the tour to 8/8, hedef carsi prints the
            // market hint, and /lobi inside the lobby is refused.
            s = k.yazi("ali /kurallar kabul", "ali /egitim atla", "ali /egitim hedef carsi", "ali /lobi");
            assertTrue(s.contains("Tur atlandı.") && s.contains("(bossbar) 8/8") && s.contains("Çarşı: Çarşı kemerinden gir."), s);
            assertTrue(s.contains("Zaten lobidesin."), s);
            // Lobby protections: no way out but the gate; a player cannot break or place, an admin can.
            k.run("ali move 0 100 0 minecraft:overworld");
            assertTrue(lobide(ali));
            BlockPos zemin = new BlockPos(0, 80, 8);
            // After the player's break and dirt placement, the floor check stays false and the
            // block above is unchanged. The admin's break is what flips the floor check.
            k.run("ali break 0 80 8", "ali give minecraft:dirt", "ali use 0 80 8");
            assertFalse(ali.m_9236_().m_8055_(zemin).m_60795_());
            assertTrue(ali.m_9236_().m_8055_(zemin.m_7494_()).m_60795_());
            k.run("admin move 0 81 8", "admin break 0 80 8");
            assertTrue(ali.m_9236_().m_8055_(zemin).m_60795_());
            // Nor trample the field or throw items away; no mob is summoned and no TNT goes off, even by an admin.
            s = k.yazi("ali move 76 84 15", "ali move 76 81 15", "ali hold minecraft:dirt", "ali drop",
                    "admin /summon minecraft:villager", "admin /summon minecraft:tnt 2 81 8", "tick 80");
            // Falling three blocks onto 76 80 15 leaves its block as it was, and the drop keeps
            // the single dirt in the inventory.
            assertEquals(Blocks.f_50093_, ali.m_9236_().m_8055_(new BlockPos(76, 80, 15)).m_60734_());
            assertEquals(1, Konsol.adet(ali, "minecraft:dirt"));
            // Both summons fail for the op as well, and the block at 2 80 8, where the TNT was
            // aimed, is checked after 80 ticks.
            assertTrue(s.contains("[admin] Unable to summon entity") && !ali.m_9236_().m_8055_(new BlockPos(2, 80, 8)).m_60795_(), s);
            // The guide links of the barracks master and the worker lead to their sections.
            s = k.yazi("ali move -31 81 -5", "ali interact Kışla Ağası", "ali link Asker kılavuzu", "tick 1");
            // Each guide link opens the HUD at its section one tick later. The farmer shares the
            // worker guide.
            assertTrue(s.contains("[client] hud 7. Askerler"), s);
            s = k.yazi("ali move 80 81 3", "ali interact İşçi adayı", "ali link İşçi kılavuzu", "tick 1");
            assertTrue(s.contains("[client] hud 6. İşçiler"), s);
            s = k.yazi("ali move 79 81 8", "ali interact Çiftçi", "ali link İşçi kılavuzu", "tick 1");
            assertTrue(s.contains("[client] hud 6. İşçiler"), s);
        }
    }

    @Test
    void lobiyeDonusVeYenidenBaslatma(@TempDir Path dizin) {
        try (Konsol k = new Konsol(dizin)) {
            k.run("ali join", "tick 40", "ali /kurallar kabul", "ali /egitim atla", "ali move 0 81 -47", "tick 100");
            ServerPlayer ali = k.oyuncu("ali");
            double x = ali.m_20185_(), z = ali.m_20189_();
            // Moving one block during the 100-tick wait cancels /lobi, since the player has to
            // stand still for 10 seconds.
            String s = k.yazi("ali /lobi", "tick 100", "ali move " + (x + 1) + " 100 " + z, "tick 5");
            assertTrue(s.contains("Lobiye dönmek için 10 saniye hareketsiz bekle.") && s.contains("Lobiye dönüş iptal edildi."), s);
            // At 20 ticks per second, 10 seconds is 200 ticks, so 201 ticks passes the wait.
            k.run("ali /lobi", "tick 201");
            assertTrue(lobide(ali));
            // Back through the gate, the player returns to where they waited, with no second pack.
            s = k.yazi("ali move 0 81 -47", "tick 10");
            assertFalse(lobide(ali) || s.contains("Başlangıç paketin hazır.") || s.contains("Güvenli bir yer"), s);
            assertEquals(x + 1, ali.m_20185_());
            k.run("ali /lobi", "tick 201");
            // Restarts the server in the same directory, so acceptance and the lobby must come
            // from saved state. The player has to rejoin and be fetched again.
            k.yenidenBaslat();
            s = k.yazi("ali join", "tick 40");
            assertFalse(s.contains("kuralları kabul et"), s);
            ali = k.oyuncu("ali");
            assertTrue(lobide(ali));
            // Exactly one NPC named Vali within 200 blocks shows that the restart did not spawn a
            // second one.
            assertEquals(1, ali.m_284548_().m_6249_(null, ali.m_20191_().m_82400_(200),
                    e -> e.m_7755_().getString().equals("Vali")).size());
            assertEquals(Blocks.f_50729_, ali.m_9236_().m_8055_(new BlockPos(1, 79, 0)).m_60734_());
        }
    }
}
