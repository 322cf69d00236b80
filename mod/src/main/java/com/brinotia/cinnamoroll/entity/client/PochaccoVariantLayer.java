/*
 * Adds a color overlay for Pochacco variants. PochaccoRenderer stores the variant holder in the
 * state, and this layer reads it each frame to decide whether a second, tinted pass is drawn.
 */
package com.brinotia.cinnamoroll.entity.client;

import com.brinotia.cinnamoroll.entity.variant.PochaccoVariant;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Optional;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.Identifier;

// Tints a shared gray texture with the variant's color, if it has one.
public class PochaccoVariantLayer extends RenderLayer<PochaccoRenderState, PochaccoModel> {
    private static final Identifier GRAY_VARIANT_TEXTURE = Identifier.fromNamespaceAndPath(
            "cinnamoroll_friends",
            "textures/entity/pachacco/pochacco_gray.png"
    );

    public PochaccoVariantLayer(RenderLayerParent<PochaccoRenderState, PochaccoModel> renderer) {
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
        // Invisible entities skip the overlay, as they do in the expression layer.
        if (state.isInvisible) {
            return;
        }

        PochaccoVariant variant = state.variant.value();
        Optional<Integer> tint = variant.variantColor();
        // Variants with no color keep only their own base texture.
        if (tint.isEmpty()) {
            return;
        }

        // The variant's integer color becomes the tint for the gray texture. The last argument is
        // 1, below the expression layer's 2.
        coloredCutoutModelCopyLayerRender(
                this.getParentModel(),
                GRAY_VARIANT_TEXTURE,
                poseStack,
                submitNodeCollector,
                lightCoords,
                state,
                tint.get(),
                1
        );
    }
}
