// Stand-in for the Workers mod's com.talhanation.workers.world.VillagerPriceTable: only what ordu calls, written from its calls.
package com.talhanation.workers.world;

public class VillagerPriceTable {
}
