// Stand-in for Minecraft's net.minecraft.world.item.enchantment.EnchantmentHelper: levels read from a stack's
// Enchantments list ({id, lvl} entries).
package net.minecraft.world.item.enchantment;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

public class EnchantmentHelper {
    /** getItemEnchantmentLevel */
    public static int m_44843_(Enchantment e, ItemStack st) {
        if (st.m_41783_() == null) return 0;
        ListTag l = st.m_41783_().m_128437_("Enchantments", Tag.TAG_COMPOUND);
        for (int i = 0; i < l.size(); i++) {
            CompoundTag t = l.m_128728_(i);
            if (e.id.equals(t.m_128461_("id"))) return t.m_128451_("lvl");
        }
        return 0;
    }
}
