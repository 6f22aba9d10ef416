// Stand-in for Minecraft's net.minecraft.server.TickTask: only what ordu calls, written from its calls.
package net.minecraft.server;

public class TickTask implements Runnable {
}
