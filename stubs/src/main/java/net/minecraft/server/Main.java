// Stand-in for Minecraft's dedicated-server main (net.minecraft.server.Main): the host's start and its
// console. Every line the host shows (what a player receives, what the local client opens or draws,
// console feedback) goes through print, so tests can read it.
package net.minecraft.server;

import com.talhanation.recruits.ClaimEvents;
import com.talhanation.recruits.CommandEvents;
import com.talhanation.recruits.FactionEvents;
import com.talhanation.recruits.RecruitEvents;
import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.recruits.world.RecruitsDiplomacyManager.DiplomacyStatus;
import com.talhanation.recruits.world.RecruitsFaction;
import com.talhanation.workers.entities.workarea.AbstractWorkAreaEntity;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.world.phys.AABB;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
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
     * One console line: {@code /<command>} as the console (vanilla's {@code /tp <player> <x> <y> <z>}, {@code /summon
     * <entity> [<x> <y> <z>]} and {@code /gamemode <mode> [<player>]} too); {@code <player> /<command>} as that player, who joins first if needed; {@code tick <n>}; {@code op <player>}; {@code relation <team> <team>
     * ally|enemy|neutral}; and what a player does by hand or in Recruits' screens: {@code <player> join},
     * {@code leave}, {@code move <x> <y> <z> [dimension]} (walking or falling there; a fall ends on the block below),
     * {@code team <name> [display name]},
     * {@code hire <n> <kind> <group>}, {@code claim}, {@code promote [name]} (Recruits' promote screen on the named or
     * nearest of their recruits), {@code give <item> [count]}, {@code key <name> [shift]},
     * {@code hold <hotbar slot>|<item>} (that slot, or the next one holding the item), {@code use} (right-click
     * with the item in hand), {@code use <x> <y> <z>} (right-click that block: the block, then the item in
     * hand), {@code interact [name|sneak]} (right-click the named entity or the nearest living one, sneaking if
     * asked), {@code attack [name] [n]} (n blows at the nearest entity with that name or type id, or at the
     * nearest living one), {@code sneak [off]}, {@code say <text>} (chat, shown with the display name),
     * {@code break <x> <y> <z>}, {@code place <x> <y> <z> <block>[<state>]} (e.g. minecraft:piston[facing=east]),
     * {@code drop [all]} (the Q key: one of the held stack, or all of it), {@code craft <recipe>} (its ingredients from
     * the inventory, one result), {@code click <slot>} (left-click a slot of the open menu), {@code click <x> <y>
     * [right]}, {@code type <text>} (the open screen's text box), {@code scroll <x> <y> <amount>} (the mouse
     * wheel), {@code drag <x> <y> <dx> <dy>} (the left button), {@code close} (screen, or any player's menu), {@code
     * hover <slot>|<item>} (an inventory slot's tooltip), {@code creative} (the creative tab's items), {@code jei <item>}
     * (its JEI aliases and pages) and {@code controls} (the key bindings) on the local client,
     * {@code look <x> <y> <z>}, {@code build <x1> <y1> <z1> <x2> <y2> <z2>} (their Workers finish building it),
     * {@code link <text>} (click the newest chat link shown as [text]), {@code ride [<entity type>]} (mount a new
     * one, e.g. a boat; none: get off), {@code order <movement> <group>} (Recruits' movement command to the
     * group's recruits within 100 blocks).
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
            String arg = w.length > 2 ? line.trim().split("\\s+", 3)[2] : "";
            switch (w[1]) {
                case "leave" -> server.m_6846_().leave(p);
                case "move" -> {
                    ServerLevel to = w.length > 5 ? server.m_129880_(net.minecraft.resources.ResourceKey.m_135785_(
                            net.minecraft.core.registries.Registries.f_256858_, ResourceLocation.m_135820_(w[5]))) : p.m_284548_();
                    double drop = to == p.m_284548_() ? p.m_20186_() - Double.parseDouble(w[3]) : 0;
                    p.m_8999_(to, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), p.m_146908_(), p.m_146909_());
                    if (drop > 0) p.fall(drop);
                }
                case "team" -> {
                    RecruitsFaction f = FactionEvents.recruitsFactionManager.join(p, w[2]);
                    if (w.length > 3) f.displayName = line.trim().split("\\s+", 4)[3];
                }
                case "hire" -> RecruitEvents.hire(p, w[3], Integer.parseInt(w[2]), w[4]);
                case "claim" -> ClaimEvents.recruitsClaimManager.claimChunk(p);
                case "promote" -> RecruitEvents.promote(p, (AbstractRecruitEntity) (w.length > 2 ? named(p, arg)
                        : nearest(p, e -> e instanceof AbstractRecruitEntity r && p.m_20148_().equals(r.getOwnerUUID()))));
                case "give" -> p.m_150109_().m_36054_(new ItemStack(
                        ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(w[2])), w.length > 3 ? Integer.parseInt(w[3]) : 1));
                case "attack" -> {
                    Entity hedef = w.length > 2 && !w[2].matches("\\d+") ? named(p, w[2]) : null;
                    for (int i = w[w.length - 1].matches("\\d+") ? Integer.parseInt(w[w.length - 1]) : 1; i > 0; i--)
                        p.m_5706_(hedef != null ? hedef : nearest(p));
                }
                case "use" -> {
                    if (w.length < 5) {
                        p.f_8941_.useItem(InteractionHand.MAIN_HAND);
                        return;
                    }
                    p.m_7618_(EntityAnchorArgument.Anchor.EYES, Vec3.m_82512_(pos(w)));
                    var r = p.f_8941_.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(p.m_20182_(), Direction.UP, pos(w), false));
                    if (r != InteractionResult.SUCCESS && r != InteractionResult.CONSUME) p.f_8941_.useItem(InteractionHand.MAIN_HAND);
                }
                case "interact" -> {
                    boolean egil = arg.equals("sneak");
                    if (egil) p.m_20260_(true);
                    p.f_8941_.interact(w.length > 2 && !egil ? named(p, arg) : nearest(p), InteractionHand.MAIN_HAND);
                    if (egil) p.m_20260_(false);
                }
                case "say" -> server.m_6846_().m_240416_(Component.m_237113_("<").m_7220_(p.m_5446_()).m_130946_("> " + arg), false);
                case "click" -> {
                    if (w.length == 3) p.f_36096_.m_150399_(Integer.parseInt(w[2]), 0, net.minecraft.world.inventory.ClickType.PICKUP, p);
                    else Minecraft.m_91087_().click(Double.parseDouble(w[2]), Double.parseDouble(w[3]), w.length > 4 ? 1 : 0);
                }
                case "close" -> {
                    Minecraft mc = Minecraft.m_91087_();
                    if (mc.boundPlayer() == p && mc.f_91080_ != null) mc.f_91080_.m_7379_();
                    else p.m_6915_();
                }
                case "type" -> Minecraft.m_91087_().f_91080_.widgets.stream().filter(x -> x instanceof EditBox).findFirst()
                        .ifPresent(x -> ((EditBox) x).m_94144_(arg));
                case "look" -> p.m_7618_(EntityAnchorArgument.Anchor.EYES, Vec3.m_82512_(pos(w)));
                case "build" -> AbstractWorkAreaEntity.finishBuild(p, new AABB(Double.parseDouble(w[2]), Double.parseDouble(w[3]),
                        Double.parseDouble(w[4]), Double.parseDouble(w[5]), Double.parseDouble(w[6]), Double.parseDouble(w[7])));
                case "link" -> {
                    String t = "[" + arg + "]";
                    for (Component c : p.received) {
                        String v = link(com.google.gson.JsonParser.parseString(Component.Serializer.m_130703_(c)), t);
                        if (v != null) { server.m_129892_().performPrefixedCommand(p.m_20203_(), v); break; }
                    }
                }
                case "key" -> Minecraft.m_91087_().pressKey(w[2], w.length > 3 && w[3].equals("shift"));
                case "hover" -> Minecraft.m_91087_().hover(w[2]);
                case "creative" -> Minecraft.m_91087_().openCreativeTab();
                case "jei" -> Minecraft.m_91087_().lookUp(w[2]);
                case "controls" -> Minecraft.m_91087_().m_91152_(new net.minecraft.client.gui.screens.ControlsScreen());
                case "scroll" -> Minecraft.m_91087_().f_91080_.m_6050_(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
                case "drag" -> Minecraft.m_91087_().f_91080_.m_7979_(Double.parseDouble(w[2]), Double.parseDouble(w[3]), 0,
                        Double.parseDouble(w[4]), Double.parseDouble(w[5]));
                case "hold" -> {
                    var inv = p.m_150109_();
                    if (w[2].matches("\\d+")) inv.f_35977_ = Integer.parseInt(w[2]);
                    else for (int i = 1, j; i <= 9; i++)
                        if (w[2].equals(String.valueOf(ForgeRegistries.ITEMS.getKey(inv.f_35974_.get(j = (inv.f_35977_ + i) % 9).m_41720_())))) {
                            inv.f_35977_ = j;
                            break;
                        }
                }
                case "sneak" -> p.m_20260_(w.length < 3 || !w[2].equals("off"));
                case "craft" -> {
                    RecipeManager.Plain r = (RecipeManager.Plain) server.m_129894_().m_44051_().stream()
                            .filter(x -> x.m_6423_().toString().equals(w[2])).findFirst().orElseThrow();
                    List<ItemStack> in = r.ingredients().stream().map(i -> p.m_150109_().f_35974_.stream().filter(s -> !s.m_41619_()
                            && ForgeRegistries.ITEMS.getKey(s.m_41720_()).toString().equals(i)).findFirst().orElseThrow()).toList();
                    in.forEach(s -> s.m_41774_(1));
                    p.m_150109_().m_36054_(r.result().m_41777_());
                }
                case "break" -> p.f_8941_.destroyBlock(pos(w));
                case "place" -> p.f_8941_.placeBlock(pos(w), net.minecraft.world.level.block.state.BlockState.parse(w[5]));
                case "drop" -> p.dropHeld(arg.equals("all"));
                case "ride" -> {
                    Entity v = w.length > 2 ? EntityType.m_20632_(w[2]).orElseThrow().m_20615_(p.m_9236_()) : null;
                    if (v == null) p.m_8127_();
                    else {
                        v.m_6034_(p.m_20185_(), p.m_20186_(), p.m_20189_());
                        p.m_9236_().m_7967_(v);
                        p.m_20329_(v);
                    }
                }
                case "order" -> CommandEvents.onMovementCommand(p, p.m_9236_().m_6443_(AbstractRecruitEntity.class,
                        p.m_20191_().m_82400_(100), r -> r.getGroup() != null
                                && RecruitEvents.recruitsGroupsManager.getGroup(r.getGroup()).getName().equals(w[3])),
                        Integer.parseInt(w[2]), 0, false, false);
                default -> print("[host] unknown line: " + line);
            }
        } catch (RuntimeException e) {
            print("[host] " + line + ": " + e);
        }
    }

    /** The entity of the player's level nearest to them (not them) that the filter accepts. */
    private static Entity nearest(ServerPlayer p, java.util.function.Predicate<Entity> filter) {
        return p.m_284548_().entityList().stream().filter(e -> e != p && filter.test(e)).min(Comparator.comparingDouble(p::m_20280_)).orElseThrow();
    }

    private static Entity nearest(ServerPlayer p) {
        return nearest(p, e -> e instanceof net.minecraft.world.entity.LivingEntity && e.m_6084_());
    }

    private static Entity named(ServerPlayer p, String name) {
        return nearest(p, e -> e.m_7755_().getString().equals(name) || name.equals(String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()))));
    }

    /** The command of the clickable part shown as text t, searched through the appended parts. */
    private static String link(com.google.gson.JsonElement e, String t) {
        if (!e.isJsonObject()) return null;
        com.google.gson.JsonObject o = e.getAsJsonObject();
        if (o.has("clickEvent") && o.has("text") && o.get("text").getAsString().equals(t))
            return o.getAsJsonObject("clickEvent").get("value").getAsString();
        if (o.has("extra")) for (com.google.gson.JsonElement x : o.getAsJsonArray("extra")) {
            String v = link(x, t);
            if (v != null) return v;
        }
        return null;
    }

    private static BlockPos pos(String[] w) {
        return BlockPos.m_274561_(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
    }
}
