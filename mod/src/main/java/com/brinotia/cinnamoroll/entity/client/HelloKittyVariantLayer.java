/*
 * Draws up to three tinted overlay textures on a Hello Kitty model, one per variant slot, each
 * given by an optional texture and an optional color on HelloKittyVariant. submit picks one light
 * value for all slots and passes each slot to renderOverlay. renderOverlay resolves the texture,
 * falling back to a gray texture chosen by slot, and the tint, then submits a cutout copy of the
 * parent model.
 */
package com.brinotia.cinnamoroll.entity.client;

import com.brinotia.cinnamoroll.entity.variant.HelloKittyVariant;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Optional;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.core.ClientAsset;
import net.minecraft.resources.Identifier;

public class HelloKittyVariantLayer extends RenderLayer<HelloKittyRenderState, HelloKittyModel> {
    private static final int FULL_BRIGHT = 15728880;

    // Fallback texture per overlay slot when only a color is given; slot 0 has none.
    private static final Identifier[] GRAY_VARIANT_TEXTURES = new Identifier[]{
            null,
            Identifier.fromNamespaceAndPath("cinnamoroll_friends", "textures/entity/hellokitty/hellokitty_gray_in.png"),
            Identifier.fromNamespaceAndPath("cinnamoroll_friends", "textures/entity/hellokitty/hellokitty_gray_out.png")
    };

    public HelloKittyVariantLayer(RenderLayerParent<HelloKittyRenderState, HelloKittyModel> renderer) {
        super(renderer);
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int lightCoords, HelloKittyRenderState state, float yRot, float xRot) {
        if (state.isInvisible)
            return;

        HelloKittyVariant variant = state.variant.value();

        // A variant with an eyes layer draws every overlay at the full-bright light value instead
        // of the world light, not only its eyes.
        int renderLight = variant.hasEyesLayer() ? FULL_BRIGHT : lightCoords;

        renderOverlay(poseStack, submitNodeCollector, renderLight, state, variant.variantTexture(), variant.variantColor(), 0);
        renderOverlay(poseStack, submitNodeCollector, renderLight, state, variant.variantTexture2(), variant.variantColor2(), 1);
        renderOverlay(poseStack, submitNodeCollector, renderLight, state, variant.variantTexture3(), variant.variantColor3(), 2);
    }

    private void renderOverlay(
            PoseStack poseStack,
            SubmitNodeCollector submitNodeCollector,
            int lightCoords,
            HelloKittyRenderState state,
            Optional<ClientAsset.ResourceTexture> textureOpt,
            Optional<Integer> colorOpt,
            int slot
    ) {
        // A slot with neither texture nor color draws nothing, and an explicit texture always wins
        // over the gray fallback. For example, slot 1 with only a color uses hellokitty_gray_in
        // tinted by that color, while slot 0 with only a color returns early because its fallback
        // entry is null.
        if (textureOpt.isEmpty() && colorOpt.isEmpty())
            return;

        Identifier texture;
        if (textureOpt.isPresent()) {
            texture = textureOpt.get().texturePath();
        } else {
            if (GRAY_VARIANT_TEXTURES[slot] == null)
                return;
            texture = GRAY_VARIANT_TEXTURES[slot];
        }

        // Opaque white, used when only a texture is given, leaves the texture's colors unchanged.
        // slot + 1 gives the three slots the values 1, 2 and 3.
        int tint = colorOpt.orElse(0xFFFFFFFF);
        coloredCutoutModelCopyLayerRender(
                this.getParentModel(),
                texture,
                poseStack,
                submitNodeCollector,
                lightCoords,
                state,
                tint,
                slot + 1
        );
    }
}
