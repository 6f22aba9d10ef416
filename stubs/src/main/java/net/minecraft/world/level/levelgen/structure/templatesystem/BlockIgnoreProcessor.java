// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.templatesystem.BlockIgnoreProcessor: a
// processor that leaves the blocks of some names out of a placed template.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.List;

public class BlockIgnoreProcessor {
    /** STRUCTURE_BLOCK: leaves structure blocks out. */
    public static final BlockIgnoreProcessor f_74048_ = new BlockIgnoreProcessor(List.of("minecraft:structure_block"));

    final List<String> names;

    private BlockIgnoreProcessor(List<String> names) { this.names = names; }
}
