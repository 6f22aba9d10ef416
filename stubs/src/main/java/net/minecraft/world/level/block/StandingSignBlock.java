// Stand-in for Minecraft's net.minecraft.world.level.block.StandingSignBlock: only what ordu calls, written from its calls.
package net.minecraft.world.level.block;

public class StandingSignBlock extends net.minecraft.world.level.block.BaseEntityBlock {
}
