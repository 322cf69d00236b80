/*
 * Draws one overlay texture for the renderer's chosen expression over the Cinnamoroll model,
 * reusing the parent model's pose. NORMAL and invisible entities get no overlay, which leaves the
 * base texture's face showing.
 */
package com.brinotia.cinnamoroll.entity.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.Identifier;

public class CinnamorollExpressionLayer extends RenderLayer<CinnamorollRenderState, CinnamorollModel> {
    private static final Identifier HAPPY_TEXTURE = Identifier.fromNamespaceAndPath(
            "cinnamoroll_friends", "textures/entity/cinnamoroll/cinnamoroll_expression_happy.png");
    private static final Identifier ANGRY_TEXTURE = Identifier.fromNamespaceAndPath(
            "cinnamoroll_friends", "textures/entity/cinnamoroll/cinnamoroll_expression_angry.png");
    private static final Identifier SPECIAL_TEXTURE = Identifier.fromNamespaceAndPath(
            "cinnamoroll_friends", "textures/entity/cinnamoroll/cinnamoroll_expression_special.png");
    private static final Identifier HURT_TEXTURE = Identifier.fromNamespaceAndPath(
            "cinnamoroll_friends", "textures/entity/cinnamoroll/cinnamoroll_expression_hurt.png");
    private static final Identifier SLEEPING_TEXTURE = Identifier.fromNamespaceAndPath(
            "cinnamoroll_friends", "textures/entity/cinnamoroll/cinnamoroll_expression_sleep.png");

    public CinnamorollExpressionLayer(RenderLayerParent<CinnamorollRenderState, CinnamorollModel> renderer) {
        super(renderer);
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int lightCoords, CinnamorollRenderState state, float yRot, float xRot) {
        // Invisible entities skip the overlay entirely.
        if (state.isInvisible) return;

        // The switch covers every expression constant with no default. A new constant added to the
        // enum will not compile until it gets a case here.
        Identifier texture = switch (state.expression) {
            case HAPPY -> HAPPY_TEXTURE;
            case ANGRY -> ANGRY_TEXTURE;
            case SPECIAL -> SPECIAL_TEXTURE;
            case HURT -> HURT_TEXTURE;
            case SLEEPING -> SLEEPING_TEXTURE;
            // NORMAL has no overlay texture, and the null check below then ends the method.
            case NORMAL -> null;
        };
        if (texture == null) return;
        // A tint of -1 is opaque white, which leaves the texture's own colours unchanged.
        coloredCutoutModelCopyLayerRender(getParentModel(), texture, poseStack, submitNodeCollector, lightCoords, state, -1, 2);
    }
}
