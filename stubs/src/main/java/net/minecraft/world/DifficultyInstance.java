// Stand-in for Minecraft's net.minecraft.world.DifficultyInstance: the local difficulty handed to finalizeSpawn
// (the host rolls nothing with it).
package net.minecraft.world;

public class DifficultyInstance {
}
