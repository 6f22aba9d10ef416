// Stand-in for Minecraft's net.minecraft.world.level.block.entity.SignBlockEntity: only what ordu calls, written from its calls.
package net.minecraft.world.level.block.entity;

public class SignBlockEntity extends net.minecraft.world.level.block.entity.BlockEntity {
}
