// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings: how a
// template is placed (a plain holder: no template is ever placed here).
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructurePlaceSettings {
    /** setIgnoreEntities */
    public StructurePlaceSettings m_74392_(boolean b) { return this; }

    /** addProcessor */
    public StructurePlaceSettings m_74383_(BlockIgnoreProcessor p) { return this; }
}
