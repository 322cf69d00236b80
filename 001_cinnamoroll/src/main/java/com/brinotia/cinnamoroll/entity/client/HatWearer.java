/*
 * Lets a hat layer move the pose stack into a model's head space, then apply an optional
 * model-specific correction before the hat is drawn.
 */
package com.brinotia.cinnamoroll.entity.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelPart;

public interface HatWearer {
    ModelPart getHeadPart();

    /**
     * 头部变换完成后的额外偏移/旋转补正（用于特定模型微调帽子佩戴位置）。
     * 默认不做补正。
     */
    default void applyHatPose(PoseStack pose) {}

    default void applyHeadTransform(PoseStack pose) {
        this.getHeadPart().translateAndRotate(pose);
    }
}
