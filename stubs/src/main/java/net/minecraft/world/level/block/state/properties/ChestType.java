// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.ChestType: only what ordu calls, written from its calls.
package net.minecraft.world.level.block.state.properties;

public enum ChestType {
}
