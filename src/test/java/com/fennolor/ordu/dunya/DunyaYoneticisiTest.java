package com.fennolor.ordu.dunya;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennolor.ordu.Konsol;
import com.fennolor.ordu.ekonomi.Para;
import com.talhanation.recruits.entities.CommanderEntity;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The world manager: places chosen, built, guarded, taken, renewed, and the night raids. */
class DunyaYoneticisiTest {

    /** One castle and one camp 100-300 blocks from spawn, far from where the lobby gate lands a player. */
    private static final String AYAR = "[dunya]\nenYakin = 100\nenUzak = 300\naralik = 100\nbeylikSayisi = 1\n"
            + "krallikSayisi = 0\nkampSayisi = 1\nbeylikYenilenmeGun = 1\nkampYenilenmeGun = 1\n";

    private static Konsol konsol(Path dir, String ayar) {
        Konsol.sunucuAyari(dir, "ordu-dunya-server.toml", AYAR + ayar);
        return new Konsol(dir);
    }

    /** The player strikes the entity until it dies. */
    private static void yen(ServerPlayer p, UUID u) {
        Entity e = p.m_284548_().m_8791_(u);
        while (e.m_6084_()) p.m_5706_(e);
    }

    private static String git(String ad, BlockPos p, int dz) {
        return ad + " move " + (p.m_123341_() + 0.5) + " " + p.m_123342_() + " " + (p.m_123343_() + dz + 0.5);
    }

