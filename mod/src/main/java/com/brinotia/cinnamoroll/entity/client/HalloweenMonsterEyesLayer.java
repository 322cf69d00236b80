/*
 * Draws the Halloween monster's eyes texture over its model through the eyes render type, as a
 * layer added by HalloweenMonsterRenderer. submit is overridden to skip invisible entities and
 * submit the parent model directly. renderType exposes that same render type.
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

public class HalloweenMonsterEyesLayer extends EyesLayer<HalloweenMonsterRenderState, HalloweenMonsterModel> {

    private static final Identifier EYES_TEXTURE =
            Identifier.fromNamespaceAndPath("cinnamoroll_friends", "textures/entity/halloweenmonster/halloweenmonster_eyes.png");

    /**
     * Built once and shared by submit and renderType, so both always use the same render type.
     */
    private static final RenderType EYES = RenderTypes.eyes(EYES_TEXTURE);

    public HalloweenMonsterEyesLayer(RenderLayerParent<HalloweenMonsterRenderState, HalloweenMonsterModel> renderer) {
        super(renderer);
    }

    @Override
    public void submit(
            PoseStack poseStack,
            SubmitNodeCollector submitNodeCollector,
            int lightCoords,
            HalloweenMonsterRenderState state,
            float yRot,
            float xRot
    ) {
        if (state.isInvisible) return;
        // Color -1 has all bits set, meaning full alpha and white, so the eyes texture keeps its
        // own colors.
        CnmRenderHelper.submitModel(
                submitNodeCollector, getParentModel(), state, poseStack,
                EYES, lightCoords, OverlayTexture.NO_OVERLAY, -1
        );
    }

    public RenderType renderType() {
        return EYES;
    }
}
