// Stand-in for Minecraft's net.minecraft.util.Mth: only what ordu calls, written from its calls.
package net.minecraft.util;

public class Mth {
}
