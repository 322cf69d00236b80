/*
 * Holds one hat's placement values and turns them into pose-stack transforms. apply lowers the
 * pose by the seat height in pixels, scales for the head, flips 180° about Z, then applies yaw,
 * roll and hat scale, and finally shifts by half a block minus the locator position in block
 * units.
 */
package com.brinotia.cinnamoroll.entity.client.hat;

import com.brinotia.cinnamoroll.util.CnmRenderHelper;
import com.mojang.blaze3d.vertex.PoseStack;

/**
 * 单件帽子的挂点参数：locator骨骼原点(0~16) + yaw + roll + scale。
 * 由 HatMountManager 从 {@code cinnamoroll_friends/hat_mounts/<hatRegistryId>.json} 读取。
 */
public record HatMount(float x, float y, float z, float yaw, float roll, float scale) {

    public static final HatMount DEFAULT = new HatMount(8, 0, 8, 0, 0, 1);

    public void apply(PoseStack pose, float seatPx, float headScale) {
        pose.translate(0, -seatPx / 16.0F, 0);
        if (headScale != 1.0F) {
            pose.scale(headScale, headScale, headScale);
        }

        CnmRenderHelper.rotateZ(pose, 180);

        if (yaw != 0.0F) {
            CnmRenderHelper.rotateY(pose, yaw);
        }

        if (roll != 0.0F) {
            CnmRenderHelper.rotateZ(pose, roll);
        }

        if (scale != 1.0F) {
            pose.scale(scale, scale, scale);
        }

        // With DEFAULT's 8, 0, 8 this shift is (0, 0.5, 0).
        pose.translate(0.5F - x / 16.0F, 0.5F - y / 16.0F, 0.5F - z / 16.0F);
    }
}
