/*
 * Hooks the head of five CommandEvents handlers and passes the recruits each command will reach to
 * EmirYoneticisi.elleEmir before the handler runs. None of the injections cancel, so the original
 * command logic continues after every hook. The attack and strategic-fire hooks filter with
 * isEffectedByCommand themselves, so elleEmir sees only recruits matching the player and group
 * UUIDs. The movement, facing and menu hooks pass their recruits unfiltered.
 */
package com.fennolor.ordu.mixin;

import com.fennolor.ordu.emir.EmirYoneticisi;
import com.talhanation.recruits.CommandEvents;
import com.talhanation.recruits.entities.AbstractRecruitEntity;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;

/**
 * Oyuncunun elle verdiği emirler, komutu alacak erler için
 * {@link EmirYoneticisi#elleEmir} ile bildirilir.
 */
@Mixin(value = CommandEvents.class, remap = false)
public abstract class CommandEventsMixin {

    /**
     * The full descriptor pins the overload that takes a ServerPlayer, a List, two ints and two
     * booleans. With require = 1, loading fails if that overload is not found.
     */
    @Inject(method = "onMovementCommand(Lnet/minecraft/server/level/ServerPlayer;" +
            "Ljava/util/List;IIZZ)V", at = @At("HEAD"), remap = false, require = 1)
    private static void ordu$hareket(ServerPlayer player, List<AbstractRecruitEntity> recruits,
                                     int movement, int state, boolean formation, boolean shields,
                                     org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci) {
        EmirYoneticisi.elleEmir(recruits);
    }

    @Inject(method = "onFaceCommand", at = @At("HEAD"), remap = false, require = 1)
    private static void ordu$yon(ServerPlayer player, List<AbstractRecruitEntity> recruits,
                                 int state, boolean formation, boolean shields,
                                 org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci) {
        EmirYoneticisi.elleEmir(recruits);
    }

    @Inject(method = "onAttackCommand", at = @At("HEAD"), remap = false, require = 1)
    private static void ordu$saldiri(Player player, UUID playerIn,
                                     List<AbstractRecruitEntity> list, UUID targetIn,
                                     org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci) {
        // The filter builds a new list, so the list the handler receives is not narrowed. An
        // attack that matches no recruit still calls elleEmir, with an empty list.
        EmirYoneticisi.elleEmir(list.stream()
                .filter(r -> r.isEffectedByCommand(playerIn, targetIn))
                .toList());
    }

    @Inject(method = "onStrategicFireCommand", at = @At("HEAD"), remap = false, require = 1)
    private static void ordu$atis(Player player, UUID playerIn, AbstractRecruitEntity recruit,
                                  UUID targetIn, boolean shoot,
                                  org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci) {
        // A single recruit is wrapped with List.of only when the group check passes. Otherwise
        // elleEmir is not called at all for this fire order.
        if (recruit.isEffectedByCommand(playerIn, targetIn)) {
            EmirYoneticisi.elleEmir(List.of(recruit));
        }
    }

    @Inject(method = "onMovementCommandGUI", at = @At("HEAD"), remap = false, require = 1)
    private static void ordu$menu(AbstractRecruitEntity recruit, int state,
                                  org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci) {
        EmirYoneticisi.elleEmir(List.of(recruit));
    }
}
