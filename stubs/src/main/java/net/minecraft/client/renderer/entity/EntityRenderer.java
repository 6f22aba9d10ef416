// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderer: only what ordu calls, written from its calls.
package net.minecraft.client.renderer.entity;

public class EntityRenderer<T extends net.minecraft.world.entity.Entity> {
}
