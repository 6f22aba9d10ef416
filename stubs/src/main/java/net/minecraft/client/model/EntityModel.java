// Stand-in for Minecraft's net.minecraft.client.model.EntityModel: only what ordu calls, written from its calls.
package net.minecraft.client.model;

public abstract class EntityModel<T extends net.minecraft.world.entity.Entity> {
}
