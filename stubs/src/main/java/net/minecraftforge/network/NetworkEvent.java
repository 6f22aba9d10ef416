// Stand-in for Forge's net.minecraftforge.network.NetworkEvent: only its Context, as ordu's consumers read it.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        /** The sending player for a client-to-server message; null on the client side. */
        public ServerPlayer getSender() { return sender; }
    }
}
