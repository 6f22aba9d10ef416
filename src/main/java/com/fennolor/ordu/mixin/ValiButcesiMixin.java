/*
 * Changes two ClaimGovernorData methods, but only for claims that Bolgeler.toprak maps to a
 * region. rollDay gets OrduVeri's ekonomikGun in place of its day argument, and getRemainingBudget
 * can be answered from the region's settings tag. With no current server, a failed server check or
 * no region, both methods keep their original behaviour.
 */
package com.fennolor.ordu.mixin;

import com.fennolor.ordu.bolge.Bolgeler;
import com.fennolor.ordu.veri.OrduVeri;
import com.talhanation.recruits.governor.ClaimGovernorData;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Ordu bölgelerinde valinin günlük bütçe defteri Ordu'nun ekonomik
 * gününe göre açılır ve bölge ayarındaki bütçe sınırıyla hesaplanır.
 */
@Mixin(value = ClaimGovernorData.class, remap = false)
public abstract class ValiButcesiMixin {

    /**
     * With argsOnly at HEAD, the long parameter is rewritten before rollDay reads it. Returning
     * gun unchanged leaves the call as it was.
     */
    @ModifyVariable(method = "rollDay",
            at = @At("HEAD"), argsOnly = true, require = 1)
    private long ordu$ekonomikGun(long gun) {
        MinecraftServer sunucu = ServerLifecycleHooks.getCurrentServer();
        if (sunucu == null || !sunucu.m_18695_()) {
            return gun;
        }
        ClaimGovernorData veri = (ClaimGovernorData) (Object) this;
        if (Bolgeler.toprak(sunucu, veri.getClaimId()) == null) {
            return gun;
        }
        return OrduVeri.al(sunucu).ekonomikGun();
    }

    /** Bölge ayarında bütçe varsa kalan bütçe ondan, bugünkü harcama düşülerek hesaplanır. */
    @Inject(method = "getRemainingBudget",
            at = @At("HEAD"), cancellable = true, require = 1)
    private void ordu$onayliLimit(long now, CallbackInfoReturnable<Integer> cir) {
        MinecraftServer sunucu = ServerLifecycleHooks.getCurrentServer();
        if (sunucu == null || !sunucu.m_18695_()) {
            return;
        }
        ClaimGovernorData veri = (ClaimGovernorData) (Object) this;
        Bolgeler.Bolge b = Bolgeler.toprak(sunucu, veri.getClaimId());
        if (b != null && b.ayar().m_128441_("butce")) {
            // The result is clamped at zero: with butce 100 and 130 already spent today it returns
            // 0, not -30. Without a butce key, the original method computes the budget.
            cir.setReturnValue(Math.max(0, b.ayar().m_128451_("butce")
                    - veri.getSpentToday(now)));
        }
    }
}
