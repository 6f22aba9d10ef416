// Stand-in for Forge's net.minecraftforge.fml.ModList: only what ordu calls, written from its calls.
package net.minecraftforge.fml;

public class ModList {
}
