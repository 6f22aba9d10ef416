// Stand-in for Minecraft's net.minecraft.world.level.block.CrossCollisionBlock: fences, panes and bars (their side connections are not kept).
package net.minecraft.world.level.block;

public class CrossCollisionBlock extends Block {
    public CrossCollisionBlock(Properties p) { super(p); }
}
