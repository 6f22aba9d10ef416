// Stand-in for Minecraft's net.minecraft.world.entity.ai.memory.MemoryModuleType: only what ordu calls, written from its calls.
package net.minecraft.world.entity.ai.memory;

public class MemoryModuleType<U> {
}
