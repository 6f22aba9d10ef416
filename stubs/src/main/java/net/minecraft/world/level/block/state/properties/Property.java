// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.Property: a named block state property
// with its possible values (the first one is the block's default).
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Locale;

public class Property<T extends Comparable<T>> {
    public final String name;
    public final List<T> values;

    public Property(String name, List<T> values) {
        this.name = name;
        this.values = values;
    }

    /** Host: the value as written in a block state string (enums in lower case). */
    public static String text(Object v) {
        return v instanceof Enum<?> e ? e.name().toLowerCase(Locale.ROOT) : v.toString();
    }

    public String toString() { return name; }
}
