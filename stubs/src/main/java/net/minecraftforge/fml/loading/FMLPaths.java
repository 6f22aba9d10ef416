// Stand-in for Forge's net.minecraftforge.fml.loading.FMLPaths: only what ordu calls, written from its calls.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

/** Set by ModLoader.load(serverDir). */
public enum FMLPaths {
    GAMEDIR, CONFIGDIR;

    private Path path;

    public Path get() {
        return path;
    }

    /** Host: the server directory and its config/ folder. */
    public static void setup(Path gameDir) {
        GAMEDIR.path = gameDir;
        CONFIGDIR.path = gameDir.resolve("config");
    }
}
