// Stand-in for Minecraft's net.minecraft.world.level.block.FarmBlock: farmland: MOISTURE 0..7. A living entity falling
// on it tramples it to dirt, the more surely the longer the fall (FarmlandTrampleEvent; cancelled, it stays).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

public class FarmBlock extends Block {
    /** MOISTURE */
    public static final IntegerProperty f_53243_ = new IntegerProperty("moisture", 0, 7);

    public FarmBlock(Properties p) { super(p); }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(f_53243_); }

    @Override
    public void fallOn(Level level, BlockState state, BlockPos pos, Entity entity, float fallDistance) {
        BlockState dirt = Blocks.f_50493_.m_49966_();
        if (entity instanceof LivingEntity && level.f_46441_.m_188501_() < fallDistance - 0.5F
                && !MinecraftForge.EVENT_BUS.post(new BlockEvent.FarmlandTrampleEvent(level, pos, dirt, fallDistance, entity)))
            level.m_46597_(pos, dirt);
    }
}
