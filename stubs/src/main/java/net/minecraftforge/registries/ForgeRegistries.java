// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistries: only what ordu calls, written from its calls.
package net.minecraftforge.registries;

public class ForgeRegistries {
}
