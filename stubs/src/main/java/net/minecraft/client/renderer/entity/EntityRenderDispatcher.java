// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Builds each entity type's renderer from the providers registered through EntityRenderersEvent.RegisterRenderers
 * (on first use, with the layer definitions from RegisterLayerDefinitions) and runs them.
 */
public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRendererProvider<?>> providers;
    private final Map<ModelLayerLocation, Supplier<LayerDefinition>> layerDefinitions;
    private final ItemModelResolver itemModelResolver;
    /** Renderers built so far, by entity type. */
    public final Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new LinkedHashMap<>();
    public final CameraRenderState camera = new CameraRenderState();

    public EntityRenderDispatcher(Map<EntityType<?>, EntityRendererProvider<?>> providers,
                                  Map<ModelLayerLocation, Supplier<LayerDefinition>> layerDefinitions,
                                  ItemModelResolver itemModelResolver) {
        this.providers = providers;
        this.layerDefinitions = layerDefinitions;
        this.itemModelResolver = itemModelResolver;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T, ?> getRenderer(T entity) {
        EntityType<?> type = entity.getType();
        EntityRenderer<?, ?> renderer = renderers.get(type);
        // Renderers are built lazily here, on first request, and a type without a provider throws.
        // The game builds all renderers when resources reload.
        if (renderer == null) {
            EntityRendererProvider<?> provider = providers.get(type);
            if (provider == null) {
                throw new IllegalStateException("No entity renderer registered for " + type);
            }
            renderer = provider.create(new EntityRendererProvider.Context(this, itemModelResolver, layerDefinitions));
            renderers.put(type, renderer);
        }
        return (EntityRenderer<? super T, ?>) renderer;
    }

    public double distanceToCameraSq(Entity entity) {
        double dx = entity.getX() - camera.pos.x;
        double dy = entity.getY() - camera.pos.y;
        double dz = entity.getZ() - camera.pos.z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** Stand-in for one frame of one entity: createRenderState, extractRenderState, then submit. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public EntityRenderState render(Entity entity, float partialTick, PoseStack poseStack, SubmitNodeCollector collector) {
        EntityRenderer renderer = getRenderer(entity);
        EntityRenderState state = renderer.createRenderState();
        renderer.extractRenderState(entity, state, partialTick);
        renderer.submit(state, poseStack, collector, camera);
        return state;
    }

    /** Renders one entity into a fresh SubmitNodeStorage and returns it. */
    public SubmitNodeStorage render(Entity entity) {
        SubmitNodeStorage storage = new SubmitNodeStorage();
        render(entity, 0.0F, new PoseStack(), storage);
        return storage;
    }
}
