// Stand-in for Minecraft's net.minecraft.world.entity.ai.village.poi.PoiManager: a level's points of interest, each
// with its type and free tickets (a meeting point has 32, anything else 1); take() hands one out.
package net.minecraft.world.entity.ai.village.poi;

import java.util.*;
import java.util.function.BiPredicate;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;

public class PoiManager {
    public enum Occupancy { HAS_SPACE, IS_OCCUPIED, ANY }

    /** Host: one point of interest. */
    public static final class Record {
        final BlockPos pos;
        final Holder<PoiType> type;
        final int max;
        int free;

        Record(BlockPos pos, Holder<PoiType> type) { this.pos = pos; this.type = type; this.max = free = type.m_203565_(PoiTypes.f_218061_) ? 32 : 1; }
        public BlockPos pos() { return pos; }
        boolean fits(Occupancy o) { return o == Occupancy.ANY || (o == Occupancy.HAS_SPACE ? free > 0 : free < max); }
    }

    private final Map<BlockPos, Record> records = new LinkedHashMap<>();

    /** add */
    public Record m_217919_(BlockPos pos, Holder<PoiType> type) { Record r = new Record(pos.m_7949_(), type); records.put(r.pos, r); return r; }

    /** take: the nearest matching point within the radius that has a free ticket, which it then uses. */
    public Optional<BlockPos> m_217946_(Predicate<Holder<PoiType>> type, BiPredicate<Holder<PoiType>, BlockPos> pos, BlockPos center, int radius) {
        Optional<Record> r = records.values().stream()
                .filter(x -> x.free > 0 && type.test(x.type) && pos.test(x.type, x.pos) && x.pos.m_123331_(center) <= (double) radius * radius)
                .min(Comparator.comparingDouble(x -> x.pos.m_123331_(center)));
        r.ifPresent(x -> x.free--);
        return r.map(x -> x.pos);
    }

    /** getInChunk */
    public Stream<Record> m_27117_(Predicate<Holder<PoiType>> type, ChunkPos chunk, Occupancy o) {
        return records.values().stream().filter(x -> x.pos.m_123341_() >> 4 == chunk.f_45578_ && x.pos.m_123343_() >> 4 == chunk.f_45579_
                && type.test(x.type) && x.fits(o));
    }
}
