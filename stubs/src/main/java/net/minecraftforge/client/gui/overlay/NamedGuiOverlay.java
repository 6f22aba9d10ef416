// Stand-in for Forge's net.minecraftforge.client.gui.overlay.NamedGuiOverlay: only what ordu calls, written from its calls (a HUD layer's id).
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public record NamedGuiOverlay(ResourceLocation id) {
}
