/*
 * Draws an extra face texture over the Pochacco model. The texture is chosen from the expression
 * that PochaccoRenderer stores in the render state, and the NORMAL expression draws nothing.
 */
package com.brinotia.cinnamoroll.entity.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.Identifier;

// Draws the face overlay texture that matches the current expression.
public class PochaccoExpressionLayer extends RenderLayer<PochaccoRenderState, PochaccoModel> {
    private static final Identifier HAPPY_TEXTURE = Identifier.fromNamespaceAndPath(
            "cinnamoroll_friends",
            "textures/entity/pachacco/pochacco_happy.png"
    );
    private static final Identifier HURT_TEXTURE = Identifier.fromNamespaceAndPath(
            "cinnamoroll_friends",
            "textures/entity/pachacco/pochacco_hurt.png"
    );
    private static final Identifier SLEEPING_TEXTURE = Identifier.fromNamespaceAndPath(
            "cinnamoroll_friends",
            "textures/entity/pachacco/pochacco_sleep.png"
    );

    public PochaccoExpressionLayer(RenderLayerParent<PochaccoRenderState, PochaccoModel> renderer) {
        super(renderer);
    }

    @Override
    public void submit(
            PoseStack poseStack,
            SubmitNodeCollector submitNodeCollector,
            int lightCoords,
            PochaccoRenderState state,
            float yRot,
            float xRot
    ) {
        // Invisible entities get no face overlay, the same as in the variant layer.
        if (state.isInvisible) {
            return;
        }

        // The switch covers every constant of the expression enum with no default, so a new
        // constant will not compile until it is mapped to a texture or to null here.
        Identifier texture = switch (state.expression) {
            case HAPPY -> HAPPY_TEXTURE;
            case HURT -> HURT_TEXTURE;
            case SLEEPING -> SLEEPING_TEXTURE;
            case NORMAL -> null;
        };
        // NORMAL maps to null, which leaves the face from the base texture as it is.
        if (texture == null) {
            return;
        }

        // Color -1 sets every ARGB bit, so the texture is drawn untinted. The last argument is 2
        // here, against 1 in the variant layer.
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
