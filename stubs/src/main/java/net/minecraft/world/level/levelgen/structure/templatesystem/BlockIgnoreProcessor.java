// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.templatesystem.BlockIgnoreProcessor: a
// processor that leaves some blocks out of a placed template (a plain holder: no template is ever placed here).
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class BlockIgnoreProcessor {
    /** STRUCTURE_BLOCK: leaves structure blocks out. */
    public static final BlockIgnoreProcessor f_74048_ = new BlockIgnoreProcessor();

    private BlockIgnoreProcessor() {}
}
