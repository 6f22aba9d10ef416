// Stand-in for Minecraft's net.minecraft.world.level.material.PushReaction: only what ordu calls, written from its calls.
package net.minecraft.world.level.material;

public enum PushReaction {
}
