/*
 * Carries flag data from server to client on one Forge SimpleChannel with six message types.
 * kaydet registers each type under a fixed id with an encoder, a decoder and a main-thread
 * handler. Each handler forwards to a static consumer that starts as a no-op and is replaced on
 * the client through the istemci setters. The server sends through the Gonder helpers, and at
 * login each player gets the full pattern map followed by every pattern image.
 */
package com.fennolor.ordu.bayrak;

import com.fennolor.ordu.veri.OrduVeri;

import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Sunucudan istemciye giden bayrak paketleri: desen haritası, desen resimleri,
 * sancak taşıyıcıları, kılavuz kitabı, panel ve çarşı bilgisi.
 */
public final class BayrakAg {
    /**
     * Both sides must present this same string, because the accept checks are plain equality; a
     * peer with any other version is refused.
     */
    private static final String SURUM = "5";
    private static final SimpleChannel KANAL = NetworkRegistry.newSimpleChannel(
        ResourceLocation.fromNamespaceAndPath("ordu", "bayrak"),
        () -> SURUM, SURUM::equals, SURUM::equals);

    public record Resim(String ad, byte[] png) {
        /**
         * The name is limited to 251 characters, and on read the image bytes are limited to
         * Desenler.AZAMI_DOSYA.
         */
        void yaz(FriendlyByteBuf b) { b.m_130072_(ad, 251); b.m_130087_(png); }
        static Resim oku(FriendlyByteBuf b) { return new Resim(b.m_130136_(251), b.m_130101_(Desenler.AZAMI_DOSYA)); }
    }

    /**
     * temizle is sent as true with the full map at login and as false with broadcasts from
     * haritaGonder.
     */
    public record Harita(CompoundTag desenler, boolean temizle) {
        void yaz(FriendlyByteBuf b) { b.m_130079_(desenler); b.writeBoolean(temizle); }
        static Harita oku(FriendlyByteBuf b) { return new Harita(b.m_130260_(), b.readBoolean()); }
    }

    public record Tasiyici(UUID kimlik, String ulke, boolean aktif, ItemStack sancak) {
        void yaz(FriendlyByteBuf b) {
            b.m_130077_(kimlik);
            // Country names are capped at 256 characters on both write and read.
            b.m_130072_(ulke, 256);
            b.writeBoolean(aktif);
            b.m_130055_(sancak);
        }
        static Tasiyici oku(FriendlyByteBuf b) {
            // Fields are read in the order they were written, so reordering them on one side alone
            // breaks decoding.
            return new Tasiyici(b.m_130259_(), b.m_130136_(256), b.readBoolean(), b.m_130267_());
        }
    }

    public record Panel(long kese, long hazine, boolean degistir) {
        void yaz(FriendlyByteBuf b) { b.m_130103_(kese); b.m_130103_(hazine); b.writeBoolean(degistir); }
        static Panel oku(FriendlyByteBuf b) { return new Panel(b.m_130258_(), b.m_130258_(), b.readBoolean()); }
    }

    /**
     * These defaults are no-ops, so a message that arrives where no client setter has run is
     * ignored.
     */
    private static Consumer<Panel> panel = p -> {};
    private static Consumer<Resim> resim = p -> {};
    private static Consumer<Harita> harita = p -> {};
    private static Consumer<Tasiyici> tasiyici = p -> {};
    private static Consumer<CompoundTag> carsi = p -> {};
    private static BiConsumer<ItemStack, Integer> kilavuz = (k, s) -> {};

    /**
     * Kept private; only kilavuzGonder builds it.
     */
    private record Kilavuz(ItemStack kitap, int sayfa) {
        void yaz(FriendlyByteBuf b) { b.m_130055_(kitap); b.m_130130_(sayfa); }
        static Kilavuz oku(FriendlyByteBuf b) { return new Kilavuz(b.m_130267_(), b.m_130242_()); }
    }

    /**
     * Kept private; only carsiGonder builds it.
     */
    private record CarsiBilgisi(CompoundTag veri) {
        void yaz(FriendlyByteBuf b) { b.m_130079_(veri); }
        static CarsiBilgisi oku(FriendlyByteBuf b) {
            CompoundTag veri = b.m_130260_();
            // A null tag from the buffer becomes an empty one, so the carsi consumer is never
            // handed null.
            return new CarsiBilgisi(veri == null ? new CompoundTag() : veri);
        }
    }

