// Stand-in for the Recruits mod's com.talhanation.recruits.governor.GovernorOffice: only what ordu calls, written from its calls.
package com.talhanation.recruits.governor;

public class GovernorOffice {
}
