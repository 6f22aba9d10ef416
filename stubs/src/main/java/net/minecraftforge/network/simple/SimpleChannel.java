// Stand-in for Forge's net.minecraftforge.network.simple.SimpleChannel: only what ordu calls, written from its calls.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Each message is written (discriminator, then the encoder) into a FriendlyByteBuf and read back
 * (discriminator, decoder) before its consumer runs, on the one host thread. Server to client
 * reaches only the player bound to the local client; client to server comes from that player and is
 * handled in the server's next tick.
 */
public class SimpleChannel {
    private final boolean open;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byId = new HashMap<>();

    public SimpleChannel(boolean versionsAccepted) {
        this.open = versionsAccepted;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, new Message<>(type, id, direction));
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        ServerPlayer bound = Minecraft.m_91087_().boundPlayer();
        if (bound != null && target.reaches.test(bound)) deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
    }

    /** The server reads it on its own thread, with the tasks of its next tick, as a packet off the wire. */
    public <M> void sendToServer(M message) {
        ServerPlayer bound = Minecraft.m_91087_().boundPlayer();
        if (bound != null) bound.f_8924_.execute(() -> deliver(message, NetworkDirection.PLAY_TO_SERVER, bound));
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        if (!open) return;
        Message<M> out = (Message<M>) byType.get(message.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.m_130130_(out.id);
        out.encoder.accept(message, buf);
        Message<Object> in = (Message<Object>) byId.get(buf.m_130242_());
        // A message registered for the other direction is refused by the receiving side.
        if (in.direction != direction) return;
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        in.consumer.accept(in.decoder.apply(buf), () -> context);
    }

    private static final class Message<M> {
        final Class<M> type;
        final int id;
        final NetworkDirection direction;
        BiConsumer<M, FriendlyByteBuf> encoder;
        Function<FriendlyByteBuf, M> decoder;
        BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        Message(Class<M> type, int id, NetworkDirection direction) {
            this.type = type;
            this.id = id;
            this.direction = direction;
        }
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Message<M> message;

        MessageBuilder(SimpleChannel channel, Message<M> message) {
            this.channel = channel;
            this.message = message;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            message.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            message.decoder = decoder;
            return this;
        }

        /** The consumer runs at once: the host has one thread, which is the main thread. */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            message.consumer = consumer;
            return this;
        }

        public void add() {
            channel.byType.put(message.type, message);
            channel.byId.put(message.id, message);
        }
    }
}
