package com.brinotia.cinnamoroll.util;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;

/**
 * 渲染辅助工具，让 renderer 代码保持一致。
 */
public class CnmRenderHelper {
    /**
     * X 轴旋转（度）
     */
    public static void rotateX(PoseStack poseStack, float degrees) {
        // Rotations multiply onto the current pose, so call order matters: X then Y differs from Y
        // then X.
        poseStack.rotateDegrees(Axis.XP, degrees);
    }

    /**
     * Y 轴旋转（度）
     */
    public static void rotateY(PoseStack poseStack, float degrees) {
        poseStack.rotateDegrees(Axis.YP, degrees);
    }

    /**
     * Z 轴旋转（度）
     */
    public static void rotateZ(PoseStack poseStack, float degrees) {
        poseStack.rotateDegrees(Axis.ZP, degrees);
    }

    /**
     * 通过 {@link SubmitNodeCollector#submitModel} 提交模型渲染，把该调用收敛到一处；
     * 其后两个参数恒为 {@code null} 与 {@code 0}。
     *
     * @param collector   渲染提交用的 collector
     * @param model       要渲染的实体模型
     * @param renderState 当前实体的 renderState
     * @param poseStack   调用方构建好的 PoseStack
     * @param renderType  渲染层
     * @param packedLight 打包后的光照值
     * @param packedOverlay 打包后的 overlay 值
     * @param color       ARGB 颜色
     */
    public static <S extends EntityRenderState, M extends EntityModel<S>> void submitModel(
            SubmitNodeCollector collector, M model, S renderState, PoseStack poseStack,
            RenderType renderType, int packedLight, int packedOverlay, int color) {
        // Every model submission in the renderers goes through here, so the two trailing arguments
        // stay the same everywhere.
        collector.submitModel(model, renderState, poseStack, renderType,
                packedLight, packedOverlay, color, null, 0);
    }
}
