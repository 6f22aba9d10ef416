// Stand-in for Minecraft's net.minecraft.server.Bootstrap: puts the vanilla blocks, items, entity types and effects
// into the registries before any mod registers its own.
package net.minecraft.server;

public class Bootstrap {
    public static void m_135870_() {
        for (Class<?> c : new Class<?>[] {net.minecraft.world.level.block.Blocks.class, net.minecraft.world.item.Items.class,
                net.minecraft.world.entity.EntityType.class}) {
            try { Class.forName(c.getName(), true, c.getClassLoader()); } catch (ClassNotFoundException e) { throw new IllegalStateException(e); }
        }
    }
}
