// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.Attribute: a named value with a default.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

public class Attribute {
    /** Host: attributes by description id, for loading saved entities. */
    public static final Map<String, Attribute> BY_ID = new HashMap<>();
    private final String name;
    private final double defaultValue;

    public Attribute(String name, double defaultValue) { this.name = name; this.defaultValue = defaultValue; BY_ID.put(m_22087_(), this); }

    public double m_22082_() { return defaultValue; }
    public String m_22087_() { return "attribute.name." + name; }
}
