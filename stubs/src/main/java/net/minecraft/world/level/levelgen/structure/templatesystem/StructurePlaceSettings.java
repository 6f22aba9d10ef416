// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings: how a
// template is placed (a plain holder: no template is ever placed here).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

public class StructurePlaceSettings {
    private boolean ignoreEntities;
    private final List<BlockIgnoreProcessor> processors = new ArrayList<>();

    /** setIgnoreEntities */
    public StructurePlaceSettings m_74392_(boolean b) {
        ignoreEntities = b;
        return this;
    }

    /** addProcessor */
    public StructurePlaceSettings m_74383_(BlockIgnoreProcessor p) {
        processors.add(p);
        return this;
    }
}
