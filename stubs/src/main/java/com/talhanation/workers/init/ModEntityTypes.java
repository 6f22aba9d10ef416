// Stand-in for the Workers mod's com.talhanation.workers.init.ModEntityTypes: only what ordu calls, written from its calls.
package com.talhanation.workers.init;

public class ModEntityTypes {
}
