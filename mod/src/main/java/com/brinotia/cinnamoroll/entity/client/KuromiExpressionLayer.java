/*
 * Draws an eye texture over the Kuromi model for every expression except NORMAL, using the
 * expression KuromiRenderer chose in extractRenderState. The switch maps each KuromiExpression
 * constant to one texture, and the result is submitted as an untinted cutout copy of the parent
 * model under the entity's own light.
 */
package com.brinotia.cinnamoroll.entity.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.Identifier;

public class KuromiExpressionLayer extends RenderLayer<KuromiRenderState, KuromiModel> {
    private static final Identifier ANGRY_TEXTURE =
            Identifier.fromNamespaceAndPath("cinnamoroll_friends", "textures/entity/kuromi/kuromi_eyes_angry.png");

    private static final Identifier SPECIAL_TEXTURE =
            Identifier.fromNamespaceAndPath("cinnamoroll_friends", "textures/entity/kuromi/kuromi_eyes_special.png");

    private static final Identifier HURT_TEXTURE =
            Identifier.fromNamespaceAndPath("cinnamoroll_friends", "textures/entity/kuromi/kuromi_eyes_hurt.png");

    private static final Identifier SLEEPING_TEXTURE =
            Identifier.fromNamespaceAndPath("cinnamoroll_friends", "textures/entity/kuromi/kuromi_eyes_sleep.png");


    public KuromiExpressionLayer(RenderLayerParent<KuromiRenderState, KuromiModel> renderer) {
        super(renderer);
    }

    @Override
    public void submit(
            PoseStack poseStack,
            SubmitNodeCollector submitNodeCollector,
            int lightCoords,
            KuromiRenderState state,
            float yRot,
            float xRot
    ) {
        if (state.isInvisible)
            return;

        // As a switch expression with no default, it must name every enum constant, so adding an
        // expression forces a new case here. NORMAL maps to null, which leaves the base face and
        // skips drawing.
        Identifier texture = switch (state.expression) {
            case SPECIAL -> SPECIAL_TEXTURE;
            case ANGRY -> ANGRY_TEXTURE;
            case HURT -> HURT_TEXTURE;
            case SLEEPING -> SLEEPING_TEXTURE;
            case NORMAL -> null;
        };
        if (texture == null)
            return;

        // -1 is opaque white, so the texture is drawn untinted. The value 2 matches the eyes layer
        // and comes after the variant layer's 1.
        coloredCutoutModelCopyLayerRender(
                this.getParentModel(),
                texture,
                poseStack,
                submitNodeCollector,
                lightCoords,
                state,
                -1,
                2
        );
    }
}
