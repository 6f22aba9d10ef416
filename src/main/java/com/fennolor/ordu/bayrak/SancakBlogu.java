/*
 * Registers an invisible "sancak" block and its block entity type in the "ordu" namespace through
 * deferred registers, which take effect only after kaydet has been given the event bus. Each block
 * carries an integer YON property that starts at 0, uses a thin centred column as its shape, and
 * creates a SancakVerisi to hold its data.
 */
package com.fennolor.ordu.bayrak;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Görünmez, kırılamaz ve itilemez sancak bloğu. */
public final class SancakBlogu extends BaseEntityBlock {
    private static final DeferredRegister<Block> BLOKLAR = DeferredRegister.create(ForgeRegistries.BLOCKS, "ordu");
    private static final DeferredRegister<BlockEntityType<?>> VERILER =
        DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "ordu");

    public static final RegistryObject<SancakBlogu> BLOK = BLOKLAR.register("sancak", SancakBlogu::new);
    /**
     * The supplier reads BLOK.get(), so the type can be built only after the block register has
     * filled BLOK.
     */
    public static final RegistryObject<BlockEntityType<SancakVerisi>> VERI = VERILER.register("sancak",
        () -> BlockEntityType.Builder.m_155273_(SancakVerisi::new, BLOK.get()).m_58966_(null));
    public static final IntegerProperty YON = BlockStateProperties.f_61390_;
    /**
     * In pixel units this is x and z from 6 to 10 and y from 0 to 16: a 4-wide column running the
     * full block height at the centre.
     */
    private static final VoxelShape SEKIL = m_49796_(6, 0, 6, 10, 16, 10);

    public SancakBlogu() {
        // PushReaction.BLOCK refuses piston pushes.
        super(BlockBehaviour.Properties.m_284310_().m_60913_(-1, 3_600_000).m_60955_().m_222994_()
            .m_278166_(PushReaction.BLOCK));
        // Every new block state starts with YON set to 0.
        m_49959_(f_49792_.m_61090_().m_61124_(YON, 0));
    }

    public static void kaydet(IEventBus olay) {
        BLOKLAR.register(olay);
        VERILER.register(olay);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) {
        // YON has to be added here, otherwise the default state set in the constructor could not
        // hold it.
        b.m_61104_(YON);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The same shape is returned for every state and every context.
        return SEKIL;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new SancakVerisi(pos, state);
    }
}
