// Stand-in for the Recruits mod's com.talhanation.recruits.entities.IRangedRecruit: only what ordu calls, written from its calls.
package com.talhanation.recruits.entities;

public interface IRangedRecruit {
}
