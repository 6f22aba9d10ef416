// Stand-in for Minecraft's net.minecraft.world.item.ItemStack: an item, a count and an optional NBT tag (its
// hover name lives in display.Name as chat JSON), saved as {id, Count, tag}.
package net.minecraft.world.item;

import java.util.Objects;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) { this.item = item == null ? null : item.m_5456_(); this.count = count; }

    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }
    public boolean m_41619_() { return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0; }
    public int m_41613_() { return m_41619_() ? 0 : count; }
    public void m_41764_(int n) { count = n; }
    public void m_41769_(int n) { count += n; }
    public void m_41774_(int n) { count -= n; }
    /** split: takes up to n off this stack into a new one. */
    public ItemStack m_41620_(int n) {
        int k = Math.min(n, m_41613_());
        ItemStack out = m_255036_(k);
        m_41774_(k);
        return out;
    }
    public int m_41741_() { return m_41720_().m_41459_(); }
    public boolean m_150930_(Item i) { return m_41720_() == i; }
    public boolean m_204117_(TagKey<Item> t) { return t.contains(ForgeRegistries.ITEMS.getKey(m_41720_())); }
    public boolean m_41735_(BlockState s) { return m_41720_().m_8096_(s); }

    public CompoundTag m_41783_() { return tag; }
    public CompoundTag m_41784_() { return tag == null ? tag = new CompoundTag() : tag; }
    public void m_41751_(CompoundTag t) { tag = t; }
    /** getOrCreateTagElement */
    public CompoundTag m_41698_(String key) {
        if (!m_41784_().m_128441_(key)) tag.m_128365_(key, new CompoundTag());
        return tag.m_128469_(key);
    }
    public Component m_41786_() {
        CompoundTag d = tag == null ? null : tag.m_128469_("display");
        // A Name that fails to parse is not caught here, whereas Minecraft removes it and falls
        // back to the item's name.
        if (d != null && d.m_128441_("Name")) return Component.Serializer.m_130701_(d.m_128461_("Name"));
        return m_41720_().m_41466_();
    }
    public boolean m_41788_() { return tag != null && tag.m_128469_("display").m_128441_("Name"); }
    /** getRarity: the host's items are common, enchanted ones rare. */
    public Rarity m_41791_() { return tag != null && tag.m_128441_("Enchantments") ? Rarity.RARE : Rarity.COMMON; }
    /**
     * A null name is handed to the serializer, where Minecraft instead removes display.Name.
     */
    public ItemStack m_41714_(Component name) { m_41698_("display").m_128359_("Name", Component.Serializer.m_130703_(name)); return this; }

    public ItemStack m_41777_() { return m_255036_(m_41613_()); }
    public ItemStack m_255036_(int n) {
        if (m_41619_()) return f_41583_;
        ItemStack c = new ItemStack(item, n);
        if (tag != null) c.tag = tag.m_6426_();
        return c;
    }
    /** isSameItemSameTags */
    public static boolean m_150942_(ItemStack a, ItemStack b) { return a.m_150930_(b.m_41720_()) && Objects.equals(a.tag, b.tag); }
    /** matches: same item, count and tag */
    public static boolean m_41728_(ItemStack a, ItemStack b) { return a.m_41619_() && b.m_41619_() || m_150942_(a, b) && a.m_41613_() == b.m_41613_(); }

    public CompoundTag m_41739_(CompoundTag t) {
        t.m_128359_("id", ForgeRegistries.ITEMS.getKey(m_41720_()).toString());
        // Count is written as an int, where Minecraft writes a byte.
        t.m_128405_("Count", m_41613_());
        if (tag != null) t.m_128365_("tag", tag.m_6426_());
        return t;
    }
    /** of: the stack saved by save (air for an unknown id). */
    public static ItemStack m_41712_(CompoundTag t) {
        ItemStack s = new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(t.m_128461_("id"))), t.m_128451_("Count"));
        // The saved tag is taken without the copy Minecraft makes of it.
        if (t.m_128441_("tag")) s.tag = t.m_128469_("tag");
        return s;
    }

    @Override public String toString() { return m_41613_() + " " + m_41720_(); }
}
