// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer: only what ordu calls, written from its calls; it mirrors the bound ServerPlayer (UUID, name, level, position, rotation, inventory).
package net.minecraft.client.player;

import net.minecraft.network.chat.Component;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;

public class LocalPlayer extends AbstractClientPlayer {
    private final ServerPlayer server;

    public LocalPlayer(ServerPlayer server) {
        super(server.m_9236_(), server.m_36316_());
        this.server = server;
        sync();
    }

    /** Host: copies the server player's level, position and rotation. */
    public void sync() {
        setLevel(server.m_9236_());
        m_7678_(server.m_20185_(), server.m_20186_(), server.m_20189_(), server.m_146908_(), server.m_146909_());
    }

    @Override
    public Inventory m_150109_() { return server.m_150109_(); }

    @Override
    public boolean m_7500_() { return server.m_7500_(); }

    @Override
    public boolean m_5833_() { return server.m_5833_(); }

    /** displayClientMessage: shown to this player, in the action bar when asked. */
    public void m_5661_(Component message, boolean actionBar) {
        Main.print("[" + m_6302_() + "] " + (actionBar ? "(actionbar) " : "") + message.getString());
    }
}
