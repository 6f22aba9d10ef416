// Stand-in for Forge's net.minecraftforge.client.gui.overlay.VanillaGuiOverlay: only what ordu calls, written from its calls.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
    CROSSHAIR("crosshair");

    private final NamedGuiOverlay type;

    VanillaGuiOverlay(String id) { type = new NamedGuiOverlay(ResourceLocation.withDefaultNamespace(id)); }

    public NamedGuiOverlay type() { return type; }
}
