// Stand-in for Minecraft's net.minecraft.world.item.crafting.Recipe: a recipe with an id and a result.
package net.minecraft.world.item.crafting;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public interface Recipe<C extends Container> {
    ResourceLocation m_6423_();
    /** getResultItem */
    ItemStack m_8043_(RegistryAccess access);
}
