/*
 * At the head of GovernorController.deliverReport, passes the report to HalkPaneli.raporAl. The
 * injection does not cancel, so delivery then proceeds as usual.
 */
package com.fennolor.ordu.mixin;

import com.fennolor.ordu.halk.HalkPaneli;
import com.talhanation.recruits.api.governor.GovernorReport;
import com.talhanation.recruits.governor.ClaimGovernorData;
import com.talhanation.recruits.governor.GovernorController;
import com.talhanation.recruits.world.RecruitsClaim;

import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;

/**
 * Valinin teslim ettiği rapor, teslimden önce halk paneline aktarılır.
 */
@Mixin(value = GovernorController.class, remap = false)
public abstract class GovernorReportMixin {

    @Inject(method = "deliverReport",
            at = @At("HEAD"), remap = false, require = 1)
    private void ordu$rapor(ServerLevel level, RecruitsClaim claim, ClaimGovernorData data,
                            GovernorReport report,
                            org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci) {
        // Only the level, claim and report are passed on; the ClaimGovernorData argument is not
        // used.
        HalkPaneli.raporAl(level, claim, report);
    }
}
