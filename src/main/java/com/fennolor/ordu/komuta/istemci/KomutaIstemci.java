/*
 * Runs the client side of the squad commands. It registers two key mappings, receives squad-list
 * and castle data through the KomutaAg callback installed in kur, and stores them in the static
 * tags liste and kaleler. The crosshair hint, the extra entries in the Recruits world-map context
 * menu and the castle markers drawn on that map all read those two caches. Outgoing requests go
 * through KomutaAg.gonder. Both caches are cleared on login and re-requested on login, on the
 * squad key, and whenever the map screen initialises. Marker drawing depends on kur having
 * resolved the map's offset fields by reflection.
 */
package com.fennolor.ordu.komuta.istemci;

import com.fennolor.ordu.OrduMod;
import com.fennolor.ordu.komuta.KomutaAg;
import com.fennolor.ordu.komuta.Taburlar;
import com.mojang.blaze3d.platform.InputConstants;
import com.talhanation.recruits.client.ClientManager;
import com.talhanation.recruits.client.gui.worldmap.WorldMapScreen;
import com.talhanation.recruits.client.gui.worldmap.ui.WorldMapContextMenu;
import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.recruits.world.RecruitsGroup;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import org.lwjgl.glfw.GLFW;

/**
 * İstemci tarafı: tuşlar, tabur ekranı, ağ yanıtları, nişan ipucu ve harita üst çizimi.
 */
@Mod.EventBusSubscriber(modid = "ordu", value = Dist.CLIENT)
public final class KomutaIstemci {

    private static final String KATEGORI = "key.categories.ordu";
    /** Tabur ekranı tuşu. */
    static final KeyMapping TABURLAR = new KeyMapping("key.ordu.taburlar", KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_O, KATEGORI);
    /** Nişanlanan askeri etkin taburuna alır. */
    static final KeyMapping ATA = new KeyMapping("key.ordu.ata", KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_H, KATEGORI);

    /**
     * Length in blocks of the aim ray in bakilanAsker; squared, it becomes the pick's distance
     * limit of 8 × 8 = 64.
     */
    private static final double ATAMA_MENZILI = 8.0;
    /** Bağlam menüsüne eklenecek en fazla tabur sayısı. */
    private static final int SEFER_SATIRI = 6;

    /** Son sunucu envanteri (istemci tarafı önbellek). */
    static CompoundTag liste = new CompoundTag();
    /** Son kale verisi — harita üst çizimi için. */
    static CompoundTag kaleler = new CompoundTag();

    /**
     * Maddeleri eklenmiş bağlam menüleri: {@code add} yalnız ilk seferde true döndüğü için
     * aynı menüye maddeler iki kez eklenmez.
     */
    private static final Set<WorldMapContextMenu> GENISLETILEN =
            Collections.newSetFromMap(new WeakHashMap<>());

    /** Harita kaydırma alanları (reflection); kale simgelerinin ekran konumu için. */
    @Nullable private static Field offsetX;
    /**
     * Both fields are looked up once in kur and read on every map frame in haritaCiz.
     */
    @Nullable private static Field offsetZ;

    private KomutaIstemci() {}

