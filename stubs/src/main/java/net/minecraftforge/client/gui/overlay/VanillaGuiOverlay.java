// Stand-in for Forge's net.minecraftforge.client.gui.overlay.VanillaGuiOverlay: only what ordu calls, written from its calls.
package net.minecraftforge.client.gui.overlay;

public enum VanillaGuiOverlay {
}
