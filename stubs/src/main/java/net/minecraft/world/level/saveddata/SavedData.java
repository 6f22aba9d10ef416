// Stand-in for Minecraft's net.minecraft.world.level.saveddata.SavedData: only what ordu calls, written from its calls.
package net.minecraft.world.level.saveddata;

public abstract class SavedData {
}
