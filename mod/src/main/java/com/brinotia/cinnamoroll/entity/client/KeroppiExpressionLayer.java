/*
 * Draws a face overlay on top of the Keroppi model, chosen from the expression stored in the
 * render state, with one texture each for happy, hurt and sleeping.
 */
package com.brinotia.cinnamoroll.entity.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.Identifier;

public class KeroppiExpressionLayer extends RenderLayer<KeroppiRenderState, KeroppiModel> {

    private static final Identifier HAPPY_TEXTURE =
            Identifier.fromNamespaceAndPath("cinnamoroll_friends", "textures/entity/keroppi/keroppi_happy.png");
    private static final Identifier HURT_TEXTURE =
            Identifier.fromNamespaceAndPath("cinnamoroll_friends", "textures/entity/keroppi/keroppi_hurt.png");
    private static final Identifier SLEEPING_TEXTURE =
            Identifier.fromNamespaceAndPath("cinnamoroll_friends", "textures/entity/keroppi/keroppi_sleep.png");

    public KeroppiExpressionLayer(RenderLayerParent<KeroppiRenderState, KeroppiModel> parent) {
        super(parent);
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int packedLight,
                       KeroppiRenderState state, float yRot, float xRot) {
        // Invisible entities get no face overlay.
        if (state.isInvisible) {
            return;
        }

        Identifier texture = switch (state.expression) {
            case HAPPY -> HAPPY_TEXTURE;
            case HURT -> HURT_TEXTURE;
            case SLEEPING -> SLEEPING_TEXTURE;
            // NORMAL maps to null and then returns early, which leaves the base texture's face
            // unchanged. The switch covers all four constants.
            case NORMAL -> null;
        };

        if (texture == null) {
            return;
        }

        // Colour -1 has every ARGB bit set, which is opaque white, so the texture is not tinted.
        // The order value 2 is one above the 1 that KeroppiVariantLayer passes.
        coloredCutoutModelCopyLayerRender(getParentModel(), texture, poseStack, submitNodeCollector, packedLight, state, -1, 2);
    }
}
