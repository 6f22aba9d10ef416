package com.fennolor.ordu.bolge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennolor.ordu.Konsol;
import com.talhanation.recruits.entities.GovernorEntity;
import com.talhanation.recruits.governor.GovernorManager;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.level.entity.EntityTypeTest;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Recruits' promotion (the promote screen) and appointment of governors go through Ordu's regions once there is a main flag. */
class GovernorOfficeMixinTest {
    @Test
    void terfiVeAtamaBolgedenYurur(@TempDir Path dizin) {
        Konsol.sunucuAyari(dizin, "ordu-server.toml", "[ekonomi]\noyunGunuTick = 1200\n");
        try (Konsol k = new Konsol(dizin)) {
            k.run("ali team kuzey");
            k.dunyada("ali", "100 64 100");
            k.run("ali hire 2 recruit er");
            // Without a main flag Recruits' own rule lets the owner promote: the recruit becomes a governor.
            k.run("ali promote");
            assertEquals(1, valiler(k).size());
            k.run("ali give lightmanscurrency:coin_gold 5", "ali /ordu bayrak dik ana");
            GovernorEntity vali = valiler(k).stream().filter(GovernorEntity::isRuling).findFirst().orElseThrow();
            String s = k.yazi("ali promote recruits:recruit");
            assertTrue(s.contains("[ali] [Ordu] ✖ Beylik Valilerini bölge menüsünden edin. [Valiler]"), s);
            assertEquals(2, valiler(k).size());

            // The claim's country decides the appointment: veli's recruit, promoted in kuzey's land, is not appointed.
            k.run("veli team guney");
            k.dunyada("veli", "104 64 104");
            s = k.yazi("veli hire 1 recruit nefer", "veli promote");
            assertTrue(s.contains("[veli] [Ordu] ✖ Valiyi uygun bir bayrak bölgesine ata. [Bölgeler]"), s);
            assertTrue(valiler(k).stream().anyMatch(v -> v.getOwnerUUID().equals(k.oyuncu("veli").m_20148_()) && !v.isRuling()));

            // Ordu's own appointment: /ordu vali ata takes the idle governor back into the region a day later.
            var toprak = GovernorManager.getClaim(Bolgeler.bul(k.server, 1).bayrak().toprak);
            k.run("ali /ordu vali gorevden_al 1", "tick 1200");
            assertFalse(vali.isRuling());
            assertTrue(k.yazi("ali /ordu vali ata 1 " + vali.m_20148_()).contains("Vali yönetimi güncellendi."));
            assertTrue(vali.isRuling() && toprak.getUUID().equals(vali.getGovernedClaim()));
        }
    }

    private static List<GovernorEntity> valiler(Konsol k) {
        return k.server.m_129783_().m_143280_(EntityTypeTest.m_156916_(GovernorEntity.class), v -> true);
    }
}
