// Stand-in for Forge's net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext: only what ordu calls, written from its calls.
package net.minecraftforge.fml.javafmlmod;

public class FMLJavaModLoadingContext {
}
