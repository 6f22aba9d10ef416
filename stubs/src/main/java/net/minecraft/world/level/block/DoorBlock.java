// Stand-in for Minecraft's net.minecraft.world.level.block.DoorBlock: only what ordu calls, written from its calls.
package net.minecraft.world.level.block;

public class DoorBlock extends net.minecraft.world.level.block.Block {
}
