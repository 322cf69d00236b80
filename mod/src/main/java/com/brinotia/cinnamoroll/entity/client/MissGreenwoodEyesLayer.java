/*
 * Draws a second pass of the MissGreenwood model using an eyes render type over one fixed texture.
 * It is submitted through CnmRenderHelper.submitModel with the incoming light, no overlay and an
 * opaque white colour.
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

public class MissGreenwoodEyesLayer extends EyesLayer<MissGreenwoodRenderState, MissGreenwoodModel> {
    private static final Identifier EYES_TEXTURE =
            Identifier.fromNamespaceAndPath("cinnamoroll_friends", "textures/entity/miss_greenwood/miss_greenwood_eyes.png");
    /**
     * Built once when the class loads and returned by renderType, so submit and renderType always
     * use the same object.
     */
    private static final RenderType EYES = RenderTypes.eyes(EYES_TEXTURE);

    public MissGreenwoodEyesLayer(RenderLayerParent<MissGreenwoodRenderState, MissGreenwoodModel> parent) {
        super(parent);
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int packedLight,
                       MissGreenwoodRenderState state, float yRot, float xRot) {
        // The colour 0xFFFFFFFF is opaque white, which leaves the eyes texture untinted, and
        // OverlayTexture.NO_OVERLAY adds no overlay tint.
        CnmRenderHelper.submitModel(collector, getParentModel(), state, poseStack,
                EYES, packedLight, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
    }

    @Override
    public RenderType renderType() {
        return EYES;
    }
}
