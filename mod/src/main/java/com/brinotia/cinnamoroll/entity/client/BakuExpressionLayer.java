/*
 * Overlays a facial-expression texture on the Baku model each frame. BakuRenderer registers this
 * layer and stores the chosen expression on the render state during extraction. submit maps that
 * value to one of four overlay textures and resubmits the parent model with that texture over the
 * base skin.
 */
package com.brinotia.cinnamoroll.entity.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.Identifier;

public class BakuExpressionLayer extends RenderLayer<BakuRenderState, BakuModel> {

    private static final Identifier HAPPY_TEXTURE =
            Identifier.fromNamespaceAndPath("cinnamoroll_friends", "textures/entity/baku/baku_happy.png");
    private static final Identifier ATTACK_TEXTURE =
            Identifier.fromNamespaceAndPath("cinnamoroll_friends", "textures/entity/baku/baku_attact.png");
    private static final Identifier HURT_TEXTURE =
            Identifier.fromNamespaceAndPath("cinnamoroll_friends", "textures/entity/baku/baku_hurt.png");
    private static final Identifier SLEEPING_TEXTURE =
            Identifier.fromNamespaceAndPath("cinnamoroll_friends", "textures/entity/baku/baku_sleep.png");

    public BakuExpressionLayer(RenderLayerParent<BakuRenderState, BakuModel> renderer) {
        super(renderer);
    }

    @Override
    public void submit(
            PoseStack poseStack,
            SubmitNodeCollector submitNodeCollector,
            int lightCoords,
            BakuRenderState state,
            float yRot,
            float xRot
    ) {
        // Invisible entities get no overlay at all.
        if (state.isInvisible) return;

        Identifier texture = switch (state.expression) {
            case HAPPY -> HAPPY_TEXTURE;
            case ATTACK -> ATTACK_TEXTURE;
            case HURT -> HURT_TEXTURE;
            case SLEEPING -> SLEEPING_TEXTURE;
            // NORMAL has no overlay texture, so the base skin alone shows the face; the null is
            // caught just below.
            case NORMAL -> null;
        };
        if (texture == null) return;

        // Redraws the whole parent model in its current pose with the overlay texture. The tint is
        // opaque white, which leaves the texture's own colors unchanged.
        coloredCutoutModelCopyLayerRender(
                getParentModel(), texture,
                poseStack, submitNodeCollector, lightCoords, state,
                0xFFFFFFFF, 2
        );
    }
}
