// Stand-in for Forge's net.minecraftforge.network.NetworkRegistry: only what ordu calls, written from its calls.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    /**
     * The local client and the server run the same mod, so both offer version.get(); the channel
     * carries messages only when the client and the server predicates both accept it.
     */
    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version,
            Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        String v = version.get();
        return new SimpleChannel(clientAcceptedVersions.test(v) && serverAcceptedVersions.test(v));
    }
}
