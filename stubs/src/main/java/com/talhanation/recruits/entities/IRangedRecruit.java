// Stand-in for the Recruits mod's com.talhanation.recruits.entities.IRangedRecruit: marks recruits that fight at range.
package com.talhanation.recruits.entities;

public interface IRangedRecruit {
}
