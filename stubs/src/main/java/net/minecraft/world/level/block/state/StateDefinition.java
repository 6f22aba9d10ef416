// Stand-in for Minecraft's net.minecraft.world.level.block.state.StateDefinition: only what ordu calls, written from its calls.
package net.minecraft.world.level.block.state;

public class StateDefinition<O, S> {
    public static class Builder {
    }
}
