// Stand-in for Minecraft's net.minecraft.server.packs.PackType: only what ordu calls, written from its calls.
package net.minecraft.server.packs;

public enum PackType {
}
