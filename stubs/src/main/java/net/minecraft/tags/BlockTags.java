// Stand-in for Minecraft's net.minecraft.tags.BlockTags: the block tags ordu names.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class BlockTags {
    /** LEAVES */
    public static final TagKey<Block> f_13035_ = TagKey.m_203882_(Registries.f_256747_, ResourceLocation.withDefaultNamespace("leaves"));
    /** LOGS */
    public static final TagKey<Block> f_13106_ = TagKey.m_203882_(Registries.f_256747_, ResourceLocation.withDefaultNamespace("logs"));
}
