// Stand-in for Minecraft's net.minecraft.world.level.entity.EntityTypeTest: only what ordu calls, written from its calls.
package net.minecraft.world.level.entity;

public interface EntityTypeTest<B, T extends B> {
}
