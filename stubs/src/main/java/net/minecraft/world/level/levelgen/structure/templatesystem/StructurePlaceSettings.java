// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings: how a
// template is placed (here only its processors count: the host places no template entities).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

public class StructurePlaceSettings {
    final List<BlockIgnoreProcessor> processors = new ArrayList<>();

    /** setIgnoreEntities */
    public StructurePlaceSettings m_74392_(boolean b) { return this; }

    /** addProcessor */
    public StructurePlaceSettings m_74383_(BlockIgnoreProcessor p) {
        processors.add(p);
        return this;
    }
}
