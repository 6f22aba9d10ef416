// Stand-in for Minecraft's net.minecraft.server.level.TicketType: a kind of chunk ticket (name, order of its
// values, lifespan in ticks, 0 for none); the level's chunk source keeps the tickets.
package net.minecraft.server.level;

import java.util.Comparator;

public class TicketType<T> {
    /** POST_TELEPORT */
    public static final TicketType<Integer> f_9448_ = m_9465_("post_teleport", Integer::compare, 5);

    public final String name;
    public final Comparator<T> comparator;
    public final long timeout;

    private TicketType(String name, Comparator<T> comparator, long timeout) { this.name = name; this.comparator = comparator; this.timeout = timeout; }

    public static <T> TicketType<T> m_9465_(String name, Comparator<T> comparator, int lifespan) { return new TicketType<>(name, comparator, lifespan); }
    @Override public String toString() { return name; }
}
