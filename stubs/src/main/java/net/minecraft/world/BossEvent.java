// Stand-in for Minecraft's net.minecraft.world.BossEvent: only what ordu calls, written from its calls.
package net.minecraft.world;

public abstract class BossEvent {
}
