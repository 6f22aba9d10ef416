// Stand-in for Forge's net.minecraftforge.registries.DeferredRegister: only what ordu calls, written from its calls.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final ForgeRegistry<T> registry;
    private final String modid;
    private final Map<RegistryObject<?>, Supplier<?>> entries = new LinkedHashMap<>();

    private DeferredRegister(ForgeRegistry<T> registry, String modid) {
        this.registry = registry;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(ForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(registry, modid);
    }

    @SuppressWarnings("unchecked")
    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        for (ForgeRegistry<?> r : ForgeRegistry.ALL)
            if (r.getRegistryKey().equals(key)) return new DeferredRegister<>((ForgeRegistry<B>) r, modid);
        // Forge accepts any registry key here; this stub throws unless a registry in
        // ForgeRegistry.ALL has that key.
        throw new IllegalArgumentException("No registry " + key);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        RegistryObject<I> ro = new RegistryObject<>(new ResourceLocation(modid, name));
        entries.put(ro, sup);
        return ro;
    }

    /** The loader runs the entries (in the order given) right after the mod's constructor. */
    public void register(IEventBus bus) {
        // Forge instead adds a RegisterEvent listener to the bus.
        bus.addRegistration(this::registerEntries);
    }

    @SuppressWarnings("unchecked")
    private void registerEntries() {
        entries.forEach((ro, sup) -> {
            T value = (T) sup.get();
            registry.register(ro.id, value);
            ((RegistryObject<T>) ro).value = value;
        });
    }
}
