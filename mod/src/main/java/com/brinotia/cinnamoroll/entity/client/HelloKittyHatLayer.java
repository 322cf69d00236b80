/*
 * Draws a worn hat on the Hello Kitty's head when the head-slot stack counts as a hat item and its
 * resolved item state is not empty. The head transform, then the model's hat correction, then a
 * per-item tweak are applied in that order before the item is submitted.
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

public class HelloKittyHatLayer extends RenderLayer<HelloKittyRenderState, HelloKittyModel> {
    public HelloKittyHatLayer(RenderLayerParent<HelloKittyRenderState, HelloKittyModel> parent) {
        super(parent);
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int lightCoords, HelloKittyRenderState state, float yRot, float xRot) {
        if (!CnmModItems.isHatItem(state.hatItem)) return;
        ItemStackRenderState hat = state.hatItemState;
        if (hat.isEmpty()) return;

        // The push and pop keep the head and hat transforms from reaching any later layer.
        poseStack.pushPose();
        this.getParentModel().applyHeadTransform(poseStack);
        this.getParentModel().applyHatPose(poseStack);
        HatTweakManager.apply(state.hatItem, poseStack);
        // Passing the state's outline colour lets the hat share the entity's outline.
        hat.submit(poseStack, submitNodeCollector, lightCoords, OverlayTexture.NO_OVERLAY, state.outlineColor);
        poseStack.popPose();
    }
}