    private BayrakAg() {}

    public static void istemci(Consumer<Resim> r, Consumer<Harita> h, Consumer<Tasiyici> t) {
        resim = r; harita = h; tasiyici = t;
    }

    public static void istemciKilavuzu(BiConsumer<ItemStack, Integer> ac) {
        kilavuz = ac;
    }

    public static void istemciPaneli(Consumer<Panel> al) {
        panel = al;
    }

    public static void istemciCarsi(Consumer<CompoundTag> al) {
        carsi = al;
    }

    /**
     * Must be called once before anything is sent. The numbers 0 to 5 are the wire ids, so both
     * sides must register the same type under each id.
     */
    public static void kaydet() {
        KANAL.messageBuilder(Harita.class, 0, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(Harita::yaz).decoder(Harita::oku)
            .consumerMainThread((p, c) -> harita.accept(p)).add();
        KANAL.messageBuilder(Resim.class, 1, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(Resim::yaz).decoder(Resim::oku)
            .consumerMainThread((p, c) -> resim.accept(p)).add();
        KANAL.messageBuilder(Tasiyici.class, 2, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(Tasiyici::yaz).decoder(Tasiyici::oku)
            .consumerMainThread((p, c) -> tasiyici.accept(p)).add();
        KANAL.messageBuilder(Kilavuz.class, 3, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(Kilavuz::yaz).decoder(Kilavuz::oku)
            .consumerMainThread((p, c) -> kilavuz.accept(p.kitap(), p.sayfa())).add();
        KANAL.messageBuilder(Panel.class, 4, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(Panel::yaz).decoder(Panel::oku)
            .consumerMainThread((p, c) -> panel.accept(p)).add();
        KANAL.messageBuilder(CarsiBilgisi.class, 5, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(CarsiBilgisi::yaz).decoder(CarsiBilgisi::oku)
            .consumerMainThread((p, c) -> carsi.accept(p.veri())).add();
    }

    /**
     * Each of these helpers sends to one player only.
     */
    public static void carsiGonder(ServerPlayer p, CompoundTag katalog) {
        KANAL.send(PacketDistributor.PLAYER.with(() -> p), new CarsiBilgisi(katalog));
    }

    public static void panelGonder(ServerPlayer p, long kese, long hazine, boolean degistir) {
        KANAL.send(PacketDistributor.PLAYER.with(() -> p), new Panel(kese, hazine, degistir));
    }

    public static void kilavuzGonder(ServerPlayer p, ItemStack kitap, int sayfa) {
        KANAL.send(PacketDistributor.PLAYER.with(() -> p), new Kilavuz(kitap, sayfa));
    }

    @SubscribeEvent
    public static void giris(PlayerEvent.PlayerLoggedInEvent e) {
        if (e.getEntity() instanceof ServerPlayer p) desenGonder(p);
    }

    private static void desenGonder(ServerPlayer p) {
        // Sends the map first with temizle true, then one Resim packet per stored image.
        KANAL.send(PacketDistributor.PLAYER.with(() -> p),
            new Harita(OrduVeri.al(p.f_8924_).desenHaritasi(), true));
        Desenler.hepsi().forEach((ad, png) ->
            KANAL.send(PacketDistributor.PLAYER.with(() -> p), new Resim(ad, png)));
    }

    public static void tumDesenleriGonder(MinecraftServer s) {
        // Repeats the login send for every online player.
        s.m_6846_().m_11314_().forEach(BayrakAg::desenGonder);
    }

    public static void haritaGonder(MinecraftServer s) {
        // Only the map goes to all players, with temizle false; images are not sent again.
        KANAL.send(PacketDistributor.ALL.noArg(), new Harita(OrduVeri.al(s).desenHaritasi(), false));
    }

    /** İzleyen verilmişse yalnız ona, yoksa varlığı izleyenlere ve varlığın kendisine gönderir. */
    static void tasiyiciGonder(LivingEntity vucut, Tasiyici anlik, ServerPlayer odak) {
        if (odak != null) KANAL.send(PacketDistributor.PLAYER.with(() -> odak), anlik);
        else KANAL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> vucut), anlik);
    }
}
