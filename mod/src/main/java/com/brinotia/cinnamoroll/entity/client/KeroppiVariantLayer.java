/*
 * Draws an optional second pass over the Keroppi model, using the variant's own texture, its tint
 * colour, or both.
 */
package com.brinotia.cinnamoroll.entity.client;

import com.brinotia.cinnamoroll.entity.variant.KeroppiVariant;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Optional;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.core.ClientAsset;
import net.minecraft.resources.Identifier;

public class KeroppiVariantLayer extends RenderLayer<KeroppiRenderState, KeroppiModel> {

    private static final Identifier GRAY_VARIANT_TEXTURE =
            Identifier.fromNamespaceAndPath("cinnamoroll_friends", "textures/entity/keroppi/keroppi_varient.png");

    public KeroppiVariantLayer(RenderLayerParent<KeroppiRenderState, KeroppiModel> parent) {
        super(parent);
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int packedLight,
                       KeroppiRenderState state, float yRot, float xRot) {
        if (state.isInvisible) {
            return;
        }

        KeroppiVariant variant = state.variant.value();
        Optional<ClientAsset.ResourceTexture> variantTexture = variant.variantTexture();
        Optional<Integer> variantColor = variant.variantColor();

        // A variant with neither a texture nor a colour draws nothing extra.
        if (variantTexture.isEmpty() && variantColor.isEmpty()) {
            return;
        }

        // A colour without a texture tints GRAY_VARIANT_TEXTURE with that colour. A texture
        // without a colour draws the variant texture at -1, which is untinted. When both are
        // present, the variant texture is drawn in the variant colour.
        Identifier texture = variantTexture
                .map(ClientAsset.ResourceTexture::texturePath)
                .orElse(GRAY_VARIANT_TEXTURE);
        int color = variantColor.orElse(-1);
        // The order value 1 places this pass below the expression overlay's 2.
        coloredCutoutModelCopyLayerRender(getParentModel(), texture, poseStack, submitNodeCollector, packedLight, state, color, 1);
    }
}
