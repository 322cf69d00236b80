/*
 * Static helpers for client rendering: three methods turn a PoseStack by an angle in degrees about
 * the positive X, Y or Z axis, and one hands a model to a SubmitNodeCollector. Each rotation
 * composes with the transform already on top of the stack, so several calls stack up in call
 * order. submitModel reads the given pose stack, so rotations the caller wants on the model go
 * before that call.
 */
package com.brinotia.cinnamoroll.util;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;

/**
 * CnmRenderHelper 工具类
 *
 * 用于帮助客户端渲染的工具类，提供旋转等功能的辅助方法。
 */
public class CnmRenderHelper {

    /**
     * Angle is in degrees, not radians, so 90 gives a quarter turn about the positive X axis.
     */
    public static void rotateX(PoseStack poseStack, float degrees) {
        poseStack.rotateDegrees(Axis.XP, degrees);
    }

    /**
     * Same as rotateX but about the positive Y axis; negative degrees turn the other way.
     */
    public static void rotateY(PoseStack poseStack, float degrees) {
        poseStack.rotateDegrees(Axis.YP, degrees);
    }

    /**
     * Same as rotateX but about the positive Z axis.
     */
    public static void rotateZ(PoseStack poseStack, float degrees) {
        poseStack.rotateDegrees(Axis.ZP, degrees);
    }

    /**
     * 提交实体模型给渲染器进行渲染。
     *
     * @param <S> 实体渲染状态类型
     * @param <M> 特定实体模型类型
     */
    public static <S extends EntityRenderState, M extends EntityModel<S>> void submitModel(SubmitNodeCollector submitNodeCollector,
                                                                                            M model,
                                                                                            S renderState,
                                                                                            PoseStack poseStack,
                                                                                            RenderType renderType,
                                                                                            int lightCoords,
                                                                                            int overlayCoords,
                                                                                            int color) {
        // Passes every argument through unchanged and in the same order, with no checks, so light,
        // overlay and color values reach the collector exactly as given.
        submitNodeCollector.submitModel(
                model,
                renderState,
                poseStack,
                renderType,
                lightCoords,
                overlayCoords,
                color
        );
    }
}
