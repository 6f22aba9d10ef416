/*
 * Redirects the classifyEntities call inside ClaimEvents.tickDetection so that it runs only for
 * claims that SavasKurallari.bayrakTopragi rejects. For the other claims, the attacker and
 * defender lists stay exactly as tickDetection filled them before the call.
 */
package com.fennolor.ordu.mixin;

import com.fennolor.ordu.savas.SavasKurallari;
import com.talhanation.recruits.ClaimEvents;
import com.talhanation.recruits.world.RecruitsClaim;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = ClaimEvents.class, remap = false)
public abstract class ClaimEventsMixin {

    // Bayrak topraklarında kuşatma adayları hiç sınıflandırılmaz.
    @Redirect(
            method = "tickDetection",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/talhanation/recruits/ClaimEvents;classifyEntities(Ljava/util/List;Lcom/talhanation/recruits/world/RecruitsClaim;Ljava/util/List;Ljava/util/List;)V",
                    remap = false),
            remap = false,
            require = 1)
    private void ordu$kusatmaAdaylari(ClaimEvents events, List<LivingEntity> players, RecruitsClaim claim,
                                      List<LivingEntity> attackers, List<LivingEntity> defenders,
                                      ServerLevel level) {
        // The ServerLevel parameter is the first argument of tickDetection, which a Redirect
        // handler may capture after the target call's own arguments. The events receiver is
        // ignored, and the call goes through the shadow on this instead.
        if (!SavasKurallari.bayrakTopragi(level.m_7654_(), claim)) {
            classifyEntities(players, claim, attackers, defenders);
        }
    }

    /**
     * Shadow of the target class's own private method. Mixin binds calls to the real method, so
     * this body never runs, and the throw only marks it as unreachable.
     */
    @Shadow(remap = false)
    private void classifyEntities(List<LivingEntity> players, RecruitsClaim claim,
                                  List<LivingEntity> attackers, List<LivingEntity> defenders) {
        throw new AssertionError();
    }
}
