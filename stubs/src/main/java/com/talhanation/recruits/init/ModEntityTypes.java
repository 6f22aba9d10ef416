// Stand-in for the Recruits mod's com.talhanation.recruits.init.ModEntityTypes: its entity types, registered as recruits:<name>.
package com.talhanation.recruits.init;

import com.talhanation.recruits.entities.*;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers nine entity types, each 0.6 by 1.95 in size, in a DeferredRegister for the recruits
 * namespace, which register attaches to the given bus; the plain recruit type builds an anonymous
 * AbstractRecruitEntity subclass.
 */
public class ModEntityTypes {
    private static final DeferredRegister<EntityType<?>> TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "recruits");

    public static final RegistryObject<EntityType<AbstractRecruitEntity>> RECRUIT =
            TYPES.register("recruit", () -> new EntityType<>((t, l) -> new AbstractRecruitEntity(t, l) {}, 0.6F, 1.95F));
    public static final RegistryObject<EntityType<RecruitShieldmanEntity>> RECRUIT_SHIELDMAN =
            TYPES.register("recruit_shieldman", () -> new EntityType<>(RecruitShieldmanEntity::new, 0.6F, 1.95F));
    public static final RegistryObject<EntityType<BowmanEntity>> BOWMAN =
            TYPES.register("bowman", () -> new EntityType<>(BowmanEntity::new, 0.6F, 1.95F));
    public static final RegistryObject<EntityType<CrossBowmanEntity>> CROSSBOWMAN =
            TYPES.register("crossbowman", () -> new EntityType<>(CrossBowmanEntity::new, 0.6F, 1.95F));
    public static final RegistryObject<EntityType<HorsemanEntity>> HORSEMAN =
            TYPES.register("horseman", () -> new EntityType<>(HorsemanEntity::new, 0.6F, 1.95F));
    public static final RegistryObject<EntityType<NomadEntity>> NOMAD =
            TYPES.register("nomad", () -> new EntityType<>(NomadEntity::new, 0.6F, 1.95F));
    public static final RegistryObject<EntityType<CommanderEntity>> COMMANDER =
            TYPES.register("commander", () -> new EntityType<>(CommanderEntity::new, 0.6F, 1.95F));
    public static final RegistryObject<EntityType<VillagerNobleEntity>> VILLAGER_NOBLE =
            TYPES.register("villager_noble", () -> new EntityType<>(VillagerNobleEntity::new, 0.6F, 1.95F));
    public static final RegistryObject<EntityType<GovernorEntity>> GOVERNOR =
            TYPES.register("governor", () -> new EntityType<>(GovernorEntity::new, 0.6F, 1.95F));

    public static void register(IEventBus bus) { TYPES.register(bus); }
}
