/*
 * Contract that lets CnmHatLayer place a hat on a model. It supplies the hat root and head parts,
 * a seat value, a scale defaulting to 1, and the head transform.
 */
package com.brinotia.cinnamoroll.entity.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelPart;

public interface HatWearer {
    ModelPart getHatRoot();

    ModelPart getHeadPart();

    float hatSeatPx();

    default float hatScale() {
        return 1.0f;
    }

    /**
     * 头部变换完成后的额外偏移/旋转补正（用于特定模型微调帽子佩戴位置）。
     * 默认不做补正。
     */
    default void applyHatPose(PoseStack pose) {}

    default void applyHeadTransform(PoseStack pose) {
        getHatRoot().translateAndRotate(pose);
        getHeadPart().translateAndRotate(pose);
    }
}
