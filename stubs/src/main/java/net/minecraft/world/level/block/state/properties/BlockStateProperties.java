// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.BlockStateProperties: only what ordu calls, written from its calls.
package net.minecraft.world.level.block.state.properties;

public class BlockStateProperties {
}
