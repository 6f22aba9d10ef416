// Stand-in for Minecraft's net.minecraft.world.phys.shapes.CollisionContext: who asks for a block's shape
// (ordu's block only receives it).
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
}
