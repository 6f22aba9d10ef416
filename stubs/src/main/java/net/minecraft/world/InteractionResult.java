// Stand-in for Minecraft's net.minecraft.world.InteractionResult: only what ordu calls, written from its calls.
package net.minecraft.world;

public enum InteractionResult {
}
