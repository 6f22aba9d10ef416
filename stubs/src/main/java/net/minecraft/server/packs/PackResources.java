// Stand-in for Minecraft's net.minecraft.server.packs.PackResources: the contents of a pack (Forge's
// PathPackResources reads a folder).
package net.minecraft.server.packs;

public interface PackResources {
}
