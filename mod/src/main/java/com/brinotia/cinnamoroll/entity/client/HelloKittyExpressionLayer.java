/*
 * Overlays a face texture on the Hello Kitty model for the renderer's chosen expression. NORMAL
 * and invisible entities get nothing, so the base skin's face shows.
 */
package com.brinotia.cinnamoroll.entity.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.Identifier;

// RenderLayer<S, M> 泛型，S 为我们自己的 state
public class HelloKittyExpressionLayer extends RenderLayer<HelloKittyRenderState, HelloKittyModel> {
    private static final Identifier HAPPY_TEXTURE = Identifier.fromNamespaceAndPath(
            "cinnamoroll_friends", "textures/entity/hellokitty/hellokitty_happy.png");
    private static final Identifier HURT_TEXTURE = Identifier.fromNamespaceAndPath(
            "cinnamoroll_friends", "textures/entity/hellokitty/hellokitty_hurt.png");
    private static final Identifier SLEEPING_TEXTURE = Identifier.fromNamespaceAndPath(
            "cinnamoroll_friends", "textures/entity/hellokitty/hellokitty_sleep.png");

    public HelloKittyExpressionLayer(RenderLayerParent<HelloKittyRenderState, HelloKittyModel> renderer) {
        super(renderer);
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int lightCoords, HelloKittyRenderState state, float yRot, float xRot) {
        if (state.isInvisible) return;

        // The switch covers all four expressions with no default, so a new enum constant must get
        // a case here before the code compiles.
        Identifier texture = switch (state.expression) {
            case HAPPY -> HAPPY_TEXTURE;
            case HURT -> HURT_TEXTURE;
            case SLEEPING -> SLEEPING_TEXTURE;
            // NORMAL maps to null, and the check below returns without drawing.
            case NORMAL -> null;
        };
        if (texture == null) return;
        // A tint of -1 is opaque white, so the face texture keeps its own colours.
        coloredCutoutModelCopyLayerRender(getParentModel(), texture,
                poseStack, submitNodeCollector, lightCoords, state, -1, 4);
    }
}
