// Stand-in for the Recruits mod's com.talhanation.recruits.client.gui.worldmap.ui.WorldMapContextMenu: only what ordu calls, written from its calls.
package com.talhanation.recruits.client.gui.worldmap.ui;

public class WorldMapContextMenu {
}
