// Stand-in for Forge's net.minecraftforge.eventbus.api.EventPriority: only what ordu calls, written from its calls.
package net.minecraftforge.eventbus.api;

/** Handlers run in this order. */
public enum EventPriority { HIGHEST, HIGH, NORMAL, LOW, LOWEST }
