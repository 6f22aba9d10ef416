package com.fennolor.ordu.savas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennolor.ordu.Konsol;
import com.talhanation.recruits.ClaimEvents;
import com.talhanation.recruits.world.RecruitsClaim;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * mixin/ClaimEventsMixin (its test cannot sit in the mixin package): Recruits' siege detection classifies
 * nobody on flag land, so no siege starts there.
 */
class ClaimEventsMixinTest {
    @Test
    void bayrakToprakKusatilmaz(@TempDir Path dizin) {
        try (Konsol k = new Konsol(dizin)) {
            k.dunyaya("ali", "veli");
            k.run("ali team kizil", "veli team mavi", "ali move 0 64 0", "ali give lightmanscurrency:coin_gold 3",
                    "ali /ordu bayrak dik ana", "relation mavi kizil enemy", "/ordu yonetim savassaati ac", "ali move 900 64 900");
            RecruitsClaim c = ClaimEvents.recruitsClaimManager.getAllClaims().iterator().next();
            assertTrue(c.getName().endsWith("Ana Bayrak"), c.getName());
            // The enemy stands alone on the flag land for many detection rounds (ClaimEvents.tickDetection).
            String yazi = k.yazi("veli move 40 64 40", "tick 100");
            assertFalse(yazi.contains("kuşat"), yazi);
            assertFalse(c.isUnderSiege);
            assertTrue(c.attackingParties.isEmpty());
            assertEquals("kizil", c.getOwnerFactionStringID());
        }
    }
}
