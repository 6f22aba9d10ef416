// Stand-in for Minecraft's net.minecraft.server.level.TicketType: only what ordu calls, written from its calls.
package net.minecraft.server.level;

public class TicketType<T> {
}
