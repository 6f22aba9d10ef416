// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState: a block with values for its
// properties; what it is made of (air, liquid, solid, its shape) comes from the block's Properties.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    /** getBlock */
    public Block m_60734_() { return block; }

    /** is(Block) */
    public boolean m_60713_(Block b) { return block == b; }

    /** is(TagKey): the block's registry id is in the tag. */
    public boolean m_204336_(TagKey<Block> tag) { return tag.contains(ForgeRegistries.BLOCKS.getKey(block)); }

    /** getValue */
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> p) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + block);
        return (T) values.get(p);
    }

    /** setValue */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> p, V v) {
        if (!values.containsKey(p) || !p.values.contains(v))
            throw new IllegalArgumentException("Cannot set property " + p + " to " + v + " on " + block);
        Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(values);
        m.put(p, v);
        return block.m_49965_().state(m);
    }

    /** isAir */
    public boolean m_60795_() { return block.properties.air; }

    /** canBeReplaced */
    public boolean m_247087_() { return block.properties.replaceable; }

    /** requiresCorrectToolForDrops */
    public boolean m_60834_() { return block.properties.requiresTool; }

    /** getFluidState */
    public FluidState m_60819_() { return block.properties.liquid ? FluidState.SOURCE : FluidState.EMPTY; }

    /** getCollisionShape */
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return block.properties.collision ? block.m_5940_(this, level, pos, null) : VoxelShape.EMPTY;
    }

    /** isSolid: it collides and is at least half a block tall. */
    public boolean m_280296_() {
        AABB b = m_60812_(null, null).box;
        return b != null && b.m_82376_() >= 0.5;
    }

    /** isFaceSturdy: the collision box covers that whole face of the block. */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction d) {
        AABB b = m_60812_(level, pos).box;
        if (b == null) return false;
        double[] lo = {b.f_82288_, b.f_82289_, b.f_82290_}, hi = {b.f_82291_, b.f_82292_, b.f_82293_};
        int[] dir = {d.m_122429_(), d.m_122430_(), d.m_122431_()};
        for (int i = 0; i < 3; i++)
            if (dir[i] <= 0 && lo[i] > 0 || dir[i] >= 0 && hi[i] < 1) return false;
        return true;
    }

    /** Host: as in a block state string, e.g. minecraft:oak_door[facing=north,half=lower]. */
    public String toString() {
        String id = String.valueOf(ForgeRegistries.BLOCKS.getKey(block));
        return values.isEmpty() ? id : id + values.entrySet().stream()
                .map(e -> e.getKey().name + "=" + Property.text(e.getValue())).collect(Collectors.joining(",", "[", "]"));
    }

    /** Host: the state a string made by toString names (properties not given keep their default). */
    public static BlockState parse(String s) {
        int i = s.indexOf('[');
        Block b = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(i < 0 ? s : s.substring(0, i)));
        BlockState st = b.m_49966_();
        if (i >= 0) for (String kv : s.substring(i + 1, s.length() - 1).split(",")) {
            String[] p = kv.split("=");
            for (Property<?> pr : st.values.keySet())
                if (pr.name.equals(p[0])) st = st.with(pr, p[1]);
        }
        return st;
    }

    private <T extends Comparable<T>> BlockState with(Property<T> p, String text) {
        for (T v : p.values) if (Property.text(v).equals(text)) return m_61124_(p, v);
        return this;
    }
}
