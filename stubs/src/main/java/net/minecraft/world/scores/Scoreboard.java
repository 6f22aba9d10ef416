// Stand-in for Minecraft's net.minecraft.world.scores.Scoreboard: only what ordu calls, written from its calls.
package net.minecraft.world.scores;

public class Scoreboard {
}
