/*
 * Draws Kuromi's main-hand item by following the model's right arm chain, offsetting to the hand,
 * turning the item relative to the arm and shrinking it. The constants hold the hand offset, an
 * extra rotation about a pivot, and the scale. The whole transform is wrapped in push/pop, so it
 * is undone before the next layer.
 */
package com.brinotia.cinnamoroll.entity.client;

import com.brinotia.cinnamoroll.util.CnmRenderHelper;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;

public class KuromiHeldItemLayer extends RenderLayer<KuromiRenderState, KuromiModel> {


    private static final float HAND_X = -0.15625f;
    private static final float HAND_Y =  0.1875f;
    private static final float HAND_Z = -0.10f;

    private static final float ROT_X = 0f;
    private static final float ROT_Y = 0f;
    private static final float ROT_Z = 0f;

    private static final float PIVOT_X = 0f;
    private static final float PIVOT_Y = 0f;
    private static final float PIVOT_Z = 0f;

    private static final float WEAPON_SCALE = 0.6f;


    public KuromiHeldItemLayer(RenderLayerParent<KuromiRenderState, KuromiModel> parent) {
        super(parent);
    }

    @Override
    public void submit(
            PoseStack pose,
            SubmitNodeCollector submitNodeCollector,
            int lightCoords,
            KuromiRenderState state,
            float yRot,
            float xRot
    ) {
        ItemStackRenderState item = state.mainHandItemState;
        if (item.isEmpty()) return;

        pose.pushPose();
        this.getParentModel().applyRightArmChain(pose);

        // The offset is applied after the arm chain, so it is measured in the arm's local space,
        // not the body's.
        pose.translate(HAND_X, HAND_Y, HAND_Z);


        // A quarter turn about X, then a half turn about Y, reorients the item; the order matters
        // because each rotation acts on axes the earlier one already turned.
        CnmRenderHelper.rotateX(pose, -90f);
        CnmRenderHelper.rotateY(pose, 180f);

        // Rotate around the pivot point
        pose.translate(PIVOT_X, PIVOT_Y, PIVOT_Z);
        // With every ROT and PIVOT value at zero, this block leaves the pose unchanged. Any
        // non-zero rotation turns the item about the pivot point, not the hand origin.
        CnmRenderHelper.rotateX(pose, ROT_X);
        CnmRenderHelper.rotateY(pose, ROT_Y);
        CnmRenderHelper.rotateZ(pose, ROT_Z);
        pose.translate(-PIVOT_X, -PIVOT_Y, -PIVOT_Z);

        // Scaling comes last, so it shrinks the item to 0.6 of its size about the current origin
        // without changing the hand offset.
        pose.scale(WEAPON_SCALE, WEAPON_SCALE, WEAPON_SCALE);

        item.submit(
                pose,
                submitNodeCollector,
                lightCoords,
                OverlayTexture.NO_OVERLAY,
                state.outlineColor
        );

        pose.popPose();
    }
}
