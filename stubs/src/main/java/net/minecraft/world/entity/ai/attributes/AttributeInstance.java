// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeInstance: base value plus modifiers.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import net.minecraft.nbt.CompoundTag;
import java.util.Map;
import java.util.UUID;

public class AttributeInstance {
    private double base;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(Attribute attribute) { base = attribute.m_22082_(); }

    public void m_22100_(double v) { base = v; }
    public AttributeModifier m_22111_(UUID id) { return modifiers.get(id); }
    public void m_22125_(AttributeModifier m) {
        if (modifiers.putIfAbsent(m.m_22209_(), m) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
    }

    /** Host: base and modifiers as NBT, read back by load. */
    public CompoundTag save() {
        CompoundTag t = new CompoundTag();
        t.m_128347_("Base", base);
        for (AttributeModifier m : modifiers.values()) {
            CompoundTag mt = new CompoundTag();
            mt.m_128359_("Name", m.name);
            mt.m_128347_("Amount", m.m_22218_());
            mt.m_128405_("Operation", m.m_22217_().ordinal());
            t.m_128365_(m.m_22209_().toString(), mt);
        }
        return t;
    }
    public void load(CompoundTag t) {
        base = t.m_128459_("Base");
        modifiers.clear();
        for (String k : t.m_128431_()) if (!k.equals("Base")) {
            CompoundTag mt = t.m_128469_(k);
            m_22125_(new AttributeModifier(UUID.fromString(k), mt.m_128461_("Name"), mt.m_128459_("Amount"),
                    AttributeModifier.Operation.values()[mt.m_128451_("Operation")]));
        }
    }

    /** (base + additions) x (1 + base multipliers) x each (1 + total multiplier). */
    public double m_22135_() {
        double add = base, mulBase = 0, total = 1;
        for (AttributeModifier m : modifiers.values()) switch (m.m_22217_()) {
            case ADDITION -> add += m.m_22218_();
            case MULTIPLY_BASE -> mulBase += m.m_22218_();
            case MULTIPLY_TOTAL -> total *= 1 + m.m_22218_();
        }
        // No clamping follows, unlike Minecraft's getValue, which passes the result through the
        // attribute's sanitizeValue so that ranged attributes stay within their bounds.
        return add * (1 + mulBase) * total;
    }
}
