// Stand-in for Forge's net.minecraftforge.fml.loading.FMLPaths: only what ordu calls, written from its calls.
package net.minecraftforge.fml.loading;

public class FMLPaths {
}
