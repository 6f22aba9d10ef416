// Stand-in for Minecraft's net.minecraft.client.Minecraft: only what ordu calls, written from its calls, plus the host's one local client (no window, no OpenGL) bound to the first player who joins.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import com.talhanation.recruits.client.ClientManager;
import com.talhanation.recruits.config.RecruitsClientConfig;
import com.talhanation.recruits.init.ModShortcuts;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.library.JeiRuntime;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.MutableHashedLinkedMap;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.resource.PathPackResources;
import org.lwjgl.glfw.GLFW;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** options, font, gameRenderer, player, level and screen. */
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public final GameRenderer f_91063_ = new GameRenderer();
    public LocalPlayer f_91074_;
    public Level f_91073_;
    public Screen f_91080_;

    /** Host: the GUI is 854 x 480 at scale 1. */
    public final Window window = new Window(854, 480);
    private final TextureManager textures = new TextureManager();
    private final RenderBuffers buffers = new RenderBuffers();
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    /** Host: the strings the last render pass drew, in order (all of them, printed or not). */
    public final List<String> hud = new ArrayList<>();
    /** Host: everything the last render pass drew: "text x y s", "fill x1 y1 x2 y2 #argb", "blit ...", "scissor ...". */
    public final List<String> shapes = new ArrayList<>();
    private List<String> printed = List.of();
    /** Host: the renderers made at init: block entity renderers, entity renderers as asked for, player skins. */
    public final Map<BlockEntityType<?>, BlockEntityRenderer<?>> blockEntityRenderers = new HashMap<>();
    public final Map<EntityType<?>, EntityRenderer<?>> entityRenderers = new HashMap<>();
    public final Map<String, PlayerRenderer> skins = new LinkedHashMap<>();
    /** Host: what the mod's renderers drew in the last frame, by what was drawn (see renderWorld). */
    public final Map<String, MultiBufferSource.BufferSource> world = new LinkedHashMap<>();
    private Map<String, String[]> drew = Map.of();
    /** Host: JEI's runtime, made at init from the mod's @JeiPlugin classes. */
    public JeiRuntime jei;
    /** Host: shift held with the last key press (Screen.hasShiftDown); the mouse position. */
    public boolean shift;
    public double mouseX, mouseY;
    private ServerPlayer bound;
    private Component title, subtitle;
    private int titleTicks, fadeIn = 10, stay = 70, fadeOut = 20;

    public static Minecraft m_91087_() { return INSTANCE; }

    /**
     * Host: after the mod's setup, saves the Recruits client settings it changed, posts the client registration
     * events on the mod bus (key mappings, renderers and layers, the client packs whose lang files I18n reads) and
     * makes JEI's runtime from the mod's plugins.
     */
    public void init() {
        RecruitsClientConfig.save();
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent(f_91066_);
        ModShortcuts.register(keys);
        bus.post(keys);
        EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
        bus.post(renderers);
        renderers.blockEntities.forEach((type, provider) ->
                blockEntityRenderers.put(type, provider.m_173570_(new BlockEntityRendererProvider.Context())));
        skins.put("default", new PlayerRenderer());
        skins.put("slim", new PlayerRenderer());
        // Every entity the mod asks about is drawn as a humanoid here.
        bus.post(new EntityRenderersEvent.AddLayers(skins,
                type -> entityRenderers.computeIfAbsent(type, t -> new LivingEntityRenderer<>(new HumanoidModel<>()))));
        List<Pack> packs = new ArrayList<>();
        bus.post(new AddPackFindersEvent(PackType.CLIENT_RESOURCES, source -> source.m_7686_(packs::add)));
        I18n.load(packs.stream().map(p -> ((PathPackResources) p.m_10445_()).getSource()).toList());
        try {
            jei = new JeiRuntime(ModLoader.modClasses("mezz/jei/api/JeiPlugin"));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("JEI plugin failed", e);
        }
    }

    /** Host: the local client joins as this player. */
    public void bind(ServerPlayer player) {
        bound = player;
        f_91074_ = new LocalPlayer(player);
        f_91073_ = player.m_9236_();
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
        jei.start();
    }

    /** Host: the local player leaves. */
    public void unbind() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        jei.stop();
        bound = null;
        f_91074_ = null;
        f_91073_ = null;
        f_91080_ = null;
        tasks.clear();
        titleTicks = 0;
        drew = Map.of();
        f_91066_.thirdPerson = false;
        ClientManager.groups.clear();
    }

    /** Host: the bound player, or null. */
    public ServerPlayer boundPlayer() { return bound; }

    /** Runs the task on the client thread, at the start of the next client tick. */
    public void m_6937_(Runnable task) { tasks.add(task); }

    public Entity m_91288_() { return f_91074_; }

    public TextureManager m_91097_() { return textures; }

    public RenderBuffers m_91269_() { return buffers; }

    /** setScreen: posts ScreenEvent.Opening (a listener may cancel or replace it), then builds it and posts Init. */
    public void m_91152_(Screen screen) {
        if (screen != null) {
            ScreenEvent.Opening opening = new ScreenEvent.Opening(f_91080_, screen);
            if (MinecraftForge.EVENT_BUS.post(opening)) return;
            screen = opening.getNewScreen();
        }
        f_91080_ = screen;
        printed = List.of();
        if (screen == null) return;
        Main.print("[client] screen " + screen.getClass().getSimpleName() + " " + screen.f_96539_.getString());
        screen.init(this, window.m_85445_(), window.m_85446_());
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(screen));
    }

    /** Host, after each server tick: the player's level and place, queued tasks, the client tick, then one render pass. */
    public void tickClient() {
        if (bound == null) return;
        f_91074_.sync();
        f_91073_ = f_91074_.m_9236_();
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        ClientManager.tick(this);
        if (titleTicks > 0 && --titleTicks == 0) subtitle = null;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        render();
        KeyMapping.releaseAll();
        shift = false;
    }

    /**
     * One frame: the world, then the HUD layers and events, the title, the player list while its key is held, the
     * open screen. Strings the frame before did not draw (all of them after a screen change) are printed.
     */
    private void render() {
        hud.clear();
        shapes.clear();
        buffers.m_110104_().buffers.clear();
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START, 0F));
        renderWorld();
        GuiGraphics g = new GuiGraphics(this, buffers.m_110104_());
        if (!f_91066_.f_92062_ || f_91080_ != null) {
            for (VanillaGuiOverlay o : VanillaGuiOverlay.values())
                MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(window, g, o.type()));
            if (titleTicks > 0) {
                g.m_280653_(f_91062_, title, window.m_85445_() / 2, window.m_85446_() / 2 - 30, 0xFFFFFF);
                if (subtitle != null) g.m_280653_(f_91062_, subtitle, window.m_85445_() / 2, window.m_85446_() / 2, 0xFFFFFF);
            }
            // The tab list: each player's tab list name, or their name (the local client shares the server's list).
            int y = 10;
            if (f_91066_.playerList.m_90857_()) for (ServerPlayer p : bound.f_8924_.m_6846_().m_11314_())
                g.m_280653_(f_91062_, p.m_8957_() != null ? p.m_8957_() : p.m_7755_(), window.m_85445_() / 2, y += 10, 0xFFFFFF);
            MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(g));
        }
        Screen screen = f_91080_;
        if (screen != null) {
            screen.m_88315_(g, (int) mouseX, (int) mouseY, 0F);
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, g, (int) mouseX, (int) mouseY));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END, 0F));
        List<String> before = new ArrayList<>(printed);
        for (String s : hud) if (!before.remove(s)) Main.print("[client] hud " + s);
        printed = List.copyOf(hud);
    }

    /**
     * The world pass: each loaded block entity with a renderer within that renderer's view distance of the camera,
     * and each living entity with one within 64 blocks (the local player only in third person), drawn into buffers
     * of their own at their own origin. What each drew (texture, render type, vertices) is printed when it changes
     * while in view, "nothing" when it stops drawing.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void renderWorld() {
        world.clear();
        Map<String, String[]> now = new LinkedHashMap<>();
        Vec3 camera = f_91063_.m_109153_().m_90583_();
        for (BlockEntity be : f_91073_.blockEntityList()) {
            BlockEntityRenderer r = be.type == null ? null : blockEntityRenderers.get(be.type);
            BlockPos at = be.m_58899_();
            if (r == null || camera.m_82557_(Vec3.m_82512_(at)) > r.m_142163_() * r.m_142163_()) continue;
            MultiBufferSource.BufferSource b = new MultiBufferSource.BufferSource();
            r.m_6922_(be, 0F, new PoseStack(), b, LevelRenderer.m_109541_(f_91073_, at), OverlayTexture.f_118083_);
            drawn(now, ForgeRegistries.BLOCK_ENTITY_TYPES.getKey(be.type) + " at " + at.m_123341_() + " " + at.m_123342_()
                    + " " + at.m_123343_(), "", b);
        }
        for (Entity e : f_91073_.entityList()) {
            LivingEntityRenderer r = e == bound && !f_91066_.thirdPerson ? null
                    : e instanceof Player ? skins.get("default") : (LivingEntityRenderer) entityRenderers.get(e.m_6095_());
            if (r == null || !(e instanceof LivingEntity) || camera.m_82557_(e.m_20182_()) > 64 * 64) continue;
            MultiBufferSource.BufferSource b = new MultiBufferSource.BufferSource();
            r.render(e == bound ? f_91074_ : (LivingEntity) e, 0F, new PoseStack(), b, LevelRenderer.m_109541_(f_91073_, e.m_20183_()));
            BlockPos at = e.m_20183_();
            drawn(now, ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()) + (e instanceof Player ? " " + e.m_6302_() : " #" + e.m_19879_()),
                    " at " + at.m_123341_() + " " + at.m_123342_() + " " + at.m_123343_(), b);
        }
        now.forEach((what, d) -> {
            if (!d[1].equals(drew.containsKey(what) ? drew.get(what)[1] : ""))
                Main.print("[client] render " + what + d[0] + ": " + (d[1].isEmpty() ? "nothing" : d[1]));
        });
        drew = now;
    }

    private void drawn(Map<String, String[]> now, String what, String where, MultiBufferSource.BufferSource b) {
        world.put(what, b);
        List<String> s = new ArrayList<>();
        b.buffers.forEach((t, v) -> {
            if (!v.vertices.isEmpty()) s.add(t.texture() + " (" + t.kind() + ") " + v.vertices.size() + " vertices");
        });
        now.put(what, new String[] {where, String.join(", ", s)});
    }

    /**
     * Host: a key press by a mapping's name, F1, F3, F5 or a letter (GLFW letter codes are the capitals' ASCII). With no
     * screen open the mappings on that key are clicked and held through the next client tick; then InputEvent.Key.
     */
    public void pressKey(String keyNameOrLetter, boolean shift) {
        // F1 hides the GUI, F3 shows the debug screen and F5 the player from behind, each press toggling it.
        if (keyNameOrLetter.equals("F1")) f_91066_.f_92062_ ^= true;
        if (keyNameOrLetter.equals("F3")) f_91066_.f_92063_ ^= true;
        if (keyNameOrLetter.equals("F5")) f_91066_.thirdPerson ^= true;
        if (keyNameOrLetter.matches("F[135]")) return;
        KeyMapping named = KeyMapping.byName(keyNameOrLetter);
        InputConstants.Key key = named != null ? named.getKey()
                : InputConstants.Type.KEYSYM.m_84895_(Character.toUpperCase(keyNameOrLetter.charAt(0)));
        this.shift = shift;
        if (f_91080_ == null) KeyMapping.press(key);
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key.value, 0, GLFW.GLFW_PRESS));
    }

    /** Host: a mouse click on the open screen at GUI coordinates; button 0 left, 1 right. */
    public void click(double x, double y, int button) {
        mouseX = x;
        mouseY = y;
        Screen screen = f_91080_;
        if (screen == null) return;
        screen.m_6375_(x, y, button);
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Post(screen, x, y, button));
    }

    /**
     * Host: the mouse over an inventory slot, given by its index or as the first slot holding that item: the tooltip
     * lines shown, the stack's name as ItemTooltipEvent listeners leave them; none when no slot holds it.
     */
    public void hover(String slotOrItem) {
        var inv = f_91074_.m_150109_();
        int i = 0;
        if (slotOrItem.matches("\\d+")) i = Integer.parseInt(slotOrItem);
        else while (i < inv.m_6643_()
                && !slotOrItem.equals(String.valueOf(ForgeRegistries.ITEMS.getKey(inv.m_8020_(i).m_41720_())))) i++;
        ItemStack stack = i < inv.m_6643_() ? inv.m_8020_(i) : ItemStack.f_41583_;
        if (stack.m_41619_()) return;
        List<Component> lines = new ArrayList<>(List.of(stack.m_41786_()));
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(stack, f_91074_, lines));
        lines.forEach(l -> Main.print("[client] tooltip " + l.getString()));
    }

    /**
     * Host: opens the creative inventory at its one tab here, every registered item (as the search tab holds), filled
     * by the contents event when it opens; its items are printed.
     */
    public void openCreativeTab() {
        MutableHashedLinkedMap<ItemStack, CreativeModeTab.TabVisibility> tab = new MutableHashedLinkedMap<>();
        for (Item item : ForgeRegistries.ITEMS.getValues())
            if (!item.m_7968_().m_41619_()) tab.put(item.m_7968_(), CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
        FMLJavaModLoadingContext.get().getModEventBus().post(new BuildCreativeModeTabContentsEvent(new CreativeModeTab(), null, tab));
        List<String> items = new ArrayList<>();
        tab.forEach(e -> items.add(String.valueOf(ForgeRegistries.ITEMS.getKey(e.getKey().m_41720_()))));
        Main.print("[client] creative tab: " + String.join(", ", items));
    }

    /** Host: looks the item up in JEI: its search aliases and the lines of its information pages. */
    public void lookUp(String item) {
        List<String> lines = jei.lookUp(ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(item)));
        if (lines.isEmpty()) Main.print("[client] jei " + item + ": nothing");
        lines.forEach(l -> Main.print("[client] jei " + item + " " + l));
    }

    /** Host: a vanilla packet for the bound player; titles are shown by the HUD for their time. */
    public void receive(Packet<?> packet) {
        if (packet instanceof ClientboundSetTitlesAnimationPacket a) {
            fadeIn = a.fadeIn();
            stay = a.stay();
            fadeOut = a.fadeOut();
        } else if (packet instanceof ClientboundSetSubtitleTextPacket s) {
            subtitle = s.text();
        } else if (packet instanceof ClientboundSetTitleTextPacket t) {
            title = t.text();
            titleTicks = fadeIn + stay + fadeOut;
        }
    }
}
