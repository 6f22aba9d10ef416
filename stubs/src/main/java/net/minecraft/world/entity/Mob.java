// Stand-in for Minecraft's net.minecraft.world.entity.Mob: target, the host's straight-line navigation,
// persistence and AI flags, equipment drop chances and finalizeSpawn.
package net.minecraft.world.entity;

import java.util.EnumMap;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    private LivingEntity target;
    private final PathNavigation navigation = new PathNavigation(this);
    private boolean persistenceRequired, noAi, canPickUpLoot;
    private final EnumMap<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);

    protected Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }

    public LivingEntity m_5448_() { return target; }
    public void m_6710_(LivingEntity t) { target = t; }
    public PathNavigation m_21573_() { return navigation; }
    public void m_21530_() { persistenceRequired = true; }
    public void m_21557_(boolean b) { noAi = b; }
    public boolean m_21525_() { return noAi; }
    /**
     * The flag is only stored and saved; this stub's aiStep never picks items up, unlike
     * Minecraft's Mob, which collects nearby item entities when it is set.
     */
    public void m_21553_(boolean b) { canPickUpLoot = b; }
    public void m_21409_(EquipmentSlot s, float chance) { dropChances.put(s, chance); }

    /** finalizeSpawn: the host rolls nothing, so the spawn data passes through. */
    public Object m_6518_(ServerLevel level, DifficultyInstance difficulty, MobSpawnType reason, Object spawnData, CompoundTag tag) {
        return spawnData;
    }

    @Override protected void aiStep() { if (!noAi) navigation.tick(); }

    /** Equipment falls with its drop chance (0.085 unless set; above 1 always). */
    @Override protected void dropDeathLoot(DamageSource src) {
        for (EquipmentSlot s : EquipmentSlot.values()) {
            ItemStack st = m_6844_(s);
            float c = dropChances.getOrDefault(s, 0.085F);
            // Only the chance is rolled here, unlike Minecraft's Mob, which for chances up to 1
            // also needs a recent player hit, lowers the roll by looting, skips vanishing-cursed
            // items and damages the dropped item.
            if (!st.m_41619_() && (c > 1 || m_9236_().f_46441_.m_188501_() < c)) {
                m_19983_(st);
                m_8061_(s, ItemStack.f_41583_);
            }
        }
    }

    @Override protected void m_7380_(CompoundTag t) {
        super.m_7380_(t);
        t.m_128379_("PersistenceRequired", persistenceRequired);
        t.m_128379_("NoAI", noAi);
        t.m_128379_("CanPickUpLoot", canPickUpLoot);
        CompoundTag dc = new CompoundTag();
        dropChances.forEach((s, c) -> dc.m_128350_(s.name(), c));
        t.m_128365_("DropChances", dc);
    }
    @Override protected void m_7378_(CompoundTag t) {
        super.m_7378_(t);
        persistenceRequired = t.m_128471_("PersistenceRequired");
        noAi = t.m_128471_("NoAI");
        canPickUpLoot = t.m_128471_("CanPickUpLoot");
        CompoundTag dc = t.m_128469_("DropChances");
        for (String k : dc.m_128431_()) dropChances.put(EquipmentSlot.valueOf(k), dc.m_128457_(k));
    }
}
