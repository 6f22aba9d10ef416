// Stand-in for Minecraft's net.minecraft.world.entity.schedule.Activity: only what ordu calls, written from its calls.
package net.minecraft.world.entity.schedule;

public class Activity {
}
