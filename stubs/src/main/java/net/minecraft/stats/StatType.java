// Stand-in for Minecraft's net.minecraft.stats.StatType: a kind of statistic, keyed by values of T.
package net.minecraft.stats;

public class StatType<T> {
    /** get: the statistic of this type for that value. */
    public Stat<T> m_12902_(T value) { return new Stat<>(this, value); }
}
