package com.fennolor.ordu.bolge;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennolor.ordu.Konsol;
import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.recruits.entities.GovernorEntity;
import com.talhanation.recruits.governor.GovernorManager;
import com.talhanation.recruits.governor.GovernorOffice;

import java.nio.file.Path;

import net.minecraft.world.level.entity.EntityTypeTest;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Recruits' promotion and appointment of governors go through Ordu's regions once the country has a main flag. */
class GovernorOfficeMixinTest {
    @Test
    void terfiVeAtamaBolgedenYurur(@TempDir Path dizin) {
        Konsol.sunucuAyari(dizin, "ordu-server.toml", "[ekonomi]\noyunGunuTick = 1200\n");
        try (Konsol k = new Konsol(dizin)) {
            k.run("ali team kuzey");
            k.dunyada("ali", "100 64 100");
            k.run("ali hire 1 recruit er");
            AbstractRecruitEntity er = k.server.m_129783_().m_143280_(EntityTypeTest.m_156916_(AbstractRecruitEntity.class), r -> true).get(0);
            // Without a main flag Recruits' own rule lets the owner promote.
            assertTrue(GovernorOffice.canPromote(er, k.oyuncu("ali")));
            k.run("ali give lightmanscurrency:coin_gold 5", "ali /ordu bayrak dik ana");
            boolean[] sonuc = new boolean[1];
            String s = k.yazi(() -> sonuc[0] = GovernorOffice.canPromote(er, k.oyuncu("ali")));
            assertFalse(sonuc[0]);
            assertTrue(s.contains("[ali] [Ordu] ✖ Beylik Valilerini bölge menüsünden edin. [Valiler]"), s);

            // Recruits' appointment of the idle governor is refused; Ordu's /ordu vali ata appoints it.
            GovernorEntity vali = k.server.m_129783_().m_143280_(EntityTypeTest.m_156916_(GovernorEntity.class), v -> true).get(0);
            var toprak = GovernorManager.getClaim(Bolgeler.bul(k.server, 1).bayrak().toprak);
            k.run("ali /ordu vali gorevden_al 1", "tick 1200");
            s = k.yazi(() -> sonuc[0] = GovernorOffice.appoint(vali, toprak, k.oyuncu("ali")));
            assertFalse(sonuc[0]);
            assertTrue(s.contains("[ali] [Ordu] ✖ Valiyi uygun bir bayrak bölgesine ata. [Bölgeler]"), s);
            assertFalse(vali.isRuling());
            assertTrue(k.yazi("ali /ordu vali ata 1 " + vali.m_20148_()).contains("Vali yönetimi güncellendi."));
            assertTrue(vali.isRuling() && toprak.getUUID().equals(vali.getGovernedClaim()));
        }
    }
}
