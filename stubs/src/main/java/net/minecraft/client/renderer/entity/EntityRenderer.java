// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;

/** Turns an entity into a render state (extractRenderState) and the state into submissions (submit). */
public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    /** Beyond this squared distance no name tag is shown. */
    public static final double NAME_TAG_RANGE_SQ = 64.0 * 64.0;

    protected final EntityRenderDispatcher entityRenderDispatcher;
    protected float shadowRadius;

    protected EntityRenderer(EntityRendererProvider.Context context) {
        this.entityRenderDispatcher = context.getEntityRenderDispatcher();
    }

    public abstract S createRenderState();

    public final S createRenderState(T entity, float partialTick) {
        S state = createRenderState();
        extractRenderState(entity, state, partialTick);
        return state;
    }

    /** Fills the common fields from the entity. */
    public void extractRenderState(T entity, S state, float partialTick) {
        state.entityType = entity.getType();
        state.x = entity.getX();
        state.y = entity.getY();
        state.z = entity.getZ();
        state.ageInTicks = entity.tickCount + partialTick;
        state.boundingBoxWidth = entity.getBbWidth();
        state.boundingBoxHeight = entity.getBbHeight();
        state.isInvisible = entity.isInvisible();
        state.distanceToCameraSq = entityRenderDispatcher.distanceToCameraSq(entity);
        state.nameTag = shouldShowName(entity, state.distanceToCameraSq) ? entity.getCustomName() : null;
    }

    protected boolean shouldShowName(T entity, double distanceToCameraSq) {
        return entity.hasCustomName() && distanceToCameraSq < NAME_TAG_RANGE_SQ;
    }

    /** The base part: the name tag, above the entity's box. */
    public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        if (state.nameTag != null) {
            poseStack.pushPose();
            poseStack.translate(0.0F, state.boundingBoxHeight + 0.5F, 0.0F);
            collector.submitNameTag(poseStack, state.nameTag, state.lightCoords);
            poseStack.popPose();
        }
    }
}
