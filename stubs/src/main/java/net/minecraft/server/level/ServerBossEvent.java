// Stand-in for Minecraft's net.minecraft.server.level.ServerBossEvent: a boss bar shown to a set of players. Each
// player it is shown to prints "[name] (bossbar) <name> <progress>" when it is added and whenever that line changes.
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.server.Main;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private String shown;

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) { super(name, color, overlay); }

    private String line() { return name.getString() + " " + String.format(Locale.ROOT, "%.2f", progress); }
    private void show(ServerPlayer p) { shown = line(); Main.print("[" + p.m_6302_() + "] (bossbar) " + line()); }
    private void changed() {
        if (line().equals(shown)) return;
        shown = line();
        players.forEach(this::show);
    }

    @Override public void m_6456_(Component c) { super.m_6456_(c); changed(); }
    @Override public void m_142711_(float p) { super.m_142711_(p); changed(); }
    public void m_6543_(ServerPlayer p) { if (players.add(p)) show(p); }
    public void m_6539_(ServerPlayer p) { players.remove(p); }
    public void m_7706_() { players.clear(); }
}
