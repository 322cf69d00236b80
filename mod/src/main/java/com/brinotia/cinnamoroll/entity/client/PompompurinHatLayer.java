/*
 * Draws the head-slot item on a Pompompurin as a hat, using the item model that
 * PompompurinRenderer resolved into hatItemState during extraction. Nothing is drawn for items
 * CnmModItems doesn't treat as hats, or for items whose resolved model is empty.
 */
package com.brinotia.cinnamoroll.entity.client;

import com.brinotia.cinnamoroll.entity.client.hat.HatTweakManager;
import com.brinotia.cinnamoroll.item.CnmModItems;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;

public class PompompurinHatLayer extends RenderLayer<PompompurinRenderState, PompompurinModel> {
    public PompompurinHatLayer(RenderLayerParent<PompompurinRenderState, PompompurinModel> parent) {
        super(parent);
    }

    @Override
    public void submit(
            PoseStack poseStack,
            SubmitNodeCollector submitNodeCollector,
            int lightCoords,
            PompompurinRenderState renderState,
            float yRot,
            float xRot
    ) {
        if (!CnmModItems.isHatItem(renderState.hatItem)) {
            return;
        }

        ItemStackRenderState hatState = renderState.hatItemState;
        if (hatState.isEmpty()) {
            return;
        }

        // 기존 모델과 동일한 좌표계를 공유해야 하므로 PoseStack 상태를 백업 후 적용한다.
        poseStack.pushPose();
        // Transforms stack in this order: head, then the model's hat pose, then any per-item
        // tweak, so a tweak is relative to the hat position.
        this.getParentModel().applyHeadTransform(poseStack);
        this.getParentModel().applyHatPose(poseStack);
        HatTweakManager.apply(renderState.hatItem, poseStack);

        // NO_OVERLAY keeps the hurt tint off the hat, while outlineColor still includes it in the
        // entity's outline.
        hatState.submit(
                poseStack,
                submitNodeCollector,
                lightCoords,
                OverlayTexture.NO_OVERLAY,
                renderState.outlineColor
        );

        // Popping restores the pose so later layers don't inherit the hat transforms.
        poseStack.popPose();
    }
}
