// Stand-in for the Recruits mod's com.talhanation.recruits.init.ModShortcuts: only what ordu calls, written from its calls.
package com.talhanation.recruits.init;

public class ModShortcuts {
}
