/*
 * Draws Melody's eye texture for the happy, hurt and sleeping expressions and nothing for the
 * normal one, reading the expression already stored in MelodyRenderState. The chosen texture is
 * submitted as an untinted cutout copy of the parent model under the entity's own light.
 */
package com.brinotia.cinnamoroll.entity.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.Identifier;

public class MelodyExpressionLayer extends RenderLayer<MelodyRenderState, MelodyModel> {

    private static final Identifier HAPPY_TEXTURE =
            Identifier.fromNamespaceAndPath("cinnamoroll_friends", "textures/entity/melody/melody_eyes_happy.png");

    private static final Identifier HURT_TEXTURE =
            Identifier.fromNamespaceAndPath("cinnamoroll_friends", "textures/entity/melody/melody_eyes_hurt.png");

    private static final Identifier SLEEPING_TEXTURE =
            Identifier.fromNamespaceAndPath("cinnamoroll_friends", "textures/entity/melody/melody_eyes_sleep.png");


    public MelodyExpressionLayer(RenderLayerParent<MelodyRenderState, MelodyModel> renderer) {
        super(renderer);
    }

    @Override
    public void submit(
            PoseStack poseStack,
            SubmitNodeCollector submitNodeCollector,
            int lightCoords,
            MelodyRenderState state,
            float yRot,
            float xRot
    ) {
        if (state.isInvisible)
            return;

        // The switch expression has no default, so it must list every constant of the expression
        // enum. NORMAL yields null, and the early return below then leaves the base face visible.
        Identifier texture = switch (state.expression) {
            case HAPPY -> HAPPY_TEXTURE;
            case HURT -> HURT_TEXTURE;
            case SLEEPING -> SLEEPING_TEXTURE;
            case NORMAL -> null;
        };
        if (texture == null)
            return;

        // -1 is opaque white, so no tint is applied; 2 is the same value the Kuromi eye and
        // expression layers pass.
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
