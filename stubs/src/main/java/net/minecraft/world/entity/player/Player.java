// Stand-in for Minecraft's net.minecraft.world.entity.player.Player: profile, inventory (hands and armour live in
// it), open menu, drop/toss, attack and entity interaction with Forge's events, death drops, NBT.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public abstract class Player extends LivingEntity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory(this);
    private final net.minecraft.world.SimpleContainer enderChest = new net.minecraft.world.SimpleContainer(27);
    public final AbstractContainerMenu f_36095_ = new AbstractContainerMenu(null, 0) {
        @Override public boolean m_6875_(Player p) { return true; }
    };
    public AbstractContainerMenu f_36096_ = f_36095_;

    protected Player(Level level, GameProfile profile) {
        super(EntityType.f_20532_, level);
        this.profile = profile;
        this.uuid = profile.getId();
        m_21051_(Attributes.f_22279_).m_22100_(0.1);
    }

    public GameProfile m_36316_() { return profile; }
    public Inventory m_150109_() { return inventory; }
    public net.minecraft.world.SimpleContainer m_36327_() { return enderChest; }
    @Override public Component m_7755_() { return Component.m_237113_(profile.getName()); }
    @Override public String m_6302_() { return profile.getName(); }
    public abstract boolean m_7500_();
    public abstract boolean m_5833_();
    public boolean m_20310_(int level) { return false; }
    /** displayClientMessage: server players show it (ServerPlayer); others have no screen. */
    public void m_5661_(Component c, boolean actionBar) {}

    @Override public ItemStack m_6844_(EquipmentSlot s) {
        return s == EquipmentSlot.MAINHAND ? inventory.m_36056_() : s == EquipmentSlot.OFFHAND ? inventory.f_35976_.get(0)
                : inventory.f_35975_.get(s.armorIndex());
    }
    @Override public void m_8061_(EquipmentSlot s, ItemStack st) {
        if (s == EquipmentSlot.MAINHAND) inventory.f_35974_.set(inventory.f_35977_, st);
        else if (s == EquipmentSlot.OFFHAND) inventory.f_35976_.set(0, st);
        else inventory.f_35975_.set(s.armorIndex(), st);
    }

    /** drop: a thrown stack (ItemTossEvent; cancelled means nothing is dropped and null returned). */
    public ItemEntity m_36176_(ItemStack st, boolean retainOwnership) {
        if (st.m_41619_()) return null;
        // retainOwnership is ignored and the item gets no throw motion, unlike Minecraft's drop,
        // which sets the thrower when the flag is true and throws the item forward.
        ItemEntity e = new ItemEntity(m_9236_(), m_20185_(), m_20186_() + m_20192_() - 0.3, m_20189_(), st);
        e.m_32010_(40);
        if (MinecraftForge.EVENT_BUS.post(new ItemTossEvent(e, this))) return null;
        m_9236_().m_7967_(e);
        return e;
    }

    /** Host: the Q key (all: Ctrl+Q): one of the selected stack, or all of it, leaves the inventory and is thrown. */
    public ItemEntity dropHeld(boolean all) {
        ItemStack st = inventory.m_36056_();
        return m_36176_(st.m_41620_(all ? st.m_41613_() : 1), false);
    }

    /** hasCorrectToolForDrops: blocks that need no tool drop with anything; others need a fitting tool. */
    public boolean m_36298_(BlockState s) { return !s.m_60834_() || inventory.m_36056_().m_41735_(s); }

    public void m_6915_() { f_36096_.m_6877_(this); f_36096_ = f_36095_; }

    /** attack: the main-hand blow for the attack damage attribute. */
    public void m_5706_(Entity target) {
        // No AttackEntityEvent is posted, and no attack cooldown, critical hit, enchantment or
        // knockback applies, unlike Minecraft's attack under Forge.
        if (target instanceof LivingEntity l) l.m_6469_(new DamageSource("player", this, this), (float) m_21133_(Attributes.f_22281_));
    }

    /** interactOn: Forge's EntityInteract (cancelled gives its result). */
    public InteractionResult m_36157_(Entity target, InteractionHand hand) {
        PlayerInteractEvent.EntityInteract e = new PlayerInteractEvent.EntityInteract(this, hand, target);
        if (MinecraftForge.EVENT_BUS.post(e)) return e.getCancellationResult();
        // Returns PASS without calling the target's interact or the held item's
        // interactLivingEntity, which Minecraft's interactOn tries next.
        return InteractionResult.PASS;
    }

    @Override protected void dropDeathLoot(DamageSource src) {
        // Drops everything whatever the keepInventory rule says, unlike Minecraft, where that rule
        // keeps the inventory.
        for (int i = 0; i < inventory.m_6643_(); i++) if (!inventory.m_8020_(i).m_41619_()) {
            m_19983_(inventory.m_8020_(i));
            inventory.m_6836_(i, ItemStack.f_41583_);
        }
    }
    @Override protected void afterDeath() {}

    @Override protected void m_7380_(CompoundTag t) {
        super.m_7380_(t);
        t.m_128365_("Inventory", inventory.saveItems());
        t.m_128405_("SelectedItemSlot", inventory.f_35977_);
        t.m_128365_("EnderItems", enderChest.saveItems());
    }
    @Override protected void m_7378_(CompoundTag t) {
        super.m_7378_(t);
        inventory.loadItems(t.m_128437_("Inventory", Tag.TAG_COMPOUND));
        inventory.f_35977_ = t.m_128451_("SelectedItemSlot");
        enderChest.loadItems(t.m_128437_("EnderItems", Tag.TAG_COMPOUND));
    }
}
