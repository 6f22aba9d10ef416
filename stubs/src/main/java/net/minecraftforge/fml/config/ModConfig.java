// Stand-in for Forge's net.minecraftforge.fml.config.ModConfig: only what ordu calls, written from its calls.
package net.minecraftforge.fml.config;

public class ModConfig {
    public enum Type {
    }
}
