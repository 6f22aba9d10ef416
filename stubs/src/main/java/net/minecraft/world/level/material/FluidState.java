// Stand-in for Minecraft's net.minecraft.world.level.material.FluidState: no fluid, or a liquid's source.
package net.minecraft.world.level.material;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState(), SOURCE = new FluidState();

    private FluidState() {}

    /** isEmpty */
    public boolean m_76178_() { return this == EMPTY; }
}
