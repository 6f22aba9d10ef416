// Stand-in for Minecraft's net.minecraft.server.level.TicketType: a kind of chunk ticket, by name, and how many ticks
// a ticket of it lasts after it was last added (0: until removed).
package net.minecraft.server.level;

import java.util.Comparator;

public class TicketType<T> {
    /** POST_TELEPORT */
    public static final TicketType<Integer> f_9448_ = m_9465_("post_teleport", Integer::compare, 5);

    private final String name;
    /** Host: the lifespan in ticks. */
    final long lifespan;

    private TicketType(String name, long lifespan) {
        this.name = name;
        this.lifespan = lifespan;
    }

    public static <T> TicketType<T> m_9465_(String name, Comparator<T> comparator, int lifespan) { return new TicketType<>(name, lifespan); }
    @Override public String toString() { return name; }
}
