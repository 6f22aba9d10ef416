// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.AttachFace: the side a button or lever hangs on.
package net.minecraft.world.level.block.state.properties;

public enum AttachFace { FLOOR, WALL, CEILING }
