/*
 * Draws an extra coloured copy of the Melody model over the base texture. It uses the variant's
 * own texture or a shared gray one, tints it with the variant colour if there is one, and lights
 * it at full brightness when the variant has an eyes layer.
 */
package com.brinotia.cinnamoroll.entity.client;

import com.brinotia.cinnamoroll.entity.variant.MelodyVariant;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Optional;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.core.ClientAsset;
import net.minecraft.resources.Identifier;

// 엔티티 유전 색상 렌더러
public class MelodyVariantLayer extends RenderLayer<MelodyRenderState, MelodyModel> {
    private static final int FULL_BRIGHT = 0xF000F0;
    private static final Identifier GRAY_VARIANT_TEXTURE =
            Identifier.fromNamespaceAndPath("cinnamoroll_friends", "textures/entity/melody/melody_variant_gray.png");

    public MelodyVariantLayer(RenderLayerParent<MelodyRenderState, MelodyModel> renderer) {
        super(renderer);
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int lightCoords, MelodyRenderState renderState, float yRot, float xRot) {
        if (renderState.isInvisible) return;
        MelodyVariant variant = renderState.variant.value();
        Optional<ClientAsset.ResourceTexture> variantTexture = variant.variantTexture();
        Optional<Integer> variantColor = variant.variantColor();
        // A variant with neither texture nor colour adds nothing. With only a colour, the gray
        // texture is tinted. With only a texture, colour -1 (0xFFFFFFFF, opaque white) leaves it
        // untinted.
        if (variantTexture.isEmpty() && variantColor.isEmpty()) return;

        Identifier texture = variantTexture.map(ClientAsset.ResourceTexture::texturePath).orElse(GRAY_VARIANT_TEXTURE);
        int color = variantColor.orElse(-1);
        // Full brightness makes this layer ignore world light, so it stays visible in dark places.
        int eyesLight = variant.hasEyesLayer() ? FULL_BRIGHT : lightCoords;
        coloredCutoutModelCopyLayerRender(this.getParentModel(), texture, poseStack, submitNodeCollector, eyesLight, renderState, color, 1);
    }
}
