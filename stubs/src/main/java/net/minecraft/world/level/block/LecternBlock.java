// Stand-in for Minecraft's net.minecraft.world.level.block.LecternBlock: only what ordu calls, written from its calls.
package net.minecraft.world.level.block;

public class LecternBlock extends net.minecraft.world.level.block.BaseEntityBlock {
}
