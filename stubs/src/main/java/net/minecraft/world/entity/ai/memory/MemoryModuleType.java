// Stand-in for Minecraft's net.minecraft.world.entity.ai.memory.MemoryModuleType: a kind of brain memory.
package net.minecraft.world.entity.ai.memory;

import net.minecraft.core.GlobalPos;

public class MemoryModuleType<U> {
    /** HOME */
    public static final MemoryModuleType<GlobalPos> f_26359_ = new MemoryModuleType<>("home");
    /** MEETING_POINT */
    public static final MemoryModuleType<GlobalPos> f_26362_ = new MemoryModuleType<>("meeting_point");

    private final String name;

    private MemoryModuleType(String name) { this.name = name; }
    /**
     * Gives the bare name, unlike Minecraft's, which gives the namespaced registry key.
     */
    @Override public String toString() { return name; }
}
