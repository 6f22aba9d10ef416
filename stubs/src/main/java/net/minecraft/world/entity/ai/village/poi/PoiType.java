// Stand-in for Minecraft's net.minecraft.world.entity.ai.village.poi.PoiType: the value type of the
// point-of-interest registry (ordu only uses its keys, PoiTypes).
package net.minecraft.world.entity.ai.village.poi;

public class PoiType {
}
