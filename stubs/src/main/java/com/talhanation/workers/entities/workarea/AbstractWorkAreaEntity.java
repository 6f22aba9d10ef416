// Stand-in for the Workers mod's com.talhanation.workers.entities.workarea.AbstractWorkAreaEntity: a work area with owner and team.
package com.talhanation.workers.entities.workarea;

import com.talhanation.workers.BuildEvent;
import com.talhanation.workers.init.ModEntityTypes;
import java.util.Optional;
import java.util.UUID;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.common.MinecraftForge;

public abstract class AbstractWorkAreaEntity extends Entity {
    /**
     * These accessors carry only an id and no serializer, unlike Minecraft, where
     * SynchedEntityData.defineId creates each accessor together with its serializer.
     */
    public static final EntityDataAccessor<Optional<UUID>> PLAYER_UUID = new EntityDataAccessor<>(0);
    public static final EntityDataAccessor<String> TEAM_STRING_ID = new EntityDataAccessor<>(1);
    private AABB area;

    protected AbstractWorkAreaEntity(EntityType<?> type, Level level) {
        super(type, level);
        m_20088_().m_135372_(PLAYER_UUID, Optional.empty());
        m_20088_().m_135372_(TEAM_STRING_ID, "");
    }

    public AABB getArea() { return area; }

    /** Host: the player's workers finish building the area; posts BuildEvent.Finished. */
    public static AbstractWorkAreaEntity finishBuild(ServerPlayer player, AABB area) {
        AbstractWorkAreaEntity a = ModEntityTypes.BUILD_AREA.get().m_20615_(player.m_284548_());
        a.area = area;
        a.m_6034_(area.m_82399_().f_82479_, area.f_82289_, area.m_82399_().f_82481_);
        a.m_20088_().m_135381_(PLAYER_UUID, Optional.of(player.m_20148_()));
        PlayerTeam team = player.m_5647_();
        if (team != null) a.m_20088_().m_135381_(TEAM_STRING_ID, team.m_5758_());
        MinecraftForge.EVENT_BUS.post(new BuildEvent.Finished(a));
        return a;
    }
}
