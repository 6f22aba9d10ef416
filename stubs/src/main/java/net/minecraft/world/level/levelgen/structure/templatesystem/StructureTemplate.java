// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate: a template
// read from the game's NBT (a palette of block names with their properties, blocks with a pos and a palette index).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public class StructureTemplate {
    private final List<String> palette = new ArrayList<>();
    private final List<CompoundTag> blocks = new ArrayList<>();

    /** Host: the template of that root compound. */
    StructureTemplate(CompoundTag t) {
        for (Tag p : t.m_128437_("palette", Tag.TAG_COMPOUND)) {
            CompoundTag c = (CompoundTag) p, props = c.m_128469_("Properties");
            palette.add(c.m_128461_("Name") + (props.m_128431_().isEmpty() ? "" : props.m_128431_().stream()
                    .map(k -> k + "=" + props.m_128461_(k)).collect(Collectors.joining(",", "[", "]"))));
        }
        for (Tag b : t.m_128437_("blocks", Tag.TAG_COMPOUND)) blocks.add((CompoundTag) b);
    }

    /** placeInWorld: each block at pos plus its own pos, but those the processors leave out; false for an empty template. */
    public boolean m_230328_(ServerLevel level, BlockPos pos, BlockPos pivot, StructurePlaceSettings s, RandomSource r, int flags) {
        for (CompoundTag b : blocks) {
            String state = palette.get(b.m_128451_("state"));
            if (s.processors.stream().anyMatch(p -> p.names.contains(state.split("\\[")[0]))) continue;
            ListTag at = b.m_128437_("pos", Tag.TAG_INT);
            level.m_7731_(pos.m_7918_(at.intAt(0), at.intAt(1), at.intAt(2)), BlockState.parse(state), flags);
        }
        return !blocks.isEmpty();
    }
}
