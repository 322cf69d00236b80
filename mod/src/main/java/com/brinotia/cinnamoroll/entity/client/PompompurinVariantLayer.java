/*
 * Tints a gray copy of the Pompompurin model with the variant's colour. There is no per-variant
 * texture, so the colour alone decides whether anything is drawn.
 */
package com.brinotia.cinnamoroll.entity.client;

import com.brinotia.cinnamoroll.entity.variant.PompompurinVariant;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Optional;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.Identifier;

// 엔티티 유전 색상 레이어
public class PompompurinVariantLayer extends RenderLayer<PompompurinRenderState, PompompurinModel> {
    private static final Identifier GRAY_VARIANT_TEXTURE =
            Identifier.fromNamespaceAndPath(
                    "cinnamoroll_friends",
                    "textures/entity/pompompurin/pompompurin_variant_gray.png"
            );

    public PompompurinVariantLayer(RenderLayerParent<PompompurinRenderState, PompompurinModel> renderer) {
        super(renderer);
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int lightCoords, PompompurinRenderState renderState, float yRot, float xRot) {
        if (renderState.isInvisible) return;    //투명상태의 경우 레이어 set out
        PompompurinVariant variant = renderState.variant.value();
        Optional<Integer> variantColor = variant.variantColor();
        // A variant with no colour skips the layer entirely, leaving only the base texture from
        // getTextureLocation.
        if (variantColor.isEmpty()) return;

        Identifier texture = GRAY_VARIANT_TEXTURE;
        int color = variantColor.get();
        // It uses world light rather than full brightness, with the variant's colour value passed
        // straight through as the tint.
        coloredCutoutModelCopyLayerRender(this.getParentModel(), texture, poseStack, submitNodeCollector, lightCoords, renderState, color, 1);
    }
}
