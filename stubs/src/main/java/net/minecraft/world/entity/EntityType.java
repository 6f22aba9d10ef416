// Stand-in for Minecraft's net.minecraft.world.entity.EntityType: a registered factory with the entity's size;
// ids live in ForgeRegistries.ENTITY_TYPES. Levels rebuild saved entities through create(tag, level).
package net.minecraft.world.entity;

import java.util.Optional;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    @FunctionalInterface
    public interface EntityFactory<T extends Entity> { T m_20721_(EntityType<T> type, Level level); }

    public static final EntityType<Villager> f_20492_ = reg("villager", Villager::new, 0.6F, 1.95F);
    public static final EntityType<Display> f_268607_ = reg("text_display", Display::new, 0, 0);
    public static final EntityType<Display> f_268643_ = reg("item_display", Display::new, 0, 0);
    public static final EntityType<ItemEntity> f_20461_ = reg("item", ItemEntity::new, 0.25F, 0.25F);
    public static final EntityType<ArmorStand> f_20529_ = reg("armor_stand", ArmorStand::new, 0.5F, 1.975F);
    public static final EntityType<Boat> f_20552_ = reg("boat", Boat::new, 1.375F, 0.5625F);
    /** Host: the pig, the registry's default type. */
    public static final EntityType<Pig> PIG = reg("pig", Pig::new, 0.9F, 0.9F);
    /** Host: lit TNT. */
    public static final EntityType<PrimedTnt> TNT = reg("tnt", PrimedTnt::new, 0.98F, 0.98F);
    /** PLAYER: players are made by the player list, not by this factory. */
    public static final EntityType<net.minecraft.world.entity.player.Player> f_20532_ = reg("player", null, 0.6F, 1.8F);

    private static <T extends Entity> EntityType<T> reg(String name, EntityFactory<T> f, float w, float h) {
        EntityType<T> t = new EntityType<>(f, w, h);
        ForgeRegistries.ENTITY_TYPES.register(ResourceLocation.fromNamespaceAndPath("minecraft", name), t);
        return t;
    }

    private final EntityFactory<T> factory;
    final float width, height;

    /** Host constructor (Recruits and Workers register theirs the same way). */
    public EntityType(EntityFactory<T> factory, float width, float height) { this.factory = factory; this.width = width; this.height = height; }

    public T m_20615_(Level level) { return factory == null ? null : factory.m_20721_(this, level); }
    public static ResourceLocation m_20613_(EntityType<?> t) { return ForgeRegistries.ENTITY_TYPES.getKey(t); }
    public String m_20675_() { ResourceLocation k = m_20613_(this); return "entity." + k.m_135827_() + "." + k.m_135815_(); }
    public net.minecraft.network.chat.Component m_20676_() { return net.minecraft.network.chat.Component.m_237115_(m_20675_()); }
    /** byString */
    public static Optional<EntityType<?>> m_20632_(String id) {
        ResourceLocation k = ResourceLocation.m_135820_(id);
        EntityType<?> t = k == null ? null : ForgeRegistries.ENTITY_TYPES.getValue(k);
        return t != null && k.equals(m_20613_(t)) ? Optional.of(t) : Optional.empty();
    }
    /** create(tag, level): an entity saved with Entity.save, made again from its "id" and loaded. */
    public static Optional<Entity> m_20642_(CompoundTag tag, Level level) {
        return m_20632_(tag.m_128461_("id")).map(t -> (Entity) t.m_20615_(level)).map(e -> { e.m_20258_(tag); return e; });
    }
}
