// Stand-in for Minecraft's net.minecraft.world.scores.PlayerTeam: only what ordu calls, written from its calls.
package net.minecraft.world.scores;

public class PlayerTeam extends net.minecraft.world.scores.Team {
}
