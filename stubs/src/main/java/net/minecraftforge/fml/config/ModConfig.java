// Stand-in for Forge's net.minecraftforge.fml.config.ModConfig: only what ordu calls, plus the host's
// record of a registered spec and its file.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

/** A spec registered by a mod, with its type and file name (loaded by ModLoader). */
public record ModConfig(Type type, ForgeConfigSpec spec, String fileName) {
    public enum Type { COMMON, CLIENT, SERVER }
}
