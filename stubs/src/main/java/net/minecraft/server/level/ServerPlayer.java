// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer: a player on the host server. Messages print as
// "[name] text" ("[name] (actionbar) text" for the action bar); teleports across levels post Forge's travel and
// changed-dimension events; menus open through openMenu; death respawns the player on the next tick.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.OptionalInt;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.stats.Stat;
import net.minecraft.stats.Stats;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this);
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode(this);
    private final ServerStatsCounter stats = new ServerStatsCounter();
    private static final Stat<ResourceLocation> PLAY_TIME = Stats.f_12988_.m_12902_(Stats.f_144255_);
    private Component displayName, tabListName;
    private boolean disconnected;
    private int menuId;
    private final java.util.Set<net.minecraft.world.entity.Entity> tracked = new java.util.HashSet<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.f_8924_ = server;
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
    public ServerStatsCounter m_8951_() { return stats; }
    /** getRespawnPosition: no bed or anchor sets one here. */
    public BlockPos m_8961_() { return null; }
    public boolean m_9232_() { return disconnected; }
    /** Host: marks the player as gone (PlayerList.leave). */
    public void disconnect() { disconnected = true; }
    @Override public boolean m_7500_() { return f_8941_.m_9290_() == GameType.CREATIVE; }
    @Override public boolean m_5833_() { return f_8941_.m_9290_() == GameType.SPECTATOR; }
    @Override public boolean m_20310_(int level) { return f_8924_.m_6846_().permission(m_36316_()) >= level; }
    public CommandSourceStack m_20203_() { return new CommandSourceStack(f_8924_, this, f_8924_.m_6846_().permission(m_36316_()), m_6302_()); }

    /** Host: the latest chat messages this player received, newest first (the console can click their links). */
    public final java.util.Deque<Component> received = new java.util.ArrayDeque<>();
    public void m_213846_(Component c) {
        Main.print("[" + m_6302_() + "] " + c.getString());
        received.addFirst(c);
        if (received.size() > 30) received.removeLast();
    }
    @Override public void m_5661_(Component c, boolean actionBar) {
        if (actionBar) Main.print("[" + m_6302_() + "] (actionbar) " + c.getString());
        else m_213846_(c);
    }

    // Forge's display names: NameFormat and TabListNameFormat decide them.
    @Override public Component m_5446_() { if (displayName == null) refreshDisplayName(); return displayName; }
    public Component m_8957_() { return tabListName; }
    public void refreshDisplayName() {
        PlayerEvent.NameFormat e = new PlayerEvent.NameFormat(this, m_7755_());
        MinecraftForge.EVENT_BUS.post(e);
        displayName = e.getDisplayname();
    }
    public void refreshTabListName() {
        PlayerEvent.TabListNameFormat e = new PlayerEvent.TabListNameFormat(this);
        MinecraftForge.EVENT_BUS.post(e);
        tabListName = e.getDisplayName();
    }

    /** Host: where a player gets to, the chunks within view distance load. */
    @Override public void m_6034_(double x, double y, double z) {
        super.m_6034_(x, y, z);
        if (m_9236_() instanceof ServerLevel l) l.m_7726_().playerAt(m_146902_());
    }

    /** teleportTo another level: EntityTravelToDimensionEvent (cancelled stays), move, PlayerChangedDimensionEvent. */
    public void m_8999_(ServerLevel to, double x, double y, double z, float yRot, float xRot) {
        ServerLevel from = m_284548_();
        if (to == from) { m_8127_(); m_7678_(x, y, z, yRot, xRot); return; }
        if (MinecraftForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(this, to.m_46472_()))) return;
        m_8127_();
        setLevel(to);
        m_7678_(x, y, z, yRot, xRot);
        to.m_7967_(this);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from.m_46472_(), to.m_46472_()));
    }

    /** openMenu: the menu becomes the open one; the local client shows its screen, others print it; then the non-empty
     *  slots that are not the player's own inventory. */
    public OptionalInt m_5893_(MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        if (f_36096_ != f_36095_) m_6915_();
        menuId = menuId % 100 + 1;
        AbstractContainerMenu menu = provider.m_7208_(menuId, m_150109_(), this);
        if (menu == null) return OptionalInt.empty();
        f_36096_ = menu;
        boolean local = net.minecraft.client.Minecraft.m_91087_().boundPlayer() == this;
        String who = local ? "[client] screen " : "[" + m_6302_() + "] (menu) ";
        Main.print(who + (local ? "ContainerScreen " : "") + provider.m_5446_().getString());
        for (int i = 0; i < menu.slots.size(); i++) {
            ItemStack st = menu.slots.get(i).get();
            if (menu.slots.get(i).container() != m_150109_() && !st.m_41619_())
                Main.print(who + "slot " + i + ": " + st.m_41613_() + " " + ForgeRegistries.ITEMS.getKey(st.m_41720_()));
        }
        return OptionalInt.of(menuId);
    }

    /** Each tick: play time, and StartTracking for entities of this level that came within 80 blocks. */
    @Override public void tick() {
        super.tick();
        stats.set(PLAY_TIME, stats.m_13015_(PLAY_TIME) + 1);
        tracked.removeIf(e -> e.m_213877_() || e.m_9236_() != m_9236_() || e.m_20280_(this) > 80 * 80);
        java.util.List<net.minecraft.world.entity.Entity> all = new java.util.ArrayList<>();
        m_284548_().m_8583_().forEach(all::add);
        for (var e : all)
            if (e != this && !e.m_213877_() && e.m_20280_(this) <= 80 * 80 && tracked.add(e))
                MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(this, e));
    }

    @Override protected void afterDeath() { f_8924_.execute(() -> f_8924_.m_6846_().m_11236_(this, false)); }

    /** restoreFrom: what a new player object keeps from the old one (Forge keeps the PlayerPersisted data). */
    public void m_9015_(ServerPlayer old, boolean keepEverything) {
        CompoundTag t = old.m_20240_(new CompoundTag());
        if (keepEverything) m_20258_(t);
        else {
            m_20084_(old.m_20148_());
            if (old.getPersistentData().m_128441_("PlayerPersisted"))
                getPersistentData().m_128365_("PlayerPersisted", old.getPersistentData().m_128469_("PlayerPersisted"));
        }
        f_8941_.setGameMode(old.f_8941_.m_9290_());
        stats.set(PLAY_TIME, old.stats.m_13015_(PLAY_TIME));
    }

    @Override protected void m_7380_(CompoundTag t) {
        super.m_7380_(t);
        t.m_128359_("Dimension", m_9236_().m_46472_().m_135782_().toString());
        t.m_128405_("playerGameType", f_8941_.m_9290_().ordinal());
        t.m_128405_("PlayTime", stats.m_13015_(PLAY_TIME));
    }
    @Override protected void m_7378_(CompoundTag t) {
        super.m_7378_(t);
        f_8941_.setGameMode(GameType.values()[t.m_128451_("playerGameType")]);
        stats.set(PLAY_TIME, t.m_128451_("PlayTime"));
    }
}
