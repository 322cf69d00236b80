/*
 * Renders the fangs effect entity as a model that grows, holds and then shrinks with its age. The
 * model is drawn upside down and shifted so its lowest point rests at the entity's feet. No extra
 * state is extracted; the base render state's age and light are enough.
 */
package com.brinotia.cinnamoroll.entity.client;

import com.brinotia.cinnamoroll.entity.effect.HalloweenFangs;
import com.brinotia.cinnamoroll.util.CnmRenderHelper;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;

public class HalloweenFangsRenderer extends EntityRenderer<HalloweenFangs, EntityRenderState> {

    private static final Identifier TEXTURE =
            Identifier.fromNamespaceAndPath("cinnamoroll_friends", "textures/entity/halloweenmonster/halloweenmonster_fangs.png");

    private static final float FULL_SCALE = 3.0f;

    // 翻转后将模型最低点平移到实体脚底所需的偏移（格）
    private static final float MODEL_GROUND_Y = 1.515625f;

    private final HalloweenFangsModel model;

    public HalloweenFangsRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new HalloweenFangsModel(context.bakeLayer(HalloweenFangsModel.LAYER_LOCATION));
    }

    @Override
    public EntityRenderState createRenderState() {
        return new EntityRenderState();
    }

    @Override
    public void submit(EntityRenderState state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
        float age = state.ageInTicks;

        float scale;
        // Age 0 gives scale 1, age 5 gives 2, and ages 10 up to 35 give 3. From age 35 the scale
        // falls from 3 to 1.5 at 37.5 and reaches 0 at 40.
        if (age >= 35) {
            scale = FULL_SCALE * (40 - age) / 5f;
        } else {
            scale = 1f + 2f * Math.min(age / 10f, 1f);
        }

        pose.pushPose();
        // At age 40 or later the scale is zero or negative, so nothing is drawn rather than a
        // mirrored model.
        if (scale > 0f) {
            pose.scale(scale, scale, scale);
            // Y 轴翻转：模型最低点变最高点，再将最低点落至实体脚底（y=0）
            pose.scale(-1f, -1f, 1f);
            pose.translate(0f, -MODEL_GROUND_Y, 0f);
            CnmRenderHelper.submitModel(collector, model, state, pose,
                    RenderTypes.entityCutout(TEXTURE), state.lightCoords, OverlayTexture.NO_OVERLAY, -1);
        }
        pose.popPose();

        // Called after the pop, so the base renderer works with a pose untouched by the scale and
        // flip.
        super.submit(state, pose, collector, camera);
    }
}
