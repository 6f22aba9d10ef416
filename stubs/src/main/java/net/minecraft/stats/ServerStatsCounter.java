// Stand-in for Minecraft's net.minecraft.stats.ServerStatsCounter: a player's statistics.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

public class ServerStatsCounter {
    private final Map<Stat<?>, Integer> values = new HashMap<>();

    /** getValue: 0 when never set. */
    public int m_13015_(Stat<?> s) { return values.getOrDefault(s, 0); }

    /** Host: sets a value. */
    public void set(Stat<?> s, int v) { values.put(s, v); }
}
