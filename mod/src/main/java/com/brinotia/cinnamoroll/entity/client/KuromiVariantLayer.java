/*
 * Draws a single tinted overlay on the Kuromi model from the variant's optional texture and color.
 * It skips invisible entities and variants that give neither. A color without a texture falls back
 * to a gray overlay, and a texture without a color is drawn untinted.
 */
package com.brinotia.cinnamoroll.entity.client;

import com.brinotia.cinnamoroll.entity.variant.KuromiVariant;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Optional;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.core.ClientAsset;
import net.minecraft.resources.Identifier;

public class KuromiVariantLayer extends RenderLayer<KuromiRenderState, KuromiModel> {

    private static final Identifier GRAY_VARIANT_TEXTURE =
            Identifier.fromNamespaceAndPath("cinnamoroll_friends", "textures/entity/kuromi/kuromi_variant_gray.png");


    public KuromiVariantLayer(RenderLayerParent<KuromiRenderState, KuromiModel> renderer) {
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

        // state.variant is read without a null check, so this layer depends on extractRenderState
        // having already set it.
        KuromiVariant variant = state.variant.value();
        Optional<ClientAsset.ResourceTexture> textureOpt = variant.variantTexture();
        Optional<Integer> colorOpt = variant.variantColor();

        if (textureOpt.isEmpty() && colorOpt.isEmpty())
            return;

        // For example, a variant with only a color uses kuromi_variant_gray.png tinted by that
        // color, and one with only a texture gets opaque white, which leaves it as drawn. The
        // value 1 passed below puts this overlay before the expression and eyes layers, which pass
        // 2.
        Identifier texture = textureOpt
                .map(ClientAsset.ResourceTexture::texturePath)
                .orElse(GRAY_VARIANT_TEXTURE);

        int tint = colorOpt.orElse(0xFFFFFFFF);

        coloredCutoutModelCopyLayerRender(
                this.getParentModel(),
                texture,
                poseStack,
                submitNodeCollector,
                lightCoords,
                state,
                tint,
                1
        );
    }
}
