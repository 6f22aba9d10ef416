// Stand-in for Minecraft's net.minecraft.world.scores.Team: only what ordu calls, written from its calls.
package net.minecraft.world.scores;

public abstract class Team {
}
