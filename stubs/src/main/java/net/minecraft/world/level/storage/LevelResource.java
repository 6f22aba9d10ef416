// Stand-in for Minecraft's net.minecraft.world.level.storage.LevelResource: only what ordu calls, written from its calls.
package net.minecraft.world.level.storage;

public class LevelResource {
}
