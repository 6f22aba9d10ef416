// Stand-in for Forge's net.minecraftforge.registries.RegistryObject: only what ordu calls, written from its calls.
package net.minecraftforge.registries;

/** Filled by its DeferredRegister when the loader runs the registrations; null before that. */
public class RegistryObject<T> implements java.util.function.Supplier<T> {
    final net.minecraft.resources.ResourceLocation id;
    T value;

    RegistryObject(net.minecraft.resources.ResourceLocation id) {
        this.id = id;
    }

    @Override
    public T get() { return value; }
}
