// Stand-in for the Recruits mod's com.talhanation.recruits.CommandEvents: the commands players give recruits from Recruits' screens.
package com.talhanation.recruits;

import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.recruits.entities.IStrategicFire;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class CommandEvents {
    /**
     * The player's listening recruits take follow state {@code movement} (6: go to the block the player
     * looks at and hold there). A non-zero {@code formation} lines the holders up across the player's
     * view, 1 block apart when {@code tight} (else 2); {@code shields} raises their shields.
     */
    public static void onMovementCommand(ServerPlayer player, List<AbstractRecruitEntity> recruits, int movement, int formation, boolean tight, boolean shields) {
        List<AbstractRecruitEntity> own = recruits.stream().filter(r -> r.isEffectedByCommand(player.m_20148_())).toList();
        Vec3 side = new Vec3(Math.cos(Math.toRadians(player.m_146908_())), 0, Math.sin(Math.toRadians(player.m_146908_())));
        for (int i = 0; i < own.size(); i++) {
            AbstractRecruitEntity r = own.get(i);
            r.setShouldBlock(shields);
            r.isInFormation = formation != 0;
            if (movement == 6) {
                r.setHoldPos(looked(player));
                r.setFollowState(3);
            } else {
                r.setFollowState(movement);
            }
            if (formation != 0 && r.getShouldHoldPos() && r.getHoldPos() != null) {
                r.setHoldPos(r.getHoldPos().m_82549_(side.m_82490_((i - (own.size() - 1) / 2.0) * (tight ? 1 : 2))));
            }
        }
    }

    /** The recruits turn to the player's facing plus {@code state} quarter turns clockwise. */
    public static void onFaceCommand(ServerPlayer player, List<AbstractRecruitEntity> recruits, int state, boolean formation, boolean shields) {
        for (AbstractRecruitEntity r : recruits) {
            if (!r.isEffectedByCommand(player.m_20148_())) continue;
            r.ownerRot = player.m_146908_() + 90 * state;
            r.m_146922_(r.ownerRot);
            r.holdFormation = formation;
            r.setShouldBlock(shields);
        }
    }

    /** The group's recruits attack the living entity nearest to where the player looks. */
    public static void onAttackCommand(Player player, UUID playerIn, List<AbstractRecruitEntity> list, UUID targetIn) {
        Vec3 p = looked(player);
        LivingEntity target = player.m_9236_().m_6443_(LivingEntity.class, new AABB(p, p).m_82400_(4),
                        e -> e != player && e.m_6084_() && !list.contains(e))
                .stream().min(Comparator.comparingDouble(e -> e.m_20238_(p))).orElse(null);
        if (target == null) return;
        for (AbstractRecruitEntity r : list) {
            if (r.isEffectedByCommand(playerIn, targetIn)) r.m_6710_(target);
        }
    }

    /** A strategic shooter of the group fires at (or stops firing at) the block the player looks at. */
    public static void onStrategicFireCommand(Player player, UUID playerIn, AbstractRecruitEntity recruit, UUID targetIn, boolean shoot) {
        if (!(recruit instanceof IStrategicFire s) || !recruit.isEffectedByCommand(playerIn, targetIn)) return;
        if (shoot) s.setStrategicFirePos(BlockPos.m_274446_(looked(player)));
        s.setShouldStrategicFire(shoot);
    }

    /** The follow state chosen in the recruit's own screen. */
    public static void onMovementCommandGUI(AbstractRecruitEntity recruit, int state) { recruit.setFollowState(state); }

    private static Vec3 looked(Player player) { return player.m_19907_(100, 1, false).m_82450_(); }
}
