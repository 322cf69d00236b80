/*
 * Draws the Tatamoro eyes texture over the model. It switches to a second eyes texture when the
 * render state reports phase two.
 */
package com.brinotia.cinnamoroll.entity.client;

import com.brinotia.cinnamoroll.util.CnmRenderHelper;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;

public class TatamoroEyesLayer extends EyesLayer<TatamoroRenderState, TatamoroModel> {
    private static final RenderType EYES_PHASE_ONE = RenderTypes.eyes(
            Identifier.fromNamespaceAndPath("cinnamoroll_friends", "textures/entity/tatamoro/tatamoro_eyes.png")
    );
    private static final RenderType EYES_PHASE_TWO = RenderTypes.eyes(
            Identifier.fromNamespaceAndPath("cinnamoroll_friends", "textures/entity/tatamoro/tatamoro_eyes2.png")
    );

    public TatamoroEyesLayer(RenderLayerParent<TatamoroRenderState, TatamoroModel> renderer) {
        super(renderer);
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int lightCoords, TatamoroRenderState renderState, float yRot, float xRot) {
        var model = this.getParentModel();
        // TatamoroRenderer copies phaseTwo from the entity each frame, so the eye texture follows
        // the entity's current phase.
        RenderType eyes = renderState.phaseTwo ? EYES_PHASE_TWO : EYES_PHASE_ONE;
        // The model is submitted through the mod's helper with the chosen eyes render type and the
        // given light. No hurt overlay is applied, and color -1 leaves the texture untinted.
        CnmRenderHelper.submitModel(
                submitNodeCollector,
                model,
                renderState,
                poseStack,
                eyes,
                lightCoords,
                OverlayTexture.NO_OVERLAY,
                -1
        );
    }
    @Override
    public RenderType renderType() {
        return EYES_PHASE_ONE; // default render type
    }
}
