// Stand-in for Minecraft's net.minecraft.server.level.TicketType: a kind of chunk ticket, by name.
package net.minecraft.server.level;

import java.util.Comparator;

public class TicketType<T> {
    /** POST_TELEPORT */
    public static final TicketType<Integer> f_9448_ = m_9465_("post_teleport", Integer::compare, 5);

    private final String name;

    private TicketType(String name) { this.name = name; }

    public static <T> TicketType<T> m_9465_(String name, Comparator<T> comparator, int lifespan) { return new TicketType<>(name); }
    @Override public String toString() { return name; }
}
