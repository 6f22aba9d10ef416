/*
 * Makes both isEffectedByCommand overloads of AbstractRecruitEntity return false whenever
 * Esirler.tutuklu reports the recruit, before the original check runs. Otherwise the original
 * result stands.
 */
package com.fennolor.ordu.mixin;

import com.fennolor.ordu.esir.Esirler;
import com.talhanation.recruits.entities.AbstractRecruitEntity;

import java.util.UUID;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Esir erden emir yok; iki komut kapısı da kapatılır. */
@Mixin(value = AbstractRecruitEntity.class, remap = false)
public abstract class EsirEmriMixin {

    @Inject(method = "isEffectedByCommand(Ljava/util/UUID;)Z",
            at = @At("HEAD"), cancellable = true, require = 1)
    private void ordu$komutuDurdur(UUID playerID,
                                   CallbackInfoReturnable<Boolean> cir) {
        // The cast through Object is needed because the mixin class is not an
        // AbstractRecruitEntity at compile time, although at runtime this is the recruit.
        if (Esirler.tutuklu((AbstractRecruitEntity) (Object) this)) {
            cir.setReturnValue(false);
        }
    }

    /**
     * Covers the overload with a group UUID, which the attack and strategic-fire hooks in
     * CommandEventsMixin call, so those filtered lists also drop these recruits.
     */
    @Inject(method = "isEffectedByCommand(Ljava/util/UUID;Ljava/util/UUID;)Z",
            at = @At("HEAD"), cancellable = true, require = 1)
    private void ordu$grubuDurdur(UUID playerID, UUID strategicTeam,
                                  CallbackInfoReturnable<Boolean> cir) {
        if (Esirler.tutuklu((AbstractRecruitEntity) (Object) this)) {
            cir.setReturnValue(false);
        }
    }
}
