/*
 * Draws a hat item on the head of any model that implements HatWearer. It reads hatItem and
 * hatItemState, which the owning renderer fills during extraction. submit skips non-hat items and
 * empty item renders. It then moves the pose onto the head, applies the per-hat mount offset and
 * scale, submits the item and restores the pose.
 */
package com.brinotia.cinnamoroll.entity.client;

import com.brinotia.cinnamoroll.entity.client.hat.HatMountManager;
import com.brinotia.cinnamoroll.item.CnmModItems;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;

public class CnmHatLayer<S extends CnmHatRenderState, M extends EntityModel<S> & HatWearer> extends RenderLayer<S, M> {

    public CnmHatLayer(RenderLayerParent<S, M> parent) {
        super(parent);
    }

    @Override
    public void submit(
            PoseStack poseStack,
            SubmitNodeCollector submitNodeCollector,
            int lightCoords,
            S state,
            float yRot,
            float xRot
    ) {
        if (!CnmModItems.isHatItem(state.hatItem)) return;
        ItemStackRenderState hatRenderState = state.hatItemState;
        if (hatRenderState.isEmpty()) return;

        M model = getParentModel();
        // The push and the matching pop keep the head and mount transforms from leaking into later
        // layers.
        poseStack.pushPose();
        model.applyHeadTransform(poseStack);
        // 按帽子物品应用对应的挂载偏移与缩放
        HatMountManager.get(state.hatItem.getItem())
                .apply(poseStack, model.hatSeatPx(), model.hatScale());
        hatRenderState.submit(poseStack, submitNodeCollector, lightCoords, OverlayTexture.NO_OVERLAY, state.outlineColor);
        poseStack.popPose();
    }
}
