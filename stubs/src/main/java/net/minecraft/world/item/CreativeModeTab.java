// Stand-in for Minecraft's net.minecraft.world.item.CreativeModeTab: as the creative-tab contents event uses it.
package net.minecraft.world.item;

public class CreativeModeTab {
    public enum TabVisibility { PARENT_AND_SEARCH_TABS, PARENT_TAB_ONLY, SEARCH_TAB_ONLY }
}
