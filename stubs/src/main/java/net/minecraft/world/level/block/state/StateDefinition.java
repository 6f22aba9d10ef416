// Stand-in for Minecraft's net.minecraft.world.level.block.state.StateDefinition: a block's properties and its
// states, one shared object per combination of values.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final O owner;
    final List<Property<?>> properties;
    private final Map<Map<Property<?>, Comparable<?>>, S> states = new HashMap<>();

    private StateDefinition(O owner, List<Property<?>> properties) {
        this.owner = owner;
        this.properties = properties;
    }

    /** any: the state with every property at its first value. */
    public S m_61090_() {
        Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>();
        for (Property<?> p : properties) m.put(p, p.values.get(0));
        return state(m);
    }

    /** Host: the state with exactly these values. */
    @SuppressWarnings("unchecked")
    S state(Map<Property<?>, Comparable<?>> values) {
        return states.computeIfAbsent(values, v -> (S) new BlockState((Block) owner, v));
    }

    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) { this.owner = owner; }

        /** add */
        public Builder<O, S> m_61104_(Property<?>... ps) {
            properties.addAll(List.of(ps));
            return this;
        }

        /** Host: create */
        public StateDefinition<O, S> build() { return new StateDefinition<>(owner, properties); }
    }
}
