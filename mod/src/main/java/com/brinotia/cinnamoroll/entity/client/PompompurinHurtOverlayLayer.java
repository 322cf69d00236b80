/*
 * Draws a texture overlay copy of the Pompompurin model while it sleeps or has just been hurt. The
 * texture is chosen from flags that PompompurinRenderer set in the render state.
 */
package com.brinotia.cinnamoroll.entity.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.Identifier;

public class PompompurinHurtOverlayLayer extends RenderLayer<PompompurinRenderState, PompompurinModel> {
    private static final Identifier HURT_TEXTURE =
            Identifier.fromNamespaceAndPath(
                    "cinnamoroll_friends",
                    "textures/entity/pompompurin/pompompurin_hurt.png"
            );
    private static final Identifier SLEEP_TEXTURE =
            Identifier.fromNamespaceAndPath(
                    "cinnamoroll_friends",
                    "textures/entity/pompompurin/pompompurin_sleep.png"
            );

    public PompompurinHurtOverlayLayer(RenderLayerParent<PompompurinRenderState, PompompurinModel> renderer) {
        super(renderer);
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int lightCoords, PompompurinRenderState renderState, float yRot, float xRot) {
        if (renderState.isInvisible) return;

        // 상태 별 텍스처 분기 (Null이면 즉시 return → 오버레이 없음)
        Identifier overlayTexture = null;
        // Sleeping is checked first, so a sleeping entity that is hit shows the sleep texture, not
        // the hurt one.
        if (renderState.sleeping) {
            overlayTexture = SLEEP_TEXTURE;
        } else if (renderState.hurt) {
            overlayTexture = HURT_TEXTURE;
        }
        if (overlayTexture == null) return;

        // -1 is 0xFFFFFFFF, opaque white, so the overlay texture keeps its own colours.
        int overlayColor = -1;
        coloredCutoutModelCopyLayerRender(this.getParentModel(), overlayTexture, poseStack, submitNodeCollector, lightCoords, renderState, overlayColor, 2);
    }
}
