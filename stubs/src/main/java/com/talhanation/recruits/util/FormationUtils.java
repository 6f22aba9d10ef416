// Stand-in for the Recruits mod's com.talhanation.recruits.util.FormationUtils: only what ordu calls, written from its calls.
package com.talhanation.recruits.util;

public class FormationUtils {
}
