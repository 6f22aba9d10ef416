// Stand-in for Minecraft's net.minecraft.stats.Stat: a statistic (its type and value).
package net.minecraft.stats;

public record Stat<T>(StatType<T> type, T value) {
}
