// Stand-in for Minecraft's net.minecraft.world.level.block.ButtonBlock: only what ordu calls, written from its calls.
package net.minecraft.world.level.block;

public class ButtonBlock extends net.minecraft.world.level.block.Block {
}
