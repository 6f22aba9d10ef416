// Stand-in for Minecraft's net.minecraft.world.item.CreativeModeTab: only what ordu calls, written from its calls.
package net.minecraft.world.item;

public class CreativeModeTab {
    public static class TabVisibility {
    }
}
