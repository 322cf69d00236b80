/*
 * Holds one hat's translation, scale and rotation offsets and replays them onto a PoseStack before
 * the hat is drawn; IDENTITY is the no-op default used when no offsets apply.
 */
package com.brinotia.cinnamoroll.entity.client.hat;

import com.brinotia.cinnamoroll.util.CnmRenderHelper;
import com.mojang.blaze3d.vertex.PoseStack;

/**
 * Per-hat render parameters, loaded from hat_tweaks/*.json.
 *
 * All values are optional in JSON; defaults produce identity (no transform).
 */
public record HatTweak(
        float translateX, float translateY, float translateZ,
        float scaleX, float scaleY, float scaleZ,
        float rotationX, float rotationY, float rotationZ
) {

    public static final HatTweak IDENTITY =
            new HatTweak(0f, 0f, 0f, 1f, 1f, 1f, 0f, 0f, 0f);

    public void apply(PoseStack pose) {
        // This is a reference check, so only the shared IDENTITY instance exits here; an equal
        // tweak built elsewhere runs on and skips each step below.
        if (this == IDENTITY) return;

        // Later calls act in the frame set by earlier ones, so the translation is in unscaled
        // units and the rotations turn about the translated, scaled origin.
        if (translateX != 0 || translateY != 0 || translateZ != 0) {
            pose.translate(translateX, translateY, translateZ);
        }
        if (scaleX != 1 || scaleY != 1 || scaleZ != 1) {
            pose.scale(scaleX, scaleY, scaleZ);
        }
        if (rotationX != 0) {
            CnmRenderHelper.rotateX(pose, rotationX);
        }
        if (rotationY != 0) {
            CnmRenderHelper.rotateY(pose, rotationY);
        }
        if (rotationZ != 0) {
            CnmRenderHelper.rotateZ(pose, rotationZ);
        }
    }

}
