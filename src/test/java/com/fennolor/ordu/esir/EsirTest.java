/*
 * Tests capturing a soldier or a player with a crouched killing blow, and what follows: custody,
 * ransom, exchange and release. Each test builds the same two-country war through basla, drives
 * commands through Konsol and checks chat lines with iceriyor. It then checks captives through the
 * saved record: esir turns a captive's number into its entity, and uzaklik measures how far that
 * entity stands from the spot it should be sent to. Captives are numbered in the order they are
 * taken, so #1 is the first capture in each test.
 */
package com.fennolor.ordu.esir;

import static com.fennolor.ordu.Konsol.iceriyor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennolor.ordu.Konsol;
import com.fennolor.ordu.veri.OrduVeri;
import com.talhanation.recruits.entities.AbstractRecruitEntity;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** /ordu esirler: capture by a crouching lethal blow, custody, ransom, exchange and release. */
class EsirTest {
    /** turk (ali, main flag at 300 64 300) and rum (veli, main flag at 900 64 300, {@code er} recruits) at war, war hours on. */
    private static Konsol basla(Path dizin, int er) throws IOException {
        // The config file is written before the Konsol is made, so the server starts with an
        // economic day of 1200 ticks; the three-day captive term then ends after 3 × 1200 = 3600
        // ticks.
        Konsol.sunucuAyari(dizin, "ordu-server.toml", "[ekonomi]\noyunGunuTick = 1200\n");
        Konsol k = new Konsol(dizin);
        k.dunyaya("ali", "veli");
        // The order of setup is: teams, then each leader goes to its spot, gets coins and plants
        // its main flag, and only after both flags stand are the enemy relation and war hours set.
        k.run("ali team turk", "veli team rum", "ali move 300 64 300", "ali give lightmanscurrency:coin_gold 3",
                "ali /ordu bayrak dik ana", "veli move 900 64 300", "veli give lightmanscurrency:coin_gold 3",
                "veli /ordu bayrak dik ana", "veli hire " + er + " recruit piyade", "relation turk rum enemy",
                "/ordu yonetim savassaati ac");
        // The caller owns the returned Konsol and must close it, which each test does with
        // try-with-resources.
        return k;
    }

    /** Twenty blows of 1 (a full health) on the player or the nearest entity of that type. */
    private static String vur(Konsol k, String oyuncu, String hedef) {
        // Twenty copies of the same attack line are sent in one batch, and their joined output is
        // returned so the capture message can be searched for.
        String[] satirlar = new String[20];
        Arrays.fill(satirlar, oyuncu + " attack " + hedef);
        return k.yazi(satirlar);
    }

    /**
     * The captive is looked up by number in the saved data, then resolved by its UUID: a player
     * through the player list, anything else through the world's entity lookup.
     */
    private static Entity esir(Konsol k, int no) {
        Esirler.Esir e = Esirler.bul(OrduVeri.al(k.server), no);
        return e.oyuncu() ? k.server.m_6846_().m_11259_(e.kimlik()) : k.server.m_129783_().m_8791_(e.kimlik());
    }

    /**
     * The target point takes the entity's own height, so only the horizontal distance counts; an
     * entity at (302.5, 70, 302.5) is 0 from (302.5, 302.5).
     */
    private static double uzaklik(Entity e, double x, double z) {
        return e.m_20182_().m_82554_(new Vec3(x, e.m_20186_(), z));
    }

    @Test
    void egilerekOlumculDarbeEsirAlir(@TempDir Path dizin) throws IOException {
        try (Konsol k = basla(dizin, 2)) {
            // The first twenty blows, struck standing, bring no capture message.
            assertFalse(vur(k, "ali", "recruits:recruit").contains("esir alındı"));
            iceriyor(k.yazi("ali sneak") + vur(k, "ali", "recruits:recruit") + k.yazi("veli /ordu esirler"),
                    "[veli] [Ordu] ⚠ entity.recruits.recruit esir alındı.", "[veli]   #1: entity.recruits.recruit · turk");
            // The captive is taken to its captor's main flag at 300 64 300, so it must stand
            // within 1.1 of that block's centre.
            Entity er = esir(k, 1);
            assertTrue(er.m_6084_() && er.m_20147_());
            assertTrue(uzaklik(er, 300.5, 300.5) < 1.1, er.m_20182_().toString());
            // The blow taken standing killed the other recruit.
            assertEquals(1, k.server.m_129783_().m_6443_(AbstractRecruitEntity.class, er.m_20191_().m_82400_(1000),
                    e -> e.m_6095_() == er.m_6095_()).size());
        }
    }

