// Stand-in for the Recruits mod's com.talhanation.recruits.client.gui.worldmap.WorldMapScreen: only what ordu calls, written from its calls.
package com.talhanation.recruits.client.gui.worldmap;

public class WorldMapScreen extends net.minecraft.client.gui.screens.Screen {
}
