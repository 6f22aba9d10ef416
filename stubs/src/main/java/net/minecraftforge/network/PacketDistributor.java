// Stand-in for Forge's net.minecraftforge.network.PacketDistributor: only what ordu calls, written from its calls.
package net.minecraftforge.network;

import java.util.function.BiPredicate;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** Which players a server-to-client message reaches; the host only delivers to the bound local player. */
public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>((p, to) -> p == to);
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>((v, to) -> true);
    /** Tracking here: the player is in the entity's level. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF =
            new PacketDistributor<>((e, to) -> e == to || e.m_9236_() == to.m_9236_());

    private final BiPredicate<T, ServerPlayer> reaches;

    private PacketDistributor(BiPredicate<T, ServerPlayer> reaches) {
        this.reaches = reaches;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(to -> reaches.test(input.get(), to));
    }

    public PacketTarget noArg() {
        return with(() -> null);
    }

    public static class PacketTarget {
        /** Host: whether the message goes to this player. */
        public final Predicate<ServerPlayer> reaches;

        PacketTarget(Predicate<ServerPlayer> reaches) {
            this.reaches = reaches;
        }
    }
}
