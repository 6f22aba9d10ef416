// Stand-in for Forge's net.minecraftforge.client.event.EntityRenderersEvent: only what ordu calls, written from its calls.
package net.minecraftforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Carries renderer registration and layer events; registered block entity renderers are only
 * collected in a map here, where Forge hands them to the game's renderer registry.
 */
public class EntityRenderersEvent extends net.minecraftforge.eventbus.api.Event {
    public static class RegisterRenderers extends EntityRenderersEvent {
        /** Block entity renderer providers by type, as registered. */
        public final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> blockEntities = new LinkedHashMap<>();

        public <T extends BlockEntity> void registerBlockEntityRenderer(BlockEntityType<? extends T> type,
                                                                        BlockEntityRendererProvider<T> provider) {
            blockEntities.put(type, provider);
        }
    }

    /** Renderers exist now; listeners add layers to them. */
    public static class AddLayers extends EntityRenderersEvent {
        private final Map<String, ? extends EntityRenderer<?>> skins;
        private final Function<EntityType<?>, EntityRenderer<?>> renderers;

        public AddLayers(Map<String, ? extends EntityRenderer<?>> skins, Function<EntityType<?>, EntityRenderer<?>> renderers) {
            this.skins = skins; this.renderers = renderers;
        }

        public Set<String> getSkins() { return skins.keySet(); }

        public EntityRenderer<?> getPlayerSkin(String skin) { return skins.get(skin); }

        public EntityRenderer<?> getEntityRenderer(EntityType<?> type) { return renderers.apply(type); }
    }
}
