// Stand-in for the Recruits mod's com.talhanation.recruits.VillageEvents: holds the village manager.
package com.talhanation.recruits;

import com.talhanation.recruits.world.RecruitsVillage;

public class VillageEvents {
    public static RecruitsVillage.Manager villageManager;
}
