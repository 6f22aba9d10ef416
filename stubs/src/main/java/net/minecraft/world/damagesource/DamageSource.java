// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource: the kind of damage and the entities behind it.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String msgId;
    private final Entity direct, causing;

    /** Host constructor: msgId names the kind ("player", "mob", "generic"...). */
    public DamageSource(String msgId, Entity direct, Entity causing) { this.msgId = msgId; this.direct = direct; this.causing = causing; }

    public String m_19385_() { return msgId; }
    public Entity m_7639_() { return causing; }
    public Entity m_7640_() { return direct; }
}
