// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity: health, attributes, effects, equipment,
// hurt/death with Forge's living events, and the living tick event.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final EnumMap<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private LivingEntity lastHurtByMob;
    protected boolean dead;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        health = m_21233_();
    }

    /**
     * Minecraft gives null for an attribute the entity was not built with; this stub creates the
     * instance on first request.
     */
    public AttributeInstance m_21051_(Attribute a) { return attributes.computeIfAbsent(a, AttributeInstance::new); }
    public double m_21133_(Attribute a) { return m_21051_(a).m_22135_(); }
    public float m_21223_() { return health; }
    public void m_21153_(float h) { health = Math.max(0, Math.min(h, m_21233_())); }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    @Override public boolean m_6084_() { return super.m_6084_() && health > 0; }
    public boolean m_5803_() { return false; }

    public LivingEntity m_21188_() { return lastHurtByMob; }
    public void m_6703_(LivingEntity e) { lastHurtByMob = e; }

    // --- effects ---
    public boolean m_7292_(MobEffectInstance e) {
        MobEffectInstance old = effects.get(e.m_19544_());
        // Minecraft merges a new effect into the old instance and fires effect events; this stub
        // fires none and replaces the old one whenever its amplifier is not lower.
        if (old != null && old.m_19564_() > e.m_19564_()) return false;
        effects.put(e.m_19544_(), e);
        return true;
    }
    public MobEffectInstance m_21124_(MobEffect e) { return effects.get(e); }

    // --- equipment ---
    public ItemStack m_6844_(EquipmentSlot s) { return equipment.getOrDefault(s, ItemStack.f_41583_); }
    public void m_8061_(EquipmentSlot s, ItemStack st) { equipment.put(s, st); }
    public ItemStack m_21120_(InteractionHand h) { return m_6844_(h == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void m_21008_(InteractionHand h, ItemStack st) { m_8061_(h == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, st); }
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }

    // --- damage and death ---
    /** hurt: LivingAttackEvent, then LivingDamageEvent (may change the amount), then health; 0 health dies. */
    public boolean m_6469_(DamageSource src, float amount) {
        // Unlike Minecraft, no armour, resistance or post-hit invulnerability ticks reduce or
        // block damage here.
        if (m_9236_().m_5776_() || !m_6084_() || (m_20147_() && !src.m_19385_().equals("generic_kill"))) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, src, amount))) return false;
        LivingDamageEvent ev = new LivingDamageEvent(this, src, amount);
        if (MinecraftForge.EVENT_BUS.post(ev)) return false;
        if (src.m_7639_() instanceof LivingEntity l) lastHurtByMob = l;
        m_21153_(health - ev.getAmount());
        if (health <= 0) m_6667_(src);
        return true;
    }

    /** die: LivingDeathEvent (cancelled keeps it alive at its current health), then drops and removal. */
    public void m_6667_(DamageSource src) {
        if (dead || m_213877_() || MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, src))) return;
        dead = true;
        dropDeathLoot(src);
        afterDeath();
    }
    /** Host: what falls on death (nothing here; Mob drops equipment, Player its inventory). */
    protected void dropDeathLoot(DamageSource src) {}
    /** Host: non-players leave the level once dead. */
    protected void afterDeath() { m_146870_(); }

    // --- tick ---
    @Override public void tick() {
        super.tick();
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        // Effects only count down here and never act on the entity.
        effects.values().removeIf(e -> !e.tick());
        aiStep();
    }
    /** Host: the per-tick work after the tick event (navigation for mobs). */
    protected void aiStep() {}

    // --- NBT ---
    @Override protected void m_7380_(CompoundTag t) {
        // Active effects are not saved here, unlike Minecraft.
        t.m_128350_("Health", health);
        CompoundTag at = new CompoundTag();
        attributes.forEach((a, i) -> at.m_128365_(a.m_22087_(), i.save()));
        t.m_128365_("Attributes", at);
        CompoundTag eq = new CompoundTag();
        equipment.forEach((s, st) -> { if (!st.m_41619_()) eq.m_128365_(s.name(), st.m_41739_(new CompoundTag())); });
        t.m_128365_("Equipment", eq);
    }
    @Override protected void m_7378_(CompoundTag t) {
        CompoundTag at = t.m_128469_("Attributes");
        for (String k : at.m_128431_()) if (Attribute.BY_ID.containsKey(k)) m_21051_(Attribute.BY_ID.get(k)).load(at.m_128469_(k));
        CompoundTag eq = t.m_128469_("Equipment");
        for (String k : eq.m_128431_()) m_8061_(EquipmentSlot.valueOf(k), ItemStack.m_41712_(eq.m_128469_(k)));
        if (t.m_128441_("Health")) health = t.m_128457_("Health");
    }
}
