// Stand-in for Forge's net.minecraftforge.resource.PathPackResources: only what ordu calls, written from its calls.
package net.minecraftforge.resource;

import java.nio.file.Path;

/** A resource pack read from a folder (or a folder inside the mod jar). */
public class PathPackResources implements net.minecraft.server.packs.PackResources {
    private final Path source;

    public PathPackResources(String packId, boolean isBuiltin, Path source) {
        this.source = source;
    }

    /** The pack's root: assets/<namespace>/... and pack.mcmeta lie under it. */
    public Path getSource() { return source; }
}
