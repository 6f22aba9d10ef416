/*
 * Carries command traffic between client and server over one versioned Forge channel. Clients send
 * Istek packets, which the server hands to Taburlar on its main thread together with the sending
 * player. The server answers with Cevap packets, which go to whatever consumer the client
 * registered through istemci. Both message types are registered once, during common setup.
 */
package com.fennolor.ordu.komuta;

import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Komuta kanalı: istemci bir Istek yollar, sunucu onu Taburlar üzerinden işler
 * ve gerekirse Cevap döner.
 */
public final class KomutaAg {

    /**
     * Both sides accept only this exact string, so a client and server with different values are
     * refused a connection.
     */
    private static final String SURUM = "1";
    /** Seçili taburu olmayan istekler için. */
    private static final UUID BOS = new UUID(0, 0);

    private static final SimpleChannel KANAL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("ordu", "komuta"),
            () -> SURUM, SURUM::equals, SURUM::equals);

    /**
     * Istek carries this enum as part of its wire data. Adding or reordering constants changes
     * what both sides read, so SURUM should change with it.
     */
    public enum Tur {
        LISTE,
        ETKIN,
        YENI,
        ATA,
        ATA_YAKIN,
        TAKIP,
        DUR,
        SEFER,
        KALELER,
        DAGIT,
        NOBET
    }

    /** varlik -1 olabildiği için bir fazlasıyla yazılır. */
    public record Istek(Tur tur, UUID grup, String metin, int x, int z, int varlik) {

        public static Istek basit(Tur tur) {
            return new Istek(tur, BOS, "", 0, 0, -1);
        }

        public static Istek grup(Tur tur, UUID grup) {
            return new Istek(tur, grup, "", 0, 0, -1);
        }

        /**
         * Field order here must match oku exactly. metin is limited to 32 characters on both write
         * and read.
         */
        void yaz(FriendlyByteBuf b) {
            b.m_130068_(tur);
            b.m_130077_(grup);
            b.m_130072_(metin, 32);
            b.writeInt(x);
            b.writeInt(z);
            // Written as a variable-length integer, which only encodes non-negative values well.
            b.m_130130_(varlik + 1);
        }

        static Istek oku(FriendlyByteBuf b) {
            return new Istek(b.m_130066_(Tur.class), b.m_130259_(), b.m_130136_(32),
                    b.readInt(), b.readInt(), b.m_130242_() - 1);
        }
    }

    /** tur ile anahtarlı. */
    public record Cevap(String tur, CompoundTag veri) {

        void yaz(FriendlyByteBuf b) {
            b.m_130072_(tur, 16);
            b.m_130079_(veri);
        }

        /**
         * A missing tag becomes an empty one, so client handlers never receive a null veri.
         */
        static Cevap oku(FriendlyByteBuf b) {
            String t = b.m_130136_(16);
            CompoundTag v = b.m_130260_();
            return new Cevap(t, v == null ? new CompoundTag() : v);
        }
    }

    /**
     * No-op until the client registers a handler, so responses arriving before that are silently
     * dropped.
     */
    private static Consumer<Cevap> istemci = c -> {};

    private KomutaAg() {}

    public static void istemci(Consumer<Cevap> c) {
        istemci = c;
    }

    // --- istemci yardımcıları ---

    public static void gonder(Istek i) {
        KANAL.sendToServer(i);
    }

    // --- sunucu yardımcıları ---

    static void gonder(ServerPlayer p, String tur, CompoundTag veri) {
        KANAL.send(PacketDistributor.PLAYER.with(() -> p), new Cevap(tur, veri));
    }

    @Mod.EventBusSubscriber(modid = "ordu", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Kurulum {
        private Kurulum() {}

        @SubscribeEvent
        public static void kur(FMLCommonSetupEvent e) {
            // Registration is deferred to the main thread. Ids 0 and 1 must stay distinct and
            // identical on both sides.
            e.enqueueWork(() -> {
                KANAL.messageBuilder(Istek.class, 0, NetworkDirection.PLAY_TO_SERVER)
                        .encoder(Istek::yaz).decoder(Istek::oku)
                        .consumerMainThread((m, ctx) -> {
                            ServerPlayer p = ctx.get().getSender();
                            // The sender is null when the packet did not come from a player, and
                            // such requests are ignored.
                            if (p != null) Taburlar.istek(p, m);
                        }).add();
                KANAL.messageBuilder(Cevap.class, 1, NetworkDirection.PLAY_TO_CLIENT)
                        .encoder(Cevap::yaz).decoder(Cevap::oku)
                        .consumerMainThread((m, ctx) -> istemci.accept(m)).add();
            });
        }
    }
}
