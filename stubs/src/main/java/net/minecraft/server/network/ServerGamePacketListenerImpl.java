// Stand-in for Minecraft's net.minecraft.server.network.ServerGamePacketListenerImpl: a player's connection.
// send prints titles and subtitles as "[name] (title) text" and hands every packet to the local client when this
// player is the one bound to it.
package net.minecraft.server.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer f_9743_;

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.f_9743_ = player; }

    public void m_9829_(Packet<?> packet) {
        if (packet instanceof ClientboundSetTitleTextPacket t) Main.print("[" + f_9743_.m_6302_() + "] (title) " + t.text().getString());
        if (packet instanceof ClientboundSetSubtitleTextPacket t) Main.print("[" + f_9743_.m_6302_() + "] (subtitle) " + t.text().getString());
        Minecraft mc = Minecraft.m_91087_();
        if (mc.boundPlayer() == f_9743_) mc.receive(packet);
    }
}
