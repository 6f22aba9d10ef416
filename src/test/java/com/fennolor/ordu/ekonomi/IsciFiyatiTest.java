/*
 * Builds the Workers price table for the server's overworld, then checks that a farmer's price
 * item is the garrison currency.
 */
package com.fennolor.ordu.ekonomi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fennolor.ordu.Konsol;
import com.talhanation.recruits.governor.GovernorGarrison;
import com.talhanation.workers.init.ModEntityTypes;
import com.talhanation.workers.world.VillagerPriceTable;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** WorkersCoinMixin: the price table Workers builds asks for the garrison currency. */
class IsciFiyatiTest {
    @Test
    void garnizonParasi(@TempDir Path dizin) {
        try (Konsol k = new Konsol(dizin)) {
            // The table is built before the lookup, so the price is read after it has been filled.
            VillagerPriceTable.build(k.server.m_129783_());
            assertEquals(GovernorGarrison.getCurrency(), VillagerPriceTable.getPrice(ModEntityTypes.FARMER.get()).m_41720_());
        }
    }
}
