// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockBehaviour: a block's Properties and the
// behaviour a block may override (render shape, outline shape, use).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    private static final VoxelShape HALF = new VoxelShape(new AABB(0, 0, 0, 1, 0.5, 1));
    /** Host: what the block is made of. */
    public final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    /** getRenderShape */
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    /** getShape: a full cube, a half-height box for blocks that are not a full cube, nothing for those without collision. */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return !properties.collision ? VoxelShape.EMPTY : properties.full ? VoxelShape.BLOCK : HALF;
    }

    /** use: what right-clicking the block does; most blocks do nothing, so the item in hand is used. */
    public InteractionResult m_6227_(BlockState s, Level l, BlockPos pos, Player p, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    public static class Properties {
        /** Host: the material (set by Blocks for the vanilla blocks). */
        public boolean collision = true, full = true, replaceable, liquid, air, requiresTool;
        public PushReaction push = PushReaction.NORMAL;
        public float resistance;

        /** of */
        public static Properties m_284310_() { return new Properties(); }

        /** strength(destroyTime, explosionResistance); -1 is unbreakable. */
        public Properties m_60913_(float hardness, float resistance) {
            this.resistance = resistance;
            return this;
        }

        /** noOcclusion: only light and rendering would change, neither exists here. */
        public Properties m_60955_() { return this; }

        /** noLootTable: this host drops nothing from blocks anyway. */
        public Properties m_222994_() { return this; }

        /** pushReaction */
        public Properties m_278166_(PushReaction p) {
            push = p;
            return this;
        }
    }
}
