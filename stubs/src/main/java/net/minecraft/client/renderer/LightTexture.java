// Stand-in for Minecraft's net.minecraft.client.renderer.LightTexture: only what ordu calls, written from its calls.
package net.minecraft.client.renderer;

public class LightTexture {
    /** Block light in bits 4-7 and sky light in bits 20-23 of one int. */
    public static int m_109885_(int block, int sky) { return block << 4 | sky << 20; }

    public static int m_109883_(int packed) { return (packed & 0xFFFF) >> 4; }

    public static int m_109894_(int packed) { return packed >> 20 & 0xFFFF; }
}
