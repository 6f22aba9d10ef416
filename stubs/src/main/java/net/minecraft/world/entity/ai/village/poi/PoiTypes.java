// Stand-in for Minecraft's net.minecraft.world.entity.ai.village.poi.PoiTypes: only what ordu calls, written from its calls.
package net.minecraft.world.entity.ai.village.poi;

public class PoiTypes {
}
