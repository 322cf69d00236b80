/*
 * Draws the item in Kuromi's head slot as a hat, but only for stacks CnmModItems treats as hats
 * and only when the item model resolver produced something to draw. The pose moves to the model's
 * head, then to its hat pose, then gets a per-item adjustment from HatTweakManager. All of this
 * sits inside a push/pop pair, so the transforms do not reach later layers.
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

public class KuromiHatLayer extends RenderLayer<KuromiRenderState, KuromiModel> {

    public KuromiHatLayer(RenderLayerParent<KuromiRenderState, KuromiModel> parent) {
        super(parent);
    }

    @Override
    public void submit(PoseStack pose, SubmitNodeCollector submitNodeCollector, int lightCoords, KuromiRenderState state, float yRot, float xRot) {

        if (!CnmModItems.isHatItem(state.hatItem))
            return;

        ItemStackRenderState hat = state.hatItemState;
        if (hat.isEmpty())
            return;

        pose.pushPose();

        this.getParentModel().applyHeadTransform(pose);

        this.getParentModel().applyHatPose(pose);

        HatTweakManager.apply(state.hatItem, pose);

        hat.submit(pose, submitNodeCollector, lightCoords, OverlayTexture.NO_OVERLAY, state.outlineColor);

        pose.popPose();
    }
}
