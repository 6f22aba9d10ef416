package com.fennolor.ordu.dunya;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennolor.ordu.Konsol;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** /ordu dunya and its admin branch, run by players and the console. */
class DunyaKomutlariTest {

    /** Places in a ring 3300-3400 blocks out, beyond where the lobby gate lands a player (3072 at most). */
    private static Konsol konsol(Path dir) {
        Konsol.sunucuAyari(dir, "ordu-dunya-server.toml", "[dunya]\nenYakin = 3300\nenUzak = 3400\n");
        return new Konsol(dir);
    }

    @Test
    void listeBilgiVePusula(@TempDir Path dir) {
        try (Konsol k = konsol(dir)) {
            // From the lobby distances are measured from the world spawn (0, 0): nearest 12 of 16, in order.
            List<DunyaYeri> yerler = new ArrayList<>(DunyaVeri.al(k.server).yerler());
            assertEquals(16, yerler.size());
            yerler.sort(Comparator.comparingDouble(y -> DunyaYoneticisi.mesafe2(y.merkez, 0, 0)));
            String liste = k.yazi("ali /ordu dunya");
            int onceki = -1;
            for (DunyaYeri y : yerler.subList(0, 12)) {
                int i = liste.indexOf("[ali]  " + y.no + " " + y.ad + " · ");
                assertTrue(i > onceki, liste);
                onceki = i;
            }
            assertFalse(liste.contains(" " + yerler.get(12).ad + " · "), liste);
            assertTrue(liste.contains("… ve 4 yer daha (en yakın 12 gösterildi)."), liste);

            DunyaYeri y = yerler.get(0);
            String bilgi = k.yazi("ali /ordu dunya bilgi " + y.no);
            assertTrue(bilgi.contains("[ali] ━━ " + y.ad + " ━━"), bilgi);
            assertTrue(bilgi.contains("Durum: Keşfedilmedi"), bilgi);
            assertTrue(bilgi.contains("Yer: X " + y.merkez.m_123341_() + ", Z " + y.merkez.m_123343_()), bilgi);

            // The compass is set, keeps tracking outside the main world, and is put away once.
            assertTrue(k.yazi("ali /ordu dunya git " + y.no).contains("Pusula ayarlandı: " + y.ad), y.ad);
            assertTrue(k.yazi("tick 20").contains("[ali] (actionbar) Pusula yalnız ana dünyada gösterir."));
            assertTrue(k.yazi("ali /ordu dunya birak").contains("[ali] [Ordu] Pusula kapandı."));
            assertTrue(k.yazi("ali /ordu dunya birak").contains("[ali] [Ordu] Açık bir pusula yok."));
            assertFalse(k.yazi("tick 20").contains("Pusula"));

            // Harmless mistakes: an unknown number, and the compass asked for by the console.
            assertTrue(k.yazi("ali /ordu dunya bilgi 99").contains("Bu numarada bir yer yok."));
            assertTrue(k.yazi("ali /ordu dunya git 99").contains("Bu numarada bir yer yok."));
            assertTrue(k.yazi("/ordu dunya git 1").contains("[console] [Ordu] ✖ Pusula yalnız oyuncular içindir."));
        }
    }

    @Test
    void yonetimDallari(@TempDir Path dir) {
        try (Konsol k = konsol(dir)) {
            DunyaVeri v = DunyaVeri.al(k.server);
            ServerLevel ana = k.server.m_129783_();
            // Level 2 is needed: a plain player's kur chooses nothing.
            assertFalse(k.yazi("ali /ordu dunya kur").contains("yeni yer seçildi"));

            // sil drops the record; kur fills the count up again with a new number, never the freed one.
            assertTrue(k.yazi("/ordu dunya sil 16").contains("listeden çıkarıldı (yapı dünyada kalır)."));
            assertTrue(k.yazi("/ordu dunya sil 16").contains("Yer bulunamadı."));
            assertTrue(k.yazi("/ordu dunya kur").contains("[console] [Ordu] ✔ 1 yeni yer seçildi."));
            assertNull(v.yer(16));
            assertEquals(17, v.yerler().get(15).no);

            // insa builds a waiting place at once, only once.
            DunyaYeri y = v.yer(1);
            String insa = k.yazi("/ordu dunya insa 1");
            assertEquals(DunyaYeri.Durum.AKTIF, y.durum);
            assertFalse(y.muhafizlar.isEmpty());
            assertTrue(insa.contains(y.ad + ": Ayakta · X " + y.merkez.m_123341_() + " Y 63 Z "
                    + y.merkez.m_123343_() + " · " + y.muhafizlar.size() + " NPC"), insa);
            for (UUID u : y.muhafizlar) assertTrue(ana.m_8791_(u).m_6084_());
            assertTrue(k.yazi("/ordu dunya insa 1").contains("Kurulmayı bekleyen böyle bir yer yok."));

            // yenile removes the guards from the world and sets the place waiting again.
            List<UUID> eski = List.copyOf(y.muhafizlar);
            assertTrue(k.yazi("/ordu dunya yenile 1").contains("yeniden kurulacak (oyuncu yaklaşınca)."));
            assertEquals(DunyaYeri.Durum.BEKLIYOR, y.durum);
            assertTrue(y.muhafizlar.isEmpty());
            for (UUID u : eski) assertNull(ana.m_8791_(u));

            // isinla: the console has nobody to move; an operator lands south of a waiting place, above y 90.
            assertTrue(k.yazi("/ordu dunya isinla 2").contains("[console] [Ordu] ✖ Yer bulunamadı."));
            ServerPlayer ali = k.dunyaya("ali");
            k.run("op ali");
            DunyaYeri iki = v.yer(2);
            assertTrue(k.yazi("ali /ordu dunya isinla 2").contains("Işınlandın: " + iki.ad));
            assertEquals(ana, ali.m_9236_());
            assertEquals(iki.merkez.m_123341_() + 0.5, ali.m_20185_());
            assertEquals(91, ali.m_20186_());
            assertEquals(iki.merkez.m_123343_() + iki.tur.yaricap + 10.5, ali.m_20189_());
        }
    }
}
