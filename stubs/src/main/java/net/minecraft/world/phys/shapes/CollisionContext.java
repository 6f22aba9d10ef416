// Stand-in for Minecraft's net.minecraft.world.phys.shapes.CollisionContext: only what ordu calls, written from its calls.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
}
