// Stand-in for Minecraft's net.minecraft.world.entity.ai.Brain: memories and the one active activity.
package net.minecraft.world.entity.ai;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.schedule.Activity;

public class Brain<E extends LivingEntity> {
    private final Map<MemoryModuleType<?>, Object> memories = new HashMap<>();
    private Activity active = Activity.f_37979_;

    public <U> void m_21879_(MemoryModuleType<U> type, U value) { memories.put(type, value); }
    @SuppressWarnings("unchecked")
    public <U> Optional<U> m_21952_(MemoryModuleType<U> type) { return Optional.ofNullable((U) memories.get(type)); }
    public boolean m_21954_(Activity a) { return active == a; }
    /** setActiveActivityIfPossible */
    public void m_21889_(Activity a) { active = a; }
}
