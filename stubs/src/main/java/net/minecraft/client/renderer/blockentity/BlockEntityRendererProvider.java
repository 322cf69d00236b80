// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.world.level.block.entity.BlockEntity;

import java.util.Map;
import java.util.function.Supplier;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity, S extends BlockEntityRenderState> {
    BlockEntityRenderer<T, S> create(Context context);

    public static class Context {
        private final ItemModelResolver itemModelResolver;
        private final Map<ModelLayerLocation, Supplier<LayerDefinition>> layerDefinitions;

        /**
         * This context holds only an item model resolver and layer definitions. The game's context
         * also carries the model set, fonts and other renderers.
         */
        public Context(ItemModelResolver itemModelResolver, Map<ModelLayerLocation, Supplier<LayerDefinition>> layerDefinitions) {
            this.itemModelResolver = itemModelResolver;
            this.layerDefinitions = layerDefinitions;
        }

        public ItemModelResolver itemModelResolver() {
            return itemModelResolver;
        }

        public ModelPart bakeLayer(ModelLayerLocation location) {
            Supplier<LayerDefinition> definition = layerDefinitions.get(location);
            if (definition == null) {
                throw new IllegalArgumentException("No model for layer " + location);
            }
            return definition.get().bakeRoot();
        }
    }
}
