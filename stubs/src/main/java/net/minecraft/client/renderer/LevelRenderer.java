// Stand-in for Minecraft's net.minecraft.client.renderer.LevelRenderer: only what ordu calls, written from its calls.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class LevelRenderer {
    /** The packed light at pos: full sky light where the sky is seen; no block light is kept here. */
    public static int m_109541_(Level level, BlockPos pos) { return LightTexture.m_109885_(0, level.m_45527_(pos) ? 15 : 0); }
}
