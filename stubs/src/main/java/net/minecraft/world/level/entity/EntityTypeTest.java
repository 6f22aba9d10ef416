// Stand-in for Minecraft's net.minecraft.world.level.entity.EntityTypeTest: a cast to an entity class, or null.
package net.minecraft.world.level.entity;

public interface EntityTypeTest<B, T extends B> {
    /** forClass */
    static <B, T extends B> EntityTypeTest<B, T> m_156916_(Class<T> c) { return b -> c.isInstance(b) ? c.cast(b) : null; }

    /** tryCast */
    T m_141992_(B b);
}