    /** A captive recruit ignores its owner's commands until its term of three economic days ends. */
    @Test
    void esirErKomutDinlemez(@TempDir Path dizin) throws IOException {
        try (Konsol k = basla(dizin, 1)) {
            AbstractRecruitEntity er = k.server.m_129783_().m_45976_(AbstractRecruitEntity.class,
                    k.oyuncu("veli").m_20191_().m_82400_(10)).get(0);
            UUID veli = k.oyuncu("veli").m_20148_();
            // Before capture, veli's commands to the recruit's group reach it; afterwards both
            // forms of the check refuse him.
            assertTrue(er.isEffectedByCommand(veli, er.getGroup()));
            k.run("ali sneak");
            vur(k, "ali", "recruits:recruit");
            assertFalse(er.isEffectedByCommand(veli));
            assertFalse(er.isEffectedByCommand(veli, er.getGroup()));
            // 3600 ticks are three economic days of 1200, so the term runs out here and the
            // release message names that reason.
            iceriyor(k.yazi("tick 3600"), "[veli] [Ordu] ⚠ entity.recruits.recruit serbest kaldı · Esaret süresi doldu");
            assertTrue(er.isEffectedByCommand(veli, er.getGroup()));
        }
    }

    @Test
    void oyuncuEsirGozaltidaKalirVeSerbestBirakilir(@TempDir Path dizin) throws IOException {
        try (Konsol k = basla(dizin, 0)) {
            // The point at 310 is refused because it lies outside the 5×5 yard around the flag at
            // 300, which spans 298 to 302; the point at 302 is inside and is kept.
            iceriyor(k.yazi("ali move 310 64 300", "ali /ordu esirler zindan ayarla", "ali move 302 64 302",
                            "ali /ordu esirler zindan ayarla"),
                    "[ali] [Ordu] ✖ Ana bayrağın 5×5 avlusunda boş ve sağlam bir zemin seç.", "[ali] [Ordu] ✔ Zindan noktası kaydedildi.");
            k.run("veli move 310 64 300", "ali sneak");
            // With no recruits on rum's side, the crouched blows capture veli himself, who is then
            // held at the dungeon point at 302.5, 302.5.
            iceriyor(vur(k, "ali", "veli"), "[veli] [Ordu] ⚠ veli esir alındı.");
            Entity veli = k.oyuncu("veli");
            assertTrue(uzaklik(veli, 302.5, 302.5) < 0.1, veli.m_20182_().toString());
            // Only /ordu esirler (and help) answer; blows by and on the captive do nothing; a walk away is undone, a /tp refused.
            iceriyor(k.yazi("veli /ordu bayrak", "veli /ordu esirler", "veli move 320 64 300", "tick 20", "/tp veli 320 64 300", "veli attack ali",
                            "ali sneak off", "ali attack veli", "veli /ordu esirler serbest 1"),
                    "[veli] [Ordu] ⚠ Esaret sırasında bu komutu kullanamazsın.", "[veli]   #1: veli · turk",
                    "[veli] [Ordu] ✖ Esiri tutan beylik lideri serbest bırakabilir.");
            assertTrue(uzaklik(veli, 302.5, 302.5) < 0.1, veli.m_20182_().toString());
            // Neither the blow from the captive nor the blow on him changed anyone's health: ali
            // stays at 20 and veli at the 1 left by the capture.
            assertEquals(20F, k.oyuncu("ali").m_21223_());
            assertEquals(1F, k.oyuncu("veli").m_21223_());
            // Released while away: sent home north of rum's main flag at the next login, free again.
            k.run("veli leave", "ali /ordu esirler serbest 1");
            iceriyor(k.yazi("veli /ordu bayrak"), "[veli] ━━ rum bayrakları ━━");
            // Home is one block north of rum's flag: the flag block's centre is at z 300.5, and z
            // 299.5 is one step north.
            assertTrue(uzaklik(k.oyuncu("veli"), 900.5, 299.5) < 0.1, k.oyuncu("veli").m_20182_().toString());
        }
    }

