// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.Attributes: the attributes ordu and the host use.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    public static final Attribute f_22276_ = new Attribute("generic.max_health", 20);
    public static final Attribute f_22279_ = new Attribute("generic.movement_speed", 0.25);
    public static final Attribute f_22281_ = new Attribute("generic.attack_damage", 1);
}
