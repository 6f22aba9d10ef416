// Stand-in for the Recruits mod's com.talhanation.recruits.client.ClientManager: only what ordu calls, written from its calls.
package com.talhanation.recruits.client;

import com.talhanation.recruits.client.gui.worldmap.WorldMapScreen;
import com.talhanation.recruits.init.ModShortcuts;
import com.talhanation.recruits.world.RecruitsGroup;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.Level;

public class ClientManager {
    /** The local player's groups as the client knows them. */
    public static final Map<UUID, RecruitsGroup> groups = new HashMap<>();

    public static RecruitsGroup getGroup(UUID id) { return groups.get(id); }

    /** Host: Recruits' client tick: the map key opens the world map, in the overworld and with no screen open. */
    public static void tick(Minecraft mc) {
        while (ModShortcuts.MAP_SCREEN_KEY.m_90859_()) {
            if (mc.f_91080_ == null && Level.f_46428_.equals(mc.f_91073_.m_46472_())) mc.m_91152_(new WorldMapScreen());
        }
    }
}
