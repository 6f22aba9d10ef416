// Stand-in for the Recruits mod's com.talhanation.recruits.entities.IStrategicFire: recruits told to shoot at a chosen position.
package com.talhanation.recruits.entities;

import net.minecraft.core.BlockPos;

public interface IStrategicFire {
    void setShouldStrategicFire(boolean b);

    void setStrategicFirePos(BlockPos pos);
}