    /** The player right-clicks the chest and reads the coins its open menu shows ({@code slot <i>: <n> <item>}). */
    private static long sikke(Konsol k, ServerPlayer p, BlockPos sandik) {
        return k.run(p.m_6302_() + " use " + sandik.m_123341_() + " " + sandik.m_123342_() + " " + sandik.m_123343_())
                .stream().filter(l -> l.matches(".* slot \\d+: \\d+ \\S+")).map(l -> l.split(": ")[1].split(" "))
                .mapToLong(w -> Para.deger(new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(w[1])),
                        Integer.parseInt(w[0])))).sum();
    }

    @Test
    void yerlerSecilirYaklasanaKurulur(@TempDir Path dir) {
        try (Konsol k = konsol(dir, "harabeSayisi = 1\n")) {
            DunyaVeri v = DunyaVeri.al(k.server);
            assertTrue(v.kuruldu());
            assertEquals(List.of(DunyaYeri.Tur.BEYLIK, DunyaYeri.Tur.HARABE, DunyaYeri.Tur.KAMP),
                    v.yerler().stream().map(y -> y.tur).toList());
            assertTrue(v.yerler().stream().allMatch(y -> y.durum == DunyaYeri.Durum.BEKLIYOR));
            // Places are chosen on the first start only: a removed one is not chosen again on restart.
            k.run("/ordu dunya sil 3");
            k.yenidenBaslat();
            v = DunyaVeri.al(k.server);
            assertEquals(2, v.yerler().size());

            DunyaYeri y = v.yer(1);
            ServerPlayer ali = k.dunyaya("ali");
            ServerLevel ana = k.server.m_129783_();
            assertEquals(DunyaYeri.Durum.BEKLIYOR, y.durum);
            String kurulum = k.yazi(git("ali", y.merkez, 100), "tick 20");
            assertTrue(kurulum.contains("[ali] [Ordu] Ufukta bir yer belirdi: " + y.ad + " (NPC beyliği)."), kurulum);
            assertEquals(DunyaYeri.Durum.AKTIF, y.durum);
            // Four archers and four foot guards, then the lord with three riders, all on the castle's team.
            assertEquals(8, y.muhafizlar.size());
            List<UUID> takim = new ArrayList<>(y.muhafizlar);
            takim.add(y.bey);
            for (UUID u : takim) {
                Entity e = ana.m_8791_(u);
                assertTrue(e.m_6084_() && e.m_19880_().contains("ordu_dunya"));
                assertEquals(1, e.getPersistentData().m_128451_("ordu_yer"));
                assertEquals("ordu_npc_1", ana.m_6188_().m_83500_(e.m_6302_()).m_5758_());
            }
            Entity bey = ana.m_8791_(y.bey);
            assertTrue(bey instanceof CommanderEntity && bey.m_7755_().getString().equals(y.reis));
            assertEquals(12, ana.m_6188_().m_83489_("ordu_npc_1").m_6809_().size());

            // In the main world the compass points the way, and stops on arrival.
            k.run("ali /ordu dunya git 1");
            assertTrue(k.yazi("tick 20").contains("[ali] (actionbar) ↓ " + y.ad + "  100 blok · Kuzey"));
            assertTrue(k.yazi(git("ali", y.merkez, 10), "tick 20").contains("[ali] [Ordu] ✔ Vardın: " + y.ad + " · Ayakta"));
            assertFalse(k.yazi("tick 20").contains(y.ad));

            // World soldiers cannot be hired: the right-click is refused with a notice.
            Entity muhafiz = ana.m_8791_(y.muhafizlar.get(0));
            k.run("ali move " + muhafiz.m_20185_() + " " + muhafiz.m_20186_() + " " + muhafiz.m_20189_());
            assertTrue(k.yazi("ali interact").contains("[ali] (actionbar) " + muhafiz.m_7755_().getString()
                    + " · " + y.ad + " · kiralanamaz"));
        }
    }

    @Test
    void sancakFethiVeYenilenme(@TempDir Path dir) {
        try (Konsol k = konsol(dir, "harabeSayisi = 0\nfetihSn = 5\n")) {
            DunyaVeri v = DunyaVeri.al(k.server);
            ServerLevel ana = k.server.m_129783_();
            ServerPlayer ali = k.dunyaya("ali");
            k.dunyaya("veli");
            k.run("/ordu dunya insa 1", "/ordu dunya insa 2");
            DunyaYeri kale = v.yer(1), kamp = v.yer(2);
            UUID eskiBey = kale.bey;
            for (UUID u : List.copyOf(kale.muhafizlar)) yen(ali, u);
            yen(ali, eskiBey);
            String dusus = k.yazi("tick 20");
            assertTrue(dusus.contains("⚔ Muhafızlar yenildi: " + kale.ad + "! Saldıran: ali."), dusus);
            assertEquals(DunyaYeri.Durum.DUSTU, kale.durum);
            assertNull(kale.bey);

            // Two sides at the standard: contested, nobody gains.
            String cekisme = k.yazi(git("ali", kale.cekirdek, 0), git("veli", kale.cekirdek, 0), "tick 200");
            assertTrue(cekisme.contains("[veli] (actionbar) Sancak çekişmeli: başka taraf da burada!"), cekisme);
            assertEquals(DunyaYeri.Durum.DUSTU, kale.durum);
            // Alone for fetihSn seconds, ali takes the castle and its treasure.
            String fetih = k.yazi(git("veli", kale.cekirdek, 60), "tick 100");
            assertTrue(fetih.contains("🏰 " + kale.ad + " düştü! Kaleyi ali ele geçirdi."), fetih);
            assertEquals(DunyaYeri.Durum.ELE_GECIRILDI, kale.durum);
            assertEquals("ali", kale.sahip);
            assertEquals(100, sikke(k, ali, kale.sandik));
            k.run("ali close");

            k.run(git("ali", kamp.merkez, 0));
            for (UUID u : List.copyOf(kamp.muhafizlar)) yen(ali, u);
            String temiz = k.yazi("tick 20");
            assertTrue(temiz.contains(kamp.ad + " temizlendi! ali barbarları dağıttı."), temiz);
            assertEquals(DunyaYeri.Durum.TEMIZLENDI, kamp.durum);
            // The chest's menu opens for any player, and closes again.
            ServerPlayer veli = k.oyuncu("veli");
            assertEquals(30, sikke(k, veli, kamp.sandik));
            k.run("veli close");
            assertEquals(veli.f_36095_, veli.f_36096_);

            // A day later, with the land loaded but nobody near (ali there as a spectator, who doesn't count), the lord
            // is back with new guards, and the camp gathers elsewhere, not built while nobody comes near.
            BlockPos eskiKamp = kamp.merkez;
            k.run("/gamemode spectator ali", git("ali", kale.merkez, 0), "veli move 3000 64 3000");
            String gun = k.yazi("tick 24100");
            assertTrue(gun.contains(kale.reis + " kalesine döndü: " + kale.ad + " artık yine "
                    + Muhafizlar.kisaAd(kale) + " beyliğinin."), gun);
            assertEquals(DunyaYeri.Durum.AKTIF, kale.durum);
            assertNull(kale.sahip);
            assertEquals(8, kale.muhafizlar.size());
            assertNotEquals(eskiBey, kale.bey);
            assertTrue(ana.m_8791_(kale.bey).m_6084_());
            assertTrue(gun.contains("Barbarlar dağıldıkları yerden çekildi; " + kamp.ad + " yeni bir yerde toplanıyor."), gun);
            assertEquals(DunyaYeri.Durum.BEKLIYOR, kamp.durum);
            assertNotEquals(eskiKamp, kamp.merkez);
        }
    }

    /** Loaded land only: a place is built once its land is loaded, unloaded guards are kept, insa loads the place. */
    @Test
    void yukluAlan(@TempDir Path dir) throws Exception {
        Files.writeString(dir.resolve("server.properties"), "view-distance=4\n");
        Konsol.sunucuAyari(dir, "ordu-dunya-server.toml", "[dunya]\nenYakin = 1000\nenUzak = 1100\naralik = 300\n"
                + "beylikSayisi = 1\nkrallikSayisi = 0\nharabeSayisi = 0\nkampSayisi = 1\nbaskinSans = 100\n"
                + "baskinKorumaSaat = 0\nbaskinMenzil = 5000\n");
        try (Konsol k = new Konsol(dir)) {
            DunyaVeri v = DunyaVeri.al(k.server);
            ServerLevel ana = k.server.m_129783_();
            DunyaYeri kale = v.yer(1), kamp = v.yer(2);
            k.dunyaya("ali");
            // 100 blocks off ali is near enough, but four chunks of view do not load the castle's land yet.
            k.run(git("ali", kale.merkez, 100), "tick 20");
            assertEquals(DunyaYeri.Durum.BEKLIYOR, kale.durum);
            assertTrue(k.yazi(git("ali", kale.merkez, 30), "tick 20").contains("Ufukta bir yer belirdi: " + kale.ad));
            // With ali far away the guards go with their chunks, and are not taken for beaten; they are back with him.
            String s = k.yazi("ali move 3000 64 3000", "tick 200");
            assertFalse(s.contains("Muhafızlar yenildi"), s);
            assertEquals(8, kale.muhafizlar.size());
            assertNull(ana.m_8791_(kale.muhafizlar.get(0)));
            k.run(git("ali", kale.merkez, 30));
            for (UUID u : kale.muhafizlar) assertTrue(ana.m_8791_(u).m_6084_());
            // insa loads the camp's land to build it; with nobody there it unloads again.
            k.run("/ordu dunya insa 2", "tick 2");
            assertEquals(DunyaYeri.Durum.AKTIF, kamp.durum);
            assertNull(ana.m_8791_(kamp.muhafizlar.get(0)));
            k.run(git("ali", kamp.merkez, 0));
            assertTrue(ana.m_8791_(kamp.muhafizlar.get(0)).m_6084_());

            // At night raiders come only on loaded land: ali stays by his flag, but 100 blocks from it on the side away
            // from the camp, so the spots they would come from (28-44 blocks from the flag toward the camp) are not loaded.
            assertTrue(k.yazi("ali team kirmizi", "ali give lightmanscurrency:coin_gold 2", "ali move 2000 64 2000",
                    "ali /ordu bayrak dik ana").contains("kirmizi ana bayrağını dikti"));
            double dx = kamp.merkez.m_123341_() - 2000, dz = kamp.merkez.m_123343_() - 2000, boy = Math.sqrt(dx * dx + dz * dz);
            k.run("ali move " + (2000 - dx / boy * 100) + " 64 " + (2000 - dz / boy * 100));
            s = k.yazi("tick " + (15100 - ana.m_46468_() % 24000));
            assertFalse(s.contains("baskına geliyor"), s);
        }
    }

    @Test
    void bayrakVeGeceBaskini(@TempDir Path dir) {
        try (Konsol k = konsol(dir, "harabeSayisi = 0\nbaskinSans = 100\nbaskinKorumaSaat = 0\n")) {
            DunyaVeri v = DunyaVeri.al(k.server);
            ServerLevel ana = k.server.m_129783_();
            ServerPlayer ali = k.dunyaya("ali");
            k.run("/ordu dunya insa 1", "/ordu dunya insa 2", "ali team kirmizi",
                    "ali give lightmanscurrency:coin_gold 3");
            DunyaYeri kale = v.yer(1), kamp = v.yer(2);
            // A main flag by the castle does not take it while its guards live.
            String dik = k.yazi(git("ali", kale.merkez.m_7494_(), 20), "ali /ordu bayrak dik ana", "tick 20");
            assertTrue(dik.contains("kirmizi ana bayrağını dikti"), dik);
            assertEquals(DunyaYeri.Durum.AKTIF, kale.durum);
            for (UUID u : List.copyOf(kale.muhafizlar)) yen(ali, u);
            String alinma = k.yazi("tick 40");
            assertTrue(alinma.contains("Bayrak dikildi: " + kale.ad + " artık kirmizi topraklarında."), alinma);
            assertEquals(DunyaYeri.Durum.ELE_GECIRILDI, kale.durum);
            assertEquals("kirmizi", kale.sahip);

            // At night the camp raids the country's village once while ali is by it; at dawn the raiders withdraw.
            String gece = k.yazi("tick " + (15100 - ana.m_46468_() % 24000));
            String uyari = "[ali] [Ordu] ⚠ Yamyam barbarlar köyüne baskına geliyor (" + kamp.ad + ")! 4 akıncı";
            assertEquals(gece.indexOf(uyari), gece.lastIndexOf(uyari));
            assertTrue(gece.contains(uyari), gece);
            List<Entity> akincilar = ana.entityList().stream().filter(e -> e.m_19880_().contains("ordu_baskin")).toList();
            assertEquals(4, akincilar.size());
            assertTrue(k.yazi("tick 8000").contains("Şafak söktü; sağ kalan 4 barbar ormana çekildi."));
            assertTrue(akincilar.stream().noneMatch(Entity::m_6084_));

            // A day after the capture, with nobody near, the flag still holds the castle.
            k.run("ali move 3000 64 3000", "tick " + (kale.durumZamani + 24100 - ana.m_46467_()));
            assertEquals(DunyaYeri.Durum.ELE_GECIRILDI, kale.durum);
            assertEquals("kirmizi", kale.sahip);
            assertTrue(kale.muhafizlar.isEmpty());
        }
    }
}
