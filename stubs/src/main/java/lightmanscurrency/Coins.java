// Stand-in for Lightman's Currency's coin items: the six coins, registered as lightmanscurrency:coin_<metal> (the mod itself is not loaded).
package lightmanscurrency;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

public class Coins {
    /** Host: the loader calls this once. */
    public static void register() {
        for (String metal : new String[] {"netherite", "diamond", "emerald", "gold", "iron", "copper"}) {
            ForgeRegistries.ITEMS.register(ResourceLocation.fromNamespaceAndPath("lightmanscurrency", "coin_" + metal), new Item(new Item.Properties()));
        }
    }
}
