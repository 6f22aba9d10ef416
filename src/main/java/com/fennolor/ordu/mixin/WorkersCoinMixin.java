/*
 * Runs at every return of VillagerPriceTable.build and sets the currency from
 * GovernorGarrison.getCurrency, so this setting is applied after build has finished its own work.
 */
package com.fennolor.ordu.mixin;

import com.talhanation.workers.world.VillagerPriceTable;

import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import org.spongepowered.asm.mixin.injection.Inject;

/**
 * Köylü fiyat tablosu kurulduktan sonra para birimi garnizonun para
 * birimine çevrilir.
 */
@Mixin(value = VillagerPriceTable.class, remap = false)
public abstract class WorkersCoinMixin {

    @Inject(method = "build",
            at = @At("RETURN"), require = 1)
    private static void ordu$coin(ServerLevel level,
                                  org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci) {
        // The level argument is not used; the currency comes only from GovernorGarrison.
        VillagerPriceTable.setCurrency(
                com.talhanation.recruits.governor.GovernorGarrison.getCurrency());
    }
}
