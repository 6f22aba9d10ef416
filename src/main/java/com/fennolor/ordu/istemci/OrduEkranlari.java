/*
 * Wires the client's screens and keys. At setup it gives BayrakAg a panel callback and a callback
 * that opens a received book at a given page. The Recruits map key is adjusted once, at the end of
 * the first client tick in which it exists, and a siege-fire key sharing its binding is moved to a
 * free key. When that key opens the Recruits map from no screen, or is pressed outside the
 * overworld, DunyaAtlasi opens instead.
 */
package com.fennolor.ordu.istemci;

import com.fennolor.ordu.bayrak.BayrakAg;
import com.mojang.blaze3d.platform.InputConstants;
import com.talhanation.recruits.client.gui.worldmap.WorldMapScreen;
import com.talhanation.recruits.init.ModShortcuts;

import java.util.Arrays;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.BookViewScreen;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.client.settings.KeyModifier;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import org.lwjgl.glfw.GLFW;

/** Ordu'nun istemci ekranları: panel ve kılavuz dinleyicileri, harita tuşu ve dünya atlası. */
@Mod.EventBusSubscriber(modid = "ordu", value = Dist.CLIENT)
public final class OrduEkranlari {
    private OrduEkranlari() {}

    /** BayrakAg istemci dinleyicilerini kurulumda kaydeder. */
    @Mod.EventBusSubscriber(modid = "ordu", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Kurulum {
        private Kurulum() {}

        @SubscribeEvent
        public static void kur(FMLClientSetupEvent olay) {
            BayrakAg.istemciPaneli(SikkeGorunumu::al);
            // Gelen kitabı vanilla kitap okuyucusunda istenen sayfada açar.
            BayrakAg.istemciKilavuzu((kitap, sayfa) -> {
                BookViewScreen ekran =
                        new BookViewScreen(
                                new BookViewScreen.WrittenBookAccess(kitap));
                Minecraft.m_91087_().m_91152_(ekran);
                ekran.m_98275_(sayfa);
            });
        }
    }

    /**
     * Compared exactly with each key mapping's name string; a mapping with a different name is not
     * found.
     */
    private static final String KUSATMA_ATESI = "Siege fire command key";
    /**
     * Set after the adjustment runs and never cleared, so the adjustment runs at most once.
     */
    private static boolean tuslarHazir;

    /** Harita tuşu kaydedildikten sonra tuş ayarlarını bir kez düzenler. */
    @SubscribeEvent
    public static void tusCakismasiniGider(TickEvent.ClientTickEvent olay) {
        // Retries on each tick end until the Recruits key exists.
        if (tuslarHazir || olay.phase != TickEvent.Phase.END) return;
        KeyMapping harita = ModShortcuts.MAP_SCREEN_KEY;
        if (harita == null) return;
        var oyun = Minecraft.m_91087_();
        tuslariAyarla(harita, oyun.f_91066_.f_92059_);
        tuslarHazir = true;
    }

    static void tuslariAyarla(KeyMapping harita, KeyMapping[] tuslar) {
        // Harita tuşu yalnız oyun içinde geçerli olsun.
        harita.setKeyConflictContext(KeyConflictContext.IN_GAME);
        for (KeyMapping tus : tuslar) {
            // Other mappings are left alone, and the loop stops after moving the first matching
            // siege-fire key.
            if (!KUSATMA_ATESI.equals(tus.m_90860_()) || !tus.m_90850_(harita)) continue;
            // Harita tuşuyla çakışan kuşatma ateşi tuşunu boş bir tuşa taşı.
            tus.setKeyModifierAndCode(KeyModifier.NONE,
                    bosAtesTusu(tuslar));
            break;
        }
        KeyMapping.m_90854_();
    }

    /** F8–F10 arasında hiçbir tuşa bağlı olmayan ilkini, yoksa bilinmeyen tuşu döndürür. */
    private static InputConstants.Key bosAtesTusu(KeyMapping[] tuslar) {
        // Tries F8, F9 and F10 in order; for example, if F8 is bound and F9 is free, F9 is
        // returned. A key counts as free only if no mapping in the array uses it, including the
        // one being moved.
        for (int kod = GLFW.GLFW_KEY_F8; kod <= GLFW.GLFW_KEY_F10; kod++) {
            InputConstants.Key aday = InputConstants.Type.KEYSYM.m_84895_(kod);
            if (Arrays.stream(tuslar).noneMatch(tus -> tus.getKey().equals(aday)))
                return aday;
        }
        // When all three keys are taken, the moved mapping gets the unknown key, which keeps it
        // off the map key.
        return InputConstants.f_84822_;
    }

    /** Harita tuşuyla açılan Recruits haritası yerine dünya atlasını açar. */
    @SubscribeEvent
    public static void haritaAciliyor(ScreenEvent.Opening olay) {
        // Only a map screen opened from no other screen is replaced, so the atlas's own Recruits
        // map button still opens WorldMapScreen.
        if (olay.getCurrentScreen() != null
                || !(olay.getNewScreen() instanceof WorldMapScreen)) return;
        KeyMapping harita = ModShortcuts.MAP_SCREEN_KEY;
        // The key check ties the replacement to the map key; other ways of opening WorldMapScreen
        // are left alone.
        if (harita == null || !harita.m_90857_()) return;
        olay.setNewScreen(new DunyaAtlasi());
    }

    /** Ana dünya dışındaki boyutlarda harita tuşuna basılınca dünya atlasını açar. */
    @SubscribeEvent
    public static void digerBoyutlardaAtlas(InputEvent.Key olay) {
        Minecraft oyun = Minecraft.m_91087_();
        // Reacts only to key presses with no screen open, a player and a level present, and a
        // dimension other than the overworld. In the overworld this handler does nothing and
        // leaves the key to haritaAciliyor.
        if (olay.getAction() != GLFW.GLFW_PRESS
                || oyun.f_91080_ != null || oyun.f_91074_ == null || oyun.f_91073_ == null
                || Level.f_46428_.equals(oyun.f_91073_.m_46472_())) return;
        KeyMapping kisayol = ModShortcuts.MAP_SCREEN_KEY;
        // isActiveAndMatches also applies the IN_GAME context set on the map key.
        if (kisayol == null || !kisayol.isActiveAndMatches(
                InputConstants.m_84827_(olay.getKey(), olay.getScanCode()))) return;
        oyun.m_91152_(new DunyaAtlasi());
    }
}
