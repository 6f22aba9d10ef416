// Stand-in for the Recruits mod's com.talhanation.recruits.RecruitEvents: only what ordu calls, written from its calls.
package com.talhanation.recruits;

public class RecruitEvents {
}
