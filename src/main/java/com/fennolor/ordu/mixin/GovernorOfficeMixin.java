/*
 * Guards GovernorOffice.canPromote and GovernorOffice.appoint at their head. Each looks up a main
 * flag through BayrakYoneticisi.anaBayrak, and when none is found the original method runs
 * unchanged. When one is found, the player gets an error with a suggested command, and the method
 * returns false without running. The exception is appoint, which is let through for claims whose
 * region passes the check below.
 */
package com.fennolor.ordu.mixin;

import com.fennolor.ordu.Birlik;
import com.fennolor.ordu.Mesaj;
import com.fennolor.ordu.bayrak.Bayrak;
import com.fennolor.ordu.bayrak.BayrakYoneticisi;
import com.fennolor.ordu.bolge.Bolgeler;
import com.fennolor.ordu.halk.BeylikHalki;
import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.recruits.entities.GovernorEntity;
import com.talhanation.recruits.governor.GovernorOffice;
import com.talhanation.recruits.world.RecruitsClaim;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Ana bayrağı olan beyliklerde vali terfisi ve ataması Ordu'nun
 * menülerinden yürür; doğrudan yol engellenir.
 */
@Mixin(value = GovernorOffice.class, remap = false)
public abstract class GovernorOfficeMixin {

    @Inject(method = "canPromote",
            at = @At("HEAD"), cancellable = true, remap = false, require = 1)
    private static void ordu$terfi(AbstractRecruitEntity recruit, ServerPlayer player,
                                   CallbackInfoReturnable<Boolean> cir) {
        // The side looked up is the player's team from Birlik.takim, so the block depends on who
        // is promoting, not on the recruit.
        Bayrak ana = BayrakYoneticisi.anaBayrak(
                player.m_20194_(), Birlik.takim(player));
        if (ana == null) {
            return;
        }
        player.m_213846_(Mesaj.hata(
                        "Beylik Valilerini bölge menüsünden edin.").m_130946_(" ")
                .m_7220_(Mesaj.oneri("Valiler", "/ordu vali")));
        cir.setReturnValue(false);
    }

    @Inject(method = "appoint",
            at = @At("HEAD"), cancellable = true, remap = false, require = 1)
    private static void ordu$makam(GovernorEntity governor, RecruitsClaim claim,
                                   ServerPlayer player,
                                   CallbackInfoReturnable<Boolean> cir) {
        // Here the side is the claim's owner faction string ID, so an appointment is judged by who
        // owns the claim rather than by the player's team.
        Bayrak ana = BayrakYoneticisi.anaBayrak(
                player.m_20194_(), claim.getOwnerFactionStringID());
        if (ana == null) {
            return;
        }
        // Ordu ataması açıkken, vali yenilemesi beklemeyen bayrak bölgesine atama serbesttir.
        Bolgeler.Bolge bolge = Bolgeler.toprak(
                player.m_20194_(), claim.getUUID());
        // All three conditions must hold. A claim with no region from Bolgeler.toprak, or with
        // valiYenileme not 0, falls through to the refusal.
        if (BeylikHalki.orduAtamasi()
                && bolge != null && bolge.bayrak().valiYenileme == 0L) {
            return;
        }
        player.m_213846_(Mesaj.hata(
                        "Valiyi uygun bir bayrak bölgesine ata.").m_130946_(" ")
                .m_7220_(Mesaj.oneri("Bölgeler", "/ordu bolge")));
        cir.setReturnValue(false);
    }
}
