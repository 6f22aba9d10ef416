// Stand-in for Forge's net.minecraftforge.registries.DeferredRegister: only what ordu calls, written from its calls.
package net.minecraftforge.registries;

public class DeferredRegister<T> {
}
