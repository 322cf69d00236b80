/*
 * Draws the item in the render state's hat slot on the model's head, skipping non-hat items and
 * empty stacks. The pose moves to the head, then to the hat seat, then gets a per-item adjustment
 * before the stack is submitted.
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

public class BakuHatLayer extends RenderLayer<BakuRenderState, BakuModel> {
    public BakuHatLayer(RenderLayerParent<BakuRenderState, BakuModel> parent) {
        super(parent);
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int lightCoords,
                       BakuRenderState state, float yRot, float xRot) {
        // Returning before pushPose keeps every push paired with a pop.
        if (!CnmModItems.isHatItem(state.hatItem)) return;

        ItemStackRenderState hat = state.hatItemState;
        if (hat.isEmpty()) return;

        // popPose undoes these transforms, so later layers still draw from the body's frame.
        poseStack.pushPose();
        this.getParentModel().applyHeadTransform(poseStack);
        this.getParentModel().applyHatPose(poseStack);
        // Each step applies relative to the one before, so the item tweak acts in the hat's local
        // frame.
        HatTweakManager.apply(state.hatItem, poseStack);

        hat.submit(
                poseStack,
                submitNodeCollector,
                lightCoords,
                OverlayTexture.NO_OVERLAY,
                state.outlineColor
        );

        poseStack.popPose();
    }
}
