// Stand-in for the Recruits mod's com.talhanation.recruits.api.governor.GovernorModules: add-on modules told about governed claims.
package com.talhanation.recruits.api.governor;

import com.talhanation.recruits.world.RecruitsClaim;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import net.minecraft.server.level.ServerLevel;

public class GovernorModules {
    public interface Module {
        void onOwnerChanged(ServerLevel level, RecruitsClaim claim, UUID oldOwner, UUID newOwner);
    }

    /** Modules other mods registered. */
    public static final List<Module> MODULES = new ArrayList<>();

    /** Runs {@code hook} (named for error reports) on every module. */
    public static void forEach(String hook, Consumer<Module> action) { MODULES.forEach(action); }
}
