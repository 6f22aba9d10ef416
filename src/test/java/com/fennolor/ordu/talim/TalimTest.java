package com.fennolor.ordu.talim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennolor.ordu.Konsol;
import com.talhanation.recruits.entities.AbstractRecruitEntity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** /ordu talim: fee, duration, completion on server ticks, levels for loaded and later-loaded soldiers, login notice. */
class TalimTest {
    @Test
    void talim(@TempDir Path dizin) throws Exception {
        // Level 1 takes no time, level 2 twenty minutes; no starter coins.
        Files.createDirectories(dizin.resolve("world/serverconfig"));
        Files.writeString(dizin.resolve("world/serverconfig/ordu-server.toml"),
                "[talim]\ndakika = [0, 20]\n[lobi]\nbaslangicPaketi = false\n");
        try (Konsol k = new Konsol(dizin)) {
            ServerPlayer ali = k.dunyada("ali", "1000.5 64 1000.5");
            k.run("ali hire 3 recruit piyade", "ali /ordu tabur piyade");
            String s = k.yazi("ali /ordu talim hilal", "ali move 1016.5 64 1000.5", "ali hire 2 recruit piyade",
                    "ali order 2 piyade", "ali /ordu talim hilal");
            assertTrue(s.contains("Talim için taburdan en az 4 asker yanında (24 blok) olmalı. Şu an 3."), s);
            assertTrue(s.contains("Talim için 20 item.lightmanscurrency.coin_copper gerekiyor, envanterinde 0 var."), s);
            s = k.yazi("ali give lightmanscurrency:coin_copper 20", "ali /ordu talim hilal");
            assertTrue(s.contains("piyade Hilal talimine başladı: seviye 1, 0 dakika, 5 asker, ücret 20 COIN."), s);
            assertEquals(0, para(ali));

            // The drill ends while ali stands ten chunks west of the first three soldiers: the last two, a chunk
            // further east, are not loaded then; they get the level when ali comes back and their chunk loads.
            List<AbstractRecruitEntity> piyade = k.askerler(ali, "piyade");
            s = k.yazi("ali move 840.5 64 1000.5", "tick 100");
            assertTrue(s.contains("piyade Hilal talimini bitirdi: seviye 1."), s);
            assertEquals(3, k.askerler(ali, "piyade").size());
            for (int i = 0; i < 3; i++) assertEquals(1, Talim.askerSeviyesi(piyade.get(i), "hilal"));
            assertEquals(0, Talim.askerSeviyesi(piyade.get(4), "hilal"));
            k.run("ali move 1016.5 64 1000.5");
            assertEquals(5, k.askerler(ali, "piyade").size());
            for (AbstractRecruitEntity a : k.askerler(ali, "piyade")) assertEquals(1, Talim.askerSeviyesi(a, "hilal"));

            // Level 2 costs 8 a soldier and lasts 20 minutes; one drill at a time for a country.
            s = k.yazi("ali give lightmanscurrency:coin_copper 45", "ali /ordu talim hilal", "ali /ordu talim duvar", "ali /ordu talim");
            assertTrue(s.contains("piyade Hilal talimine başladı: seviye 2, 20 dakika, 5 asker, ücret 40 COIN."), s);
            assertTrue(s.matches("(?s).*Ülkende zaten bir talim sürüyor: piyade \\(Hilal, (19|20) dk kaldı\\).*"), s);
            assertTrue(s.matches("(?s).*piyade: Hilal seviye 2, (19|20) dk kaldı.*"), s);
            assertEquals(5, para(ali));
            assertFalse(k.yazi("tick 200").contains("talimini bitirdi"));
            // The drill outlives the owner's logout and is announced at the next login.
            k.run("ali leave");
            s = k.yazi("ali join");
            assertTrue(s.matches("(?s).*piyade Hilal talimi sürüyor, (19|20) dk kaldı.*"), s);
        }
    }

    private static int para(ServerPlayer p) {
        return p.m_150109_().f_35974_.stream().filter(s -> s.m_41720_().toString().contains("coin_copper"))
                .mapToInt(ItemStack::m_41613_).sum();
    }
}
