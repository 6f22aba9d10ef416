// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.IntegerProperty: only what ordu calls, written from its calls.
package net.minecraft.world.level.block.state.properties;

public class IntegerProperty extends net.minecraft.world.level.block.state.properties.Property<Integer> {
}
