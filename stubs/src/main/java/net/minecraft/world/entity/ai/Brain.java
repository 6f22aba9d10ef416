// Stand-in for Minecraft's net.minecraft.world.entity.ai.Brain: the one active activity (nothing here reads memories).
package net.minecraft.world.entity.ai;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.schedule.Activity;

public class Brain<E extends LivingEntity> {
    private Activity active = Activity.f_37979_;

    public <U> void m_21879_(MemoryModuleType<U> type, U value) {}
    public boolean m_21954_(Activity a) { return active == a; }
    /** setActiveActivityIfPossible */
    public void m_21889_(Activity a) { active = a; }
}
