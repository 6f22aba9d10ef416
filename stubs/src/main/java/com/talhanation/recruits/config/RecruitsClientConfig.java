// Stand-in for the Recruits mod's com.talhanation.recruits.config.RecruitsClientConfig: only what ordu calls, written from its calls; kept in config/recruits-client.toml.
package com.talhanation.recruits.config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.loading.FMLPaths;

public class RecruitsClientConfig {
    public static final ForgeConfigSpec.BooleanValue RecruitsLookLikeVillagers, PlayVillagerAmbientSound;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        RecruitsLookLikeVillagers = b.define("RecruitsLookLikeVillagers", true);
        PlayVillagerAmbientSound = b.define("PlayVillagerAmbientSound", true);
        b.build().load(FMLPaths.CONFIGDIR.get().resolve("recruits-client.toml"));
    }

    /** Host: writes the values back to the file, as the game's config saves changes. */
    public static void save() { RecruitsLookLikeVillagers.save(); }
}