    @Test
    void fidyeTakasVeBarisEsirleriSalar(@TempDir Path dizin) throws IOException {
        try (Konsol k = basla(dizin, 3)) {
            // ali captures rum's three recruits in turn as #1 to #3; then veli captures ali's new
            // recruit at 600 64 310 as #4.
            k.run("ali move 900 64 310", "ali sneak");
            for (int i = 0; i < 3; i++) vur(k, "ali", "recruits:recruit");
            k.run("ali move 600 64 300", "ali hire 1 recruit piyade", "veli move 600 64 310", "veli sneak");
            vur(k, "veli", "recruits:recruit");
            // A ransom for captive #1 is written on a treaty document with a condition of 20 COIN
            // and sent as document 1.
            k.run("ali give ordu:antlasma_belgesi", "ali hold ordu:antlasma_belgesi", "ali /ordu esirler fidye 1",
                    "ali /ordu diplomasi sart 1 coin 20", "ali /ordu diplomasi gonder 1");
            // Only the leader of the paying country can seal: ali is refused and veli's seal pays
            // the 20 COIN and frees the captive.
            iceriyor(k.yazi("ali /ordu esirler ode 1", "veli /ordu esirler ode 1", "ali /ordu diplomasi muhurle 1 1"),
                    "[ali] [Ordu] ✖ Fidye belgesini ödeyecek beyliğin lideri mühürler.",
                    "[veli] [Ordu] Fidye belgesi #1 ödendi. Esir salıverildi.",
                    "[veli] [Ordu] ⚠ entity.recruits.recruit serbest kaldı · Fidye");
            assertEquals(80, OrduVeri.al(k.server).hazine("turk"));
            assertEquals(40, OrduVeri.al(k.server).hazine("rum"));
            assertFalse(esir(k, 1).m_20147_());
            assertTrue(uzaklik(esir(k, 1), 900.5, 299.5) < 0.1, esir(k, 1).m_20182_().toString());
            // An exchange: turk's captive #2 of rum for rum's captive #4 of turk.
            k.run("ali give ordu:antlasma_belgesi", "ali hold ordu:antlasma_belgesi", "ali /ordu diplomasi hazirla takas rum",
                    "ali /ordu diplomasi sart 2 esir 4");
            // The first send is refused because its condition names captive #4, which rum holds;
            // the exchange needs the sender's captive in esir and the other side's in esir2.
            iceriyor(k.yazi("ali /ordu diplomasi gonder 2", "ali /ordu diplomasi sart 2 esir 2", "ali /ordu diplomasi sart 2 esir2 4",
                            "ali /ordu diplomasi gonder 2", "veli /ordu diplomasi muhurle 2 1", "ali /ordu diplomasi muhurle 2 1"),
                    "[ali] [Ordu] ✖ Gönderenin elinde, diğer beyliğe bağlı bir esir seç.",
                    "[ali] [Ordu] Esir takası belgesi #2 tamamlandı. İki esir de salıverildi.");
            // Each freed captive is sent next to its own country's main flag: #4 to turk's at 300,
            // #2 to rum's at 900.
            assertTrue(uzaklik(esir(k, 4), 300.5, 299.5) < 0.1, esir(k, 4).m_20182_().toString());
            assertTrue(uzaklik(esir(k, 2), 900.5, 299.5) < 0.1, esir(k, 2).m_20182_().toString());
            // Peace with the return of prisoners frees the rest.
            k.run("ali give ordu:antlasma_belgesi", "ali hold ordu:antlasma_belgesi", "ali /ordu diplomasi hazirla baris rum",
                    "ali /ordu diplomasi sart 3 iade 1", "ali /ordu diplomasi gonder 3", "veli /ordu diplomasi muhurle 3 1");
            // The peace condition iade 1 frees the one captive still held, #3, and leaves no
            // active record.
            iceriyor(k.yazi("ali /ordu diplomasi muhurle 3 1", "ali /ordu esirler"),
                    "[ali] [Ordu] ⚠ entity.recruits.recruit serbest kaldı · Barış şartı", "[ali]   Etkin esir kaydı yok.");
        }
    }
}