    /** Tuş kaydı ve istemci kurulumu (mod olay yolu). */
    @Mod.EventBusSubscriber(modid = "ordu", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Kurulum {

        private Kurulum() {}

        /**
         * Without this registration neither key mapping is ever bound, so the tik loops never see
         * a press.
         */
        @SubscribeEvent
        public static void tuslar(RegisterKeyMappingsEvent e) {
            e.register(TABURLAR);
            e.register(ATA);
        }

        @SubscribeEvent
        public static void kur(FMLClientSetupEvent e) {
            // Each message replaces its whole cache, and unknown types are ignored. A new list
            // also rebuilds TaburEkrani when it is the open screen, so its rows and buttons match
            // the server.
            KomutaAg.istemci(c -> {
                if ("liste".equals(c.tur())) {
                    liste = c.veri();
                    // Ekran açıksa yenile.
                    if (Minecraft.m_91087_().f_91080_ instanceof TaburEkrani t) t.yenile();
                } else if ("kaleler".equals(c.tur())) {
                    kaleler = c.veri();
                }
            });

            // Harita ofsetleri reflection ile okunur; bulunamazsa kale simgeleri çizilmez.
            try {
                // haritaCiz returns early while offsetX is null, so a failed first lookup simply
                // disables the castle overlay.
                offsetX = WorldMapScreen.class.getDeclaredField("offsetX");
                offsetZ = WorldMapScreen.class.getDeclaredField("offsetZ");
                offsetX.setAccessible(true);
                offsetZ.setAccessible(true);
            } catch (ReflectiveOperationException | RuntimeException ex) {
                OrduMod.LOG.warn("Recruits haritası konum alanları bulunamadı; kale simgeleri çizilmeyecek.");
            }
        }
    }

    /** Dünyaya giriş: önbelleği sıfırla ve envanteri iste. */
    @SubscribeEvent
    public static void giris(ClientPlayerNetworkEvent.LoggingIn e) {
        // Clearing first keeps the previous world's squads and castles out of the hint, the menu
        // and the map until the new reply arrives.
        liste = new CompoundTag();
        kaleler = new CompoundTag();
        // The LISTE request is wrapped in a Runnable handed to the client rather than sent inside
        // the login event itself.
        Minecraft.m_91087_().m_6937_(() -> KomutaAg.gonder(KomutaAg.Istek.basit(KomutaAg.Tur.LISTE)));
    }

    /** Tuş işleme. */
    @SubscribeEvent
    public static void tik(TickEvent.ClientTickEvent e) {
        // Handles keys only at the END phase and only with a player present. The while loops drain
        // every queued press, so several quick presses each take effect.
        if (e.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        // The screen opens at once with whatever is cached and rebuilds itself through yenile when
        // the requested list arrives.
        while (TABURLAR.m_90859_()) {
            KomutaAg.gonder(KomutaAg.Istek.basit(KomutaAg.Tur.LISTE));
            mc.m_91152_(new TaburEkrani());
        }
        while (ATA.m_90859_()) {
            // With Shift held, a single ATA_YAKIN request is sent with no target, so no aim check
            // is made.
            if (Screen.m_96638_()) {
                // Toplu: yakındaki tüm tabursuzları etkin tabura al.
                KomutaAg.gonder(KomutaAg.Istek.basit(KomutaAg.Tur.ATA_YAKIN));
                continue;
            }
            AbstractRecruitEntity a = bakilanAsker(mc);
            // With no own recruit under the crosshair nothing is sent; the player gets a hint
            // naming the currently bound key instead.
            if (a == null) {
                mc.f_91074_.m_5661_(Component.m_237113_(
                        "Atamak için kendi askerine bak (Shift+" + ATA.m_90863_().getString() + ": yakındakilerin hepsi)."), true);
                continue;
            }
            // Grup alanı boş; yalnız hedef varlığın kimliği gider.
            KomutaAg.gonder(new KomutaAg.Istek(KomutaAg.Tur.ATA, new UUID(0L, 0L), "", 0, 0, a.m_19879_()));
        }
    }

    /** Nişandaki kendi askerini bulur (en çok {@link #ATAMA_MENZILI} blok). */
    @Nullable
    private static AbstractRecruitEntity bakilanAsker(Minecraft mc) {
        // Casts from the eye along the look vector for ATAMA_MENZILI blocks. The search box is the
        // viewer's box stretched along that vector and inflated by one block. The filter admits
        // only recruits whose owner UUID equals the local player's, so other players' recruits are
        // skipped.
        Entity ben = mc.m_91288_();
        if (ben == null || mc.f_91074_ == null) return null;
        Vec3 goz = ben.m_146892_();
        Vec3 son = goz.m_82549_(ben.m_20252_(1.0F).m_82490_(ATAMA_MENZILI));
        AABB alan = ben.m_20191_().m_82369_(ben.m_20252_(1.0F).m_82490_(ATAMA_MENZILI)).m_82400_(1.0);
        UUID oyuncu = mc.f_91074_.m_20148_();
        EntityHitResult h = ProjectileUtil.m_37287_(ben, goz, son, alan,
                x -> x instanceof AbstractRecruitEntity r && oyuncu.equals(r.getOwnerUUID()),
                ATAMA_MENZILI * ATAMA_MENZILI);
        return h != null && h.m_82443_() instanceof AbstractRecruitEntity r ? r : null;
    }

    @Nullable
    private static String etkinAd() {
        // Returns the name of the first squad flagged etkin in the cached list. It returns null
        // when the list is empty or none is active, which ipucu turns into setup instructions.
        for (Tag t : liste.m_128437_("taburlar", Tag.TAG_COMPOUND)) {
            CompoundTag c = (CompoundTag) t;
            if (c.m_128471_("etkin")) return c.m_128461_("ad");
        }
        return null;
    }

    /** Nişan ipucu: bakılan askerin hangi tabura gireceğini gösterir. */
    @SubscribeEvent
    public static void ipucu(RenderGuiOverlayEvent.Post e) {
        // The hint is drawn only after the crosshair layer, and not while any screen is open.
        if (e.getOverlay() != VanillaGuiOverlay.CROSSHAIR.type()) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91080_ != null || mc.f_91066_.f_92062_) return;
        AbstractRecruitEntity a = bakilanAsker(mc);
        if (a == null) return;
        String ad = etkinAd();
        // Grup istemcide bilinmiyorsa null kalır.
        RecruitsGroup cn = a.getGroupUUID().map(ClientManager::getGroup).orElse(null);
        String metin;
        // Three texts are possible. With no active squad, instructions name both keys. If the
        // recruit's group name equals the active name, it reports membership. Otherwise it shows
        // the key plus "current → active": a recruit in group A with B active shows "[H] A → B".
        if (ad == null) {
            metin = "[" + TABURLAR.m_90863_().getString() + "] tabur kur, sonra [" + ATA.m_90863_().getString() + "] ile ata";
        } else if (cn != null && Taburlar.ad(cn).equals(ad)) {
            metin = ad + " taburunda";
        } else {
            metin = "[" + ATA.m_90863_().getString() + "] "
                    + (cn != null ? Taburlar.ad(cn) + " → " : "") + ad;
        }
        GuiGraphics g = e.getGuiGraphics();
        int w = mc.f_91062_.m_92895_(metin);
        // The text is centred horizontally and placed 12 px below the screen centre. The backdrop
        // pads 3 px on each side and runs from 2 px above the text top to 10 px below it.
        int x = e.getWindow().m_85445_() / 2 - w / 2;
        int y = e.getWindow().m_85446_() / 2 + 12;
        g.m_280509_(x - 3, y - 2, x + w + 3, y + 10, 0x88000000);
        g.m_280488_(mc.f_91062_, metin, x, y, 0xFFE38A);
    }

    /** Harita açılınca kaleleri ve envanteri iste. */
    @SubscribeEvent
    public static void haritaAcildi(ScreenEvent.Init.Post e) {
        // Both requests go out on every init of the map screen, so the castle overlay and the menu
        // entries use fresh data.
        if (e.getScreen() instanceof WorldMapScreen harita) {
            KomutaAg.gonder(KomutaAg.Istek.basit(KomutaAg.Tur.KALELER));
            KomutaAg.gonder(KomutaAg.Istek.basit(KomutaAg.Tur.LISTE));
        }
    }

    /**
     * Haritada sağ tıkla açılan Recruits bağlam menüsüne tabur maddeleri ekler: düşman kalesine
     * "kuşat", başka yere "buraya yürü".
     */
    @SubscribeEvent
    public static void haritaTiklandi(ScreenEvent.MouseButtonPressed.Post e) {
        // Handles the Post event, after the Recruits handler has already built and shown the
        // context menu that this method reads.
        if (e.getButton() != GLFW.GLFW_MOUSE_BUTTON_RIGHT) return;
        if (!(e.getScreen() instanceof WorldMapScreen harita)) return;
        WorldMapContextMenu menu = harita.contextMenu;
        // Bu menüye maddeler zaten eklendiyse dokunma.
        if (menu == null || !menu.isVisible() || !GENISLETILEN.add(menu)) return;

        // At most SEFER_SATIRI non-empty squads get entries. Each squad gets two entries with
        // opposite visibility, so only one shows per click: siege when hedef finds a foreign
        // castle near the clicked block, march otherwise. Both send the same SEFER request; only
        // the label differs. var(id) also hides the entries of a squad that has since left the
        // cache.
        ListTag taburlar = liste.m_128437_("taburlar", Tag.TAG_COMPOUND);
        int eklenen = 0;
        for (int i = 0; i < taburlar.size() && eklenen < SEFER_SATIRI; i++) {
            CompoundTag t = taburlar.m_128728_(i);
            if (t.m_128451_("sayi") <= 0) continue; // Boş tabur sefere gönderilmez.
            UUID id = t.m_128342_("id");
            String ad = t.m_128461_("ad");
            // Görünürlük tıklanan yere ve güncel önbelleğe göre hesaplanır.
            menu.addEntry(Component.m_237113_("⚔ " + ad + ": kuşat"),
                    () -> var(id) && hedef(harita.getClickedBlockPos()) != null, () -> true,
                    s -> seferGonder(s, id), ItemStack.f_41583_, "ordu_sefer", Component::m_237119_);
            menu.addEntry(Component.m_237113_("➜ " + ad + ": buraya yürü"),
                    () -> var(id) && hedef(harita.getClickedBlockPos()) == null, () -> true,
                    s -> seferGonder(s, id), ItemStack.f_41583_, "ordu_yuru", Component::m_237119_);
            eklenen++;
        }
        // The menu is reopened at the cursor only when at least one squad was added; otherwise it is
        // left unmarked, so a later click adds the squads once they are listed.
        if (eklenen > 0) menu.openAt((int) e.getMouseX(), (int) e.getMouseY());
        else GENISLETILEN.remove(menu);
    }

    /** Tabur hâlâ envanterde mi? */
    private static boolean var(UUID id) {
        // Linear scan of the cached list, run every time an entry's visibility is evaluated.
        for (Tag t : liste.m_128437_("taburlar", Tag.TAG_COMPOUND)) {
            if (id.equals(((CompoundTag) t).m_128342_("id"))) return true;
        }
        return false;
    }

    private static void seferGonder(WorldMapScreen s, UUID taburId) {
        // Sends only the clicked block's X and Z with the squad id; nothing is sent when the map
        // reports no clicked block.
        BlockPos p = s.getClickedBlockPos();
        if (p == null) return;
        KomutaAg.gonder(new KomutaAg.Istek(KomutaAg.Tur.SEFER, taburId, "",
                p.m_123341_(), p.m_123343_(), -1));
    }

    /** Tıklanan noktaya en yakın, bize ait olmayan kale (en az 40 blokluk yarıçapı içinde). */
    @Nullable
    private static CompoundTag hedef(@Nullable BlockPos p) {
        // Only castles not flagged bizim count. A castle matches when the squared horizontal
        // distance fits within its radius squared, with the radius raised to at least 40, and the
        // nearest match wins; on a tie the earlier castle is kept. Example: castle at (100, 0)
        // with r 30 and a click at (130, 20) gives dx −30, dz −20, u 1300 ≤ 40² = 1600, so it
        // matches.
        if (p == null) return null;
        CompoundTag en = null;
        double enU = 1600.0;
        for (Tag x : kaleler.m_128437_("yerler", Tag.TAG_COMPOUND)) {
            CompoundTag c = (CompoundTag) x;
            if (c.m_128471_("bizim")) continue;
            double dx = c.m_128451_("x") - p.m_123341_();
            double dz = c.m_128451_("z") - p.m_123343_();
            double u = dx * dx + dz * dz;
            double r = Math.max(40, c.m_128451_("r"));
            if (u <= r * r && u <= Math.max(enU, u) && (en == null || u < enU)) {
                en = c;
                enU = u;
            }
        }
        return en;
    }

    /** Kaleleri Recruits haritasının üstüne çizer; imlecin altındaki kale için ipucu gösterir. */
    @SubscribeEvent
    public static void haritaCiz(ScreenEvent.Render.Post e) {
        // Draws nothing until kur has resolved offsetX. A failed field read skips only this
        // frame's overlay.
        if (!(e.getScreen() instanceof WorldMapScreen harita) || offsetX == null) return;
        double ox;
        double oz;
        try {
            ox = offsetX.getDouble(harita);
            oz = offsetZ.getDouble(harita);
        } catch (IllegalAccessException ex) {
            return;
        }
        // World X maps to screen X and world Z to screen Y, both using the map's static scale.
        double olcek = WorldMapScreen.scale;
        GuiGraphics g = e.getGuiGraphics();
        Minecraft mc = Minecraft.m_91087_();
        // Menü açıkken ne ad ne ipucu basılır.
        boolean menuAcik = harita.contextMenu != null && harita.contextMenu.isVisible();
        // The push here is paired with the pop at the end; the z shift of 300 puts the markers in
        // front of the map's own icons.
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(0, 0, 300); // harita simgelerinin üstünde kalsın
        // İpucu, bütün işaretçiler çizildikten sonra basılır ki üstte kalsın.
        CompoundTag uzerinde = null;
        int ux = 0;
        int uy = 0;
        for (Tag x : kaleler.m_128437_("yerler", Tag.TAG_COMPOUND)) {
            // Ekran = blok × ölçek + ofset.
            CompoundTag c = (CompoundTag) x;
            // For example, block x 200 at scale 0.5 with offset 40 lands at screen x 140.
            int sx = (int) Math.round(c.m_128451_("x") * olcek + ox);
            int sy = (int) Math.round(c.m_128451_("z") * olcek + oz);
            // The 8 px margin covers the largest half-size of 4 plus its frame, so markers partly
            // off-screen are still drawn.
            if (sx < -8 || sy < -8 || sx > harita.f_96543_ + 8 || sy > harita.f_96544_ + 8) continue;
            int renk = renk(c);
            // Kingdom and main castles get half-size 4 (an 8×8 square), the others 3. The black
            // square underneath is 1 px larger on each side.
            int b = c.m_128461_("tur").equals("krallik") || c.m_128461_("tur").equals("ana") ? 4 : 3;
            g.m_280509_(sx - b - 1, sy - b - 1, sx + b + 1, sy + b + 1, 0xFF000000); // gölge çerçeve
            g.m_280509_(sx - b, sy - b, sx + b, sy + b, renk);
            // The hover box is the marker plus 2 px, and the last castle hovered in list order
            // wins. A hovered castle's name is not drawn beside it, because the tooltip shows that
            // name.
            if (!menuAcik && Math.abs(e.getMouseX() - sx) <= b + 2 && Math.abs(e.getMouseY() - sy) <= b + 2) {
                uzerinde = c;
                ux = sx;
                uy = sy;
            } else if (!menuAcik && olcek >= 0.5) {
                // Uzaklaşmışken adlar çizilmez.
                g.m_280488_(mc.f_91062_, c.m_128461_("ad"), sx + b + 3, sy - 4, 0xFFFFFF);
            }
        }
        // The tooltip has two lines, the name and the status, with " · senin" added for own
        // castles. Its width fits the wider line plus 8 px.
        if (uzerinde != null) {
            String s1 = uzerinde.m_128461_("ad");
            String s2 = uzerinde.m_128461_("durum") + (uzerinde.m_128471_("bizim") ? " · senin" : "");
            int w = Math.max(mc.f_91062_.m_92895_(s1), mc.f_91062_.m_92895_(s2)) + 8;
            // İmlecin sağında açılır.
            g.m_280509_(ux + 8, uy - 4, ux + 8 + w, uy + 20, 0xE0101010);
            g.m_280488_(mc.f_91062_, s1, ux + 12, uy - 1, 0xFFE38A);
            g.m_280488_(mc.f_91062_, s2, ux + 12, uy + 9, 0xBBBBBB);
        }
        g.m_280168_().m_85849_();
    }

    /**
     * Own castles are green whatever their type. Other types map to fixed ARGB colours, with an
     * orange fallback for unknown types.
     */
    private static int renk(CompoundTag c) {
        if (c.m_128471_("bizim")) return 0xFF4CC24C;
        return switch (c.m_128461_("tur")) {
            case "ana" -> 0xFFFFC23A;
            case "krallik" -> 0xFFC04CE0;
            case "beylik" -> 0xFF4CC8E0;
            case "kamp" -> 0xFFB02020;
            case "harabe" -> 0xFF8A8A8A;
            default -> 0xFFE0A050;
        };
    }
}
