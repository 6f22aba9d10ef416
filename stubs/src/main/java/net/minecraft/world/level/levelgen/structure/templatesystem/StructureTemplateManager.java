// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager: finds
// structure templates by id in the world's generated/<ns>/structures/<path>.nbt, as the game stores them.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.nio.file.Path;
import java.util.Optional;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;

public class StructureTemplateManager {
    private final Path generated;

    /** Host: the manager of the world's generated folder. */
    public StructureTemplateManager(Path generated) { this.generated = generated; }

    /** get */
    public Optional<StructureTemplate> m_230407_(ResourceLocation id) {
        return Optional.ofNullable(NbtIo.readGameFile(generated.resolve(id.m_135827_()).resolve("structures")
                .resolve(id.m_135815_() + ".nbt"))).map(StructureTemplate::new);
    }
}
