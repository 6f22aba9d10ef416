// Stand-in for Forge's net.minecraftforge.fml.ModList: only what ordu calls, written from its calls.
package net.minecraftforge.fml;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/** The mods present: the host's own stand-ins and those ModLoader loaded. */
public class ModList {
    private static final ModList INSTANCE = new ModList();
    /** Mod id to its class-path root (null for the stand-ins, which have no files of their own). */
    final Map<String, Path> mods = new HashMap<>();

    private ModList() {
        for (String id : new String[] {"minecraft", "forge", "recruits", "workers", "jei"}) mods.put(id, null);
    }

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return mods.containsKey(modId);
    }

    public IModFileInfo getModFileById(String modId) {
        Path root = mods.get(modId);
        return root == null ? null : () -> path -> root.resolve(String.join("/", path));
    }

    /** Forge's forgespi IModFileInfo. */
    public interface IModFileInfo {
        IModFile getFile();
    }

    /** Forge's forgespi IModFile: resources are looked up in the mod's class-path root. */
    public interface IModFile {
        Path findResource(String... path);
    }
}
