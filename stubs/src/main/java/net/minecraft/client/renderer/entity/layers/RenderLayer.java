// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;

/** Something a renderer draws on top of its model, run after the body in submit. */
public abstract class RenderLayer<S extends EntityRenderState, M extends EntityModel<? super S>> {
    private final RenderLayerParent<S, M> renderer;

    public RenderLayer(RenderLayerParent<S, M> renderer) {
        this.renderer = renderer;
    }

    public M getParentModel() {
        return renderer.getModel();
    }

    public abstract void submit(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int lightCoords, S state, float yRot, float xRot);

    /**
     * Draws the (already posed) parent model again with another texture and tint, unless the entity is invisible.
     * order only sorts the draw among the frame's submissions; the stand-in keeps submission order.
     */
    protected static <S extends EntityRenderState> void coloredCutoutModelCopyLayerRender(
            EntityModel<? super S> model, Identifier texture, PoseStack poseStack, SubmitNodeCollector submitNodeCollector,
            int lightCoords, S state, int color, int order) {
        if (state.isInvisible) {
            return;
        }
        int overlay = state instanceof LivingEntityRenderState living
                ? LivingEntityRenderer.getOverlayCoords(living, 0.0F) : OverlayTexture.NO_OVERLAY;
        submitNodeCollector.submitModel(model, state, poseStack, RenderTypes.entityCutout(texture), lightCoords, overlay, color,
                null, state.outlineColor);
    }
}
