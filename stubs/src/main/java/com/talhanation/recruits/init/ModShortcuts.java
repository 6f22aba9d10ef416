// Stand-in for the Recruits mod's com.talhanation.recruits.init.ModShortcuts: only what ordu calls, written from its calls.
package com.talhanation.recruits.init;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import org.lwjgl.glfw.GLFW;

public class ModShortcuts {
    /** The world map key; null until Recruits registers its keys. */
    public static KeyMapping MAP_SCREEN_KEY;

    /** Host: Recruits' key registration: the map key and the siege fire key, both on M. */
    public static void register(RegisterKeyMappingsEvent e) {
        MAP_SCREEN_KEY = new KeyMapping("Map screen key", KeyConflictContext.UNIVERSAL, InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_M, "Recruits");
        e.register(MAP_SCREEN_KEY);
        e.register(new KeyMapping("Siege fire command key", KeyConflictContext.UNIVERSAL, InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_M, "Recruits"));
    }
}
