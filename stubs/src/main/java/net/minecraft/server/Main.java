// Stand-in for Minecraft's dedicated-server main (net.minecraft.server.Main): the host's start and its
// console. Every line the host shows (what a player receives, what the local client opens or draws,
// console feedback) goes through print, so tests can read it.
package net.minecraft.server;

import com.talhanation.recruits.ClaimEvents;
import com.talhanation.recruits.FactionEvents;
import com.talhanation.recruits.RecruitEvents;
import com.talhanation.recruits.world.RecruitsDiplomacyManager.DiplomacyStatus;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class Main {
    /** Extra readers of the host's output (tests add one). */
    public static final List<Consumer<String>> LISTENERS = new CopyOnWriteArrayList<>();

    public static void print(String line) {
        System.out.println(line);
        for (Consumer<String> l : LISTENERS) l.accept(line);
    }

    /** Starts the server on the given directory (default {@code run}) and reads console lines until stop. */
    public static void main(String[] args) throws Exception {
        MinecraftServer server = new MinecraftServer(Path.of(args.length > 0 ? args[0] : "run"));
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) run(server, line);
        server.stop();
    }

    /**
     * One console line: {@code /<command>} as the console; {@code <player> /<command>} as that player, who
     * joins first if needed; {@code tick <n>}; {@code op <player>}; {@code relation <team> <team>
     * ally|enemy|neutral}; and what a player does by hand or in Recruits' screens: {@code <player> join},
     * {@code leave}, {@code move <x> <y> <z> [dimension]}, {@code team <name>}, {@code hire <n> <kind>
     * <group>}, {@code claim}, {@code give <item> [count]}, {@code key <name> [shift]}, {@code interact [sneak]}
     * (right click on the nearest other entity, sneaking if asked).
     */
    public static void run(MinecraftServer server, String line) {
        String[] w = line.trim().split("\\s+");
        try {
            if (line.isBlank()) return;
            if (w[0].startsWith("/")) {
                server.m_129892_().performPrefixedCommand(server.m_129893_(), line.trim());
                return;
            }
            switch (w[0]) {
                case "tick" -> { for (int i = Integer.parseInt(w[1]); i > 0; i--) server.tickServer(); return; }
                case "op" -> { server.m_6846_().op(w[1]); return; }
                case "relation" -> {
                    FactionEvents.recruitsDiplomacyManager.setRelation(w[1], w[2],
                            DiplomacyStatus.valueOf(w[3].toUpperCase(Locale.ROOT)), server.m_129783_());
                    return;
                }
                default -> { }
            }
            ServerPlayer p = server.m_6846_().join(w[0]);
            if (w.length == 1 || w[1].equals("join")) return;
            if (w[1].startsWith("/")) {
                server.m_129892_().performPrefixedCommand(p.m_20203_(), line.trim().substring(w[0].length()).trim());
                return;
            }
            switch (w[1]) {
                case "leave" -> server.m_6846_().leave(p);
                case "move" -> {
                    ServerLevel to = w.length > 5 ? server.m_129880_(net.minecraft.resources.ResourceKey.m_135785_(
                            net.minecraft.core.registries.Registries.f_256858_, ResourceLocation.m_135820_(w[5]))) : p.m_284548_();
                    p.m_8999_(to, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), p.m_146908_(), p.m_146909_());
                }
                case "team" -> FactionEvents.recruitsFactionManager.join(p, w[2]);
                case "hire" -> RecruitEvents.hire(p, w[3], Integer.parseInt(w[2]), w[4]);
                case "claim" -> ClaimEvents.recruitsClaimManager.claimChunk(p);
                case "give" -> p.m_150109_().m_36054_(new ItemStack(
                        ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(w[2])), w.length > 3 ? Integer.parseInt(w[3]) : 1));
                case "interact" -> {
                    p.m_20260_(w.length > 2 && w[2].equals("sneak"));
                    p.m_284548_().entityList().stream().filter(e -> e != p).min(java.util.Comparator.comparingDouble(p::m_20280_))
                            .ifPresent(e -> p.f_8941_.interact(e, net.minecraft.world.InteractionHand.MAIN_HAND));
                    p.m_20260_(false);
                }
                case "key" -> Minecraft.getInstance().pressKey(w[2], w.length > 3 && w[3].equals("shift"));
                default -> print("[host] unknown line: " + line);
            }
        } catch (RuntimeException e) {
            print("[host] " + line + ": " + e);
        }
    }
}
