// Stand-in for the Workers mod's com.talhanation.workers.init.ModEntityTypes: its entity types, registered as workers:<name>.
package com.talhanation.workers.init;

import com.talhanation.workers.entities.AbstractWorkerEntity;
import com.talhanation.workers.entities.workarea.AbstractWorkAreaEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntityTypes {
    private static final DeferredRegister<EntityType<?>> TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "workers");

    public static final RegistryObject<EntityType<AbstractWorkerEntity>> FARMER =
            TYPES.register("farmer", () -> new EntityType<>((t, l) -> new AbstractWorkerEntity(t, l) {}, 0.6F, 1.95F));
    public static final RegistryObject<EntityType<AbstractWorkAreaEntity>> BUILD_AREA =
            TYPES.register("build_area", () -> new EntityType<>((t, l) -> new AbstractWorkAreaEntity(t, l) {}, 1F, 1F));

    public static void register(IEventBus bus) { TYPES.register(bus); }
}
