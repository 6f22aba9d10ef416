/*
 * Hooks GovernorController at the head of tick, planRecruiting and planModuleHire, plus
 * AbstractRecruitEntity.checkPayment through the nested Maas mixin. Both planning hooks first
 * resolve the claim's region and then the governor record from ValiIsleri.bolgeKaydi. If either is
 * missing, the original planning runs. Otherwise, the sadakat value and the region's politika
 * decide whether planning is cancelled.
 */
package com.fennolor.ordu.mixin;

import com.fennolor.ordu.bolge.Bolgeler;
import com.fennolor.ordu.bolge.ValiIsleri;
import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.recruits.entities.GovernorEntity;
import com.talhanation.recruits.governor.ClaimGovernorData;
import com.talhanation.recruits.governor.GovernorController;
import com.talhanation.recruits.world.RecruitsClaim;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;

/**
 * Ordu bölgelerindeki valilerin işleri: duraklatma, sadakate ve bölge
 * politikasına göre asker ve iş alımının kısıtlanması, tek maaş.
 */
@Mixin(value = GovernorController.class, remap = false)
public abstract class ValiIsleriMixin {

    /**
     * Shadow of the controller's governor field, which the tick hook passes to ValiIsleri.durdu.
     */
    @Shadow
    @Final
    private GovernorEntity governor;

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true, require = 1)
    private void ordu$duraklat(org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci) {
        if (ValiIsleri.durdu(governor)) {
            ci.cancel();
        }
    }

    // Sadakati düşük vali ya da kuşatma dışında ekonomi politikası asker almaz.
    @Inject(method = "planRecruiting",
            at = @At("HEAD"), cancellable = true, require = 1)
    private void ordu$askerAlimi(ServerLevel level, RecruitsClaim claim, ClaimGovernorData data,
                                 List<AbstractRecruitEntity> current, long now,
                                 org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci) {
        Bolgeler.Bolge b = Bolgeler.toprak(level.m_7654_(), claim.getUUID());
        if (b == null) {
            return;
        }
        CompoundTag vali = ValiIsleri.bolgeKaydi(
                level.m_7654_(), b);
        if (vali == null) {
            return;
        }
        // Because && binds tighter than ||, a sadakat below 40 blocks recruiting on its own, while
        // the ekonomi policy blocks it only when the claim is not under siege. For example, 39
        // blocks, while 40 with savunma does not block here.
        if (vali.m_128451_("sadakat") < 40
                || "ekonomi".equals(b.ayar().m_128461_("politika"))
                && !claim.isUnderSiege) {
            ci.cancel();
        }
    }

    // Sadakati düşük vali ya da savunma politikası işçi almaz.
    @Inject(method = "planModuleHire",
            at = @At("HEAD"), cancellable = true, require = 1)
    private void ordu$isAlimi(ServerLevel level, RecruitsClaim claim, ClaimGovernorData data,
                              long now,
                              org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable<Boolean> cir) {
        Bolgeler.Bolge b = Bolgeler.toprak(level.m_7654_(), claim.getUUID());
        if (b == null) {
            return;
        }
        CompoundTag vali = ValiIsleri.bolgeKaydi(
                level.m_7654_(), b);
        if (vali == null) {
            return;
        }
        // This uses the same threshold of 40, but here savunma is the blocking policy and the
        // siege state plays no part. Setting false replaces the method's result.
        if (vali.m_128451_("sadakat") < 40
                || "savunma".equals(b.ayar().m_128461_("politika"))) {
            cir.setReturnValue(false);
        }
    }

    // Ordu'nun yönettiği valiler kendi maaş kontrolünden geçmez.
    @Mixin(value = AbstractRecruitEntity.class, remap = false)
    public abstract static class Maas {

        @Inject(method = "checkPayment",
                at = @At("HEAD"), cancellable = true, require = 1)
        private void ordu$tekMaas(net.minecraft.world.Container container,
                                  org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci) {
            // Only governors that ValiIsleri.yonetilen accepts skip the check. Their payment timer
            // is still reset before cancelling, and every other recruit runs the original
            // checkPayment.
            if ((Object) this instanceof GovernorEntity g
                    && ValiIsleri.yonetilen(g)) {
                g.resetPaymentTimer();
                ci.cancel();
            }
        }
    }
}
