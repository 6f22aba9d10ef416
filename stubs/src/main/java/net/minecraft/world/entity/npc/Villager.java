// Stand-in for Minecraft's net.minecraft.world.entity.npc.Villager: a villager whose brain follows the vanilla
// daily schedule (work, meet, rest) and panics for 5 seconds after it is hurt by another mob.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.schedule.Activity;
import net.minecraft.world.level.Level;

public class Villager extends PathfinderMob {
    private final Brain<Villager> brain = new Brain<>();
    private int hurtAt = -1000;

    public Villager(EntityType<? extends Villager> type, Level level) { super(type, level); }

    public Brain<Villager> m_6274_() { return brain; }
    @Override public boolean m_5803_() { return brain.m_21954_(Activity.f_37982_); }

    @Override public boolean m_6469_(net.minecraft.world.damagesource.DamageSource src, float amount) {
        boolean hurt = super.m_6469_(src, amount);
        if (hurt) hurtAt = f_19797_;
        return hurt;
    }

    @Override protected void aiStep() {
        super.aiStep();
        long t = m_9236_().m_46468_() % 24000;
        brain.m_21889_(f_19797_ - hurtAt < 100 ? Activity.f_37984_ : t >= 2000 && t < 9000 ? Activity.f_37980_
                : t >= 9000 && t < 11000 ? Activity.f_37983_ : t >= 12000 ? Activity.f_37982_ : Activity.f_37979_);
    }
}
