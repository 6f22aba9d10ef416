// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.Property: only what ordu calls, written from its calls.
package net.minecraft.world.level.block.state.properties;

public abstract class Property<T extends Comparable<T>> {
}
