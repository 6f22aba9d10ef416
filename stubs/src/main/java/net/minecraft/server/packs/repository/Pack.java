// Stand-in for Minecraft's net.minecraft.server.packs.repository.Pack: a named pack whose resources are opened on
// demand.
package net.minecraft.server.packs.repository;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;

public class Pack {
    public enum Position { TOP, BOTTOM }

    @FunctionalInterface
    public interface ResourcesSupplier { PackResources m_247679_(String id); }

    private final String id;
    private final ResourcesSupplier resources;

    private Pack(String id, ResourcesSupplier resources) { this.id = id; this.resources = resources; }

    /** readMetaAndCreate */
    public static Pack m_245429_(String id, Component title, boolean required, ResourcesSupplier resources, PackType type,
            Position position, PackSource source) {
        // Keeps only id and resources, whereas Minecraft reads the pack metadata here and gives
        // null when it cannot.
        return new Pack(id, resources);
    }

    /** open */
    public PackResources m_10445_() { return resources.m_247679_(id); }
}
