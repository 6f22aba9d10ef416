// Stand-in for Minecraft's net.minecraft.world.level.block.WallBlock: a wall (its side connections are not kept).
package net.minecraft.world.level.block;

public class WallBlock extends Block {
    public WallBlock(Properties p) { super(p); }
}
