/*
 * Adds an extra texture pass over the Cinnamoroll model, taken from its variant. A variant with
 * neither a variant texture nor a colour adds nothing.
 */
package com.brinotia.cinnamoroll.entity.client;

import com.brinotia.cinnamoroll.entity.variant.CinnamorollVariant;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Optional;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.core.ClientAsset;
import net.minecraft.resources.Identifier;

public class CinnamorollVariantLayer extends RenderLayer<CinnamorollRenderState, CinnamorollModel> {
    private static final Identifier GRAY_VARIANT_TEXTURE = Identifier.fromNamespaceAndPath(
            "cinnamoroll_friends", "textures/entity/cinnamoroll/cinnamoroll_variant_gray.png");

    public CinnamorollVariantLayer(RenderLayerParent<CinnamorollRenderState, CinnamorollModel> renderer) {
        super(renderer);
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int lightCoords, CinnamorollRenderState state, float yRot, float xRot) {
        if (state.isInvisible) return;

        CinnamorollVariant variant = state.variant.value();
        Optional<ClientAsset.ResourceTexture> variantTexture = variant.variantTexture();
        Optional<Integer> variantColor = variant.variantColor();

        if (variantTexture.isEmpty() && variantColor.isEmpty()) {
            return;
        }

        // With a texture but no colour, that texture is drawn untinted. With only a colour, the
        // gray texture is drawn tinted by that colour. With both, the variant texture is tinted.
        Identifier texture = variantTexture
                .map(ClientAsset.ResourceTexture::texturePath)
                .orElse(GRAY_VARIANT_TEXTURE);
        // 0xFFFFFFFF is opaque white, which leaves the texture's colours as they are.
        int tint = variantColor.orElse(0xFFFFFFFF);

        coloredCutoutModelCopyLayerRender(this.getParentModel(), texture, poseStack, submitNodeCollector, lightCoords, state, tint, 1);
    }
}
