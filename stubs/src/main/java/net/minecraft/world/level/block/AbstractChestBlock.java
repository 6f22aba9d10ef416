// Stand-in for Minecraft's net.minecraft.world.level.block.AbstractChestBlock: a chest-like block with a block entity.
package net.minecraft.world.level.block;

public abstract class AbstractChestBlock extends BaseEntityBlock {
    protected AbstractChestBlock(Properties p) { super(p); }
}
