// Stand-in for Minecraft's net.minecraft.world.phys.AABB: only what ordu calls, written from its calls.
package net.minecraft.world.phys;

public class AABB {
}
