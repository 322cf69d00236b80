package com.brinotia.cinnamoroll.menu.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * 在 GUI 内渲染实体的静态工具。<p>
 * 把实体的"身体朝向 + 头部朝向"统一锁死，便于 GUI 中做"摆拍"展示。
 */
public final class EntityRenderHelper {

    private EntityRenderHelper() {}

    /**
     * 在 GUI 裁剪区内渲染实体，用锁死朝向覆盖实体当前 bodyRot/yRot/xRot。
     *
     * @param graphics    GUI 渲染管线
     * @param entity      要渲染的实体
     * @param partialTick 部分 tick，用于插值
     * @param entityX     渲染 X 位置（屏幕坐标）
     * @param entityY     渲染 Y 位置（屏幕坐标）
     * @param scale       渲染缩放
     * @param rotX        实体旋转角度 X 轴（度）
     * @param rotY        实体旋转角度 Y 轴（度）
     * @param clipLeft    裁剪左边界
     * @param clipTop     裁剪上边界
     * @param clipRight   裁剪右边界
     * @param clipBottom  裁剪下边界
     */
    public static void renderEntityInGui(
            GuiGraphicsExtractor graphics,
            LivingEntity entity,
            float partialTick,
            int entityX, int entityY,
            float scale,
            float rotX, float rotY,
            int clipLeft, int clipTop,
            int clipRight, int clipBottom) {
        // A null entity draws nothing.
        if (entity == null) return;

        EntityRenderDispatcher dispatcher = Minecraft.getInstance().getEntityRenderDispatcher();
        EntityRenderer<? super LivingEntity, ?> renderer = dispatcher.getRenderer(entity);
        // A fresh render state is built each frame, so the rotation overrides below never touch
        // the entity itself.
        EntityRenderState renderState = renderer.createRenderState(entity, partialTick);

        // 锁死朝向：身体和头部都不再跟随实体 AI 朝向
        if (renderState instanceof LivingEntityRenderState livingState) {
            livingState.bodyRot = 0.0f;   // 身体水平朝向，永远朝正面
            livingState.yRot    = 0.0f;   // 头部水平朝向（相对身体），永远正对屏幕
            livingState.xRot    = 0.0f;   // 头部俯仰，平视
        }

        // GUI 中模型的旋转
        Quaternionf rotation = new Quaternionf().rotateX((float) Math.toRadians(rotX)).rotateY((float) Math.toRadians(rotY));

        float centerX = (clipLeft + clipRight) / 2.0f;
        float centerY = (clipTop + clipBottom) / 2.0f;

        // The translation is the offset from the clip center, in model units (pixels divided by
        // scale). With the screen's arguments, x = (30 - 32) / 20 = -0.1 and y = (78 - 59) / 20 =
        // 0.95.
        graphics.entity(
                renderState,
                scale,
                new Vector3f((entityX - centerX) / scale, (entityY - centerY) / scale, 0),
                rotation,
                null,
                clipLeft, clipTop, clipRight, clipBottom
        );
    }
}
