// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager: finds
// structure templates by id. The host reads no structure files, so no template is ever found.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public class StructureTemplateManager {
    /** get */
    public Optional<StructureTemplate> m_230407_(ResourceLocation id) { return Optional.empty(); }
}
