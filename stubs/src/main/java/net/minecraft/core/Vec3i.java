// Stand-in for Minecraft's net.minecraft.core.Vec3i: only what ordu calls, written from its calls.
package net.minecraft.core;

public class Vec3i implements Comparable<net.minecraft.core.Vec3i> {
}
