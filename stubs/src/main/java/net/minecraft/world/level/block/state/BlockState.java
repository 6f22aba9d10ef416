// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState: only what ordu calls, written from its calls.
package net.minecraft.world.level.block.state;

public class BlockState {
}
