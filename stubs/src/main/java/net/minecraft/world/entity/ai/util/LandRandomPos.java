// Stand-in for Minecraft's net.minecraft.world.entity.ai.util.LandRandomPos: only what ordu calls, written from its calls.
package net.minecraft.world.entity.ai.util;

public class LandRandomPos {
}
