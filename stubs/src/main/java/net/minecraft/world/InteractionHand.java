// Stand-in for Minecraft's net.minecraft.world.InteractionHand: only what ordu calls, written from its calls.
package net.minecraft.world;

public enum InteractionHand {
}
