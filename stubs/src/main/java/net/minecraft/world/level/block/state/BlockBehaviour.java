// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockBehaviour: only what ordu calls, written from its calls.
package net.minecraft.world.level.block.state;

public abstract class BlockBehaviour {
}
