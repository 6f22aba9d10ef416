// Stand-in for Minecraft's net.minecraft.world.level.storage.DimensionDataStorage: the SavedData of one level, read
// from <dir>/<name>.dat ({data: ...}) when first asked for and written back when dirty on save.
package net.minecraft.world.level.storage;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Path dir;
    private final Map<String, SavedData> cache = new LinkedHashMap<>();

    /** Host: the storage of the data folder dir. */
    public DimensionDataStorage(Path dir) { this.dir = dir; }

    /** computeIfAbsent: the data of that name, loaded from its file or else created. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        T d = (T) cache.get(name);
        if (d == null) {
            CompoundTag t = NbtIo.readCompressed(dir.resolve(name + ".dat"));
            d = t != null ? load.apply(t.m_128469_("data")) : create.get();
            cache.put(name, d);
        }
        return d;
    }

    /** save: writes the dirty data. */
    public void m_78151_() {
        cache.forEach((name, d) -> {
            if (!d.m_77764_()) return;
            CompoundTag t = new CompoundTag();
            t.m_128365_("data", d.m_7176_(new CompoundTag()));
            NbtIo.writeCompressed(t, dir.resolve(name + ".dat"));
            d.m_77760_(false);
        });
    }
}
