// Stand-in for Minecraft's net.minecraft.server.packs.repository.Pack: only what ordu calls, written from its calls.
package net.minecraft.server.packs.repository;

public class Pack {
}
