/*
 * Renders a Pochacco's hat-slot item attached to its head, skipping non-hat items and empty render
 * states. Otherwise the model's head and hat transforms plus an item-specific tweak position the
 * stack, which is submitted with no damage overlay and the state's outline colour.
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

public class PochaccoHatLayer extends RenderLayer<PochaccoRenderState, PochaccoModel> {
    public PochaccoHatLayer(RenderLayerParent<PochaccoRenderState, PochaccoModel> parent) {
        super(parent);
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int lightCoords,
                       PochaccoRenderState state, float yRot, float xRot) {
        // Bailing out here, before pushPose, means the skip path has no pose to pop.
        if (!CnmModItems.isHatItem(state.hatItem)) return;

        ItemStackRenderState hat = state.hatItemState;
        if (hat.isEmpty()) return;

        poseStack.pushPose();
        this.getParentModel().applyHeadTransform(poseStack);
        this.getParentModel().applyHatPose(poseStack);
        // This runs last so per-item offsets are measured from the hat seat rather than from the
        // body.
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
