// Stand-in for Minecraft's net.minecraft.client.Options: only what ordu calls, written from its calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraftforge.client.settings.KeyConflictContext;
import org.lwjgl.glfw.GLFW;

public class Options {
    /** Host: the game's player list key (Tab), held to show the tab list. */
    public final KeyMapping playerList = new KeyMapping("key.playerlist", KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_TAB, "key.categories.multiplayer");
    /** keyMappings: every registered mapping. */
    public KeyMapping[] f_92059_ = {playerList};
    /** hideGui (F1) and renderDebug (F3); host: the camera behind the player (F5). */
    public boolean f_92062_, f_92063_, thirdPerson;
}
