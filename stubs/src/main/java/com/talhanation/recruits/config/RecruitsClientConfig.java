// Stand-in for the Recruits mod's com.talhanation.recruits.config.RecruitsClientConfig: only what ordu calls, written from its calls.
package com.talhanation.recruits.config;

public class RecruitsClientConfig {
}
