// Stand-in for Forge's net.minecraftforge.registries.RegistryObject: only what ordu calls, written from its calls.
package net.minecraftforge.registries;

public class RegistryObject<T> implements java.util.function.Supplier<T> {
}
