/*
 * Draws a Melody variant's own texture as an eyes overlay at full brightness, for variants that
 * report an eyes layer and supply a texture. submit stores the texture it last drew in
 * currentTexture, and renderType then reads it, so the two methods share state on this layer
 * instance.
 */
package com.brinotia.cinnamoroll.entity.client;

import com.brinotia.cinnamoroll.entity.variant.MelodyVariant;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class MelodyEyesLayer extends EyesLayer<MelodyRenderState, MelodyModel> {

    private static final int FULL_BRIGHT = 0xF000F0;
    // Last texture submitted, used by renderType()
    private Identifier currentTexture;

    public MelodyEyesLayer(RenderLayerParent<MelodyRenderState, MelodyModel> renderer) {
        super(renderer);
    }

    @Override
    public void submit(
            PoseStack poseStack,
            SubmitNodeCollector submitNodeCollector,
            int lightCoords,
            MelodyRenderState state,
            float yRot,
            float xRot
    ) {
        // Stops for a missing variant, a variant without an eyes layer, or one with no texture.
        // For a qualifying variant, its variant texture serves as the eye texture.
        if (state.variant == null ||
                !state.variant.value().hasEyesLayer())
            return;

        MelodyVariant variant = state.variant.value();
        var texOpt = variant.variantTexture();
        if (texOpt.isEmpty())
            return;

        currentTexture = texOpt.get().texturePath();

        coloredCutoutModelCopyLayerRender(
                this.getParentModel(),
                currentTexture,
                poseStack,
                submitNodeCollector,
                FULL_BRIGHT,
                state,
                0xFFFFFFFF,
                2
        );
    }
    /**
     * Before any submit has stored a texture, this falls back to melody_normal.png. After that it
     * reflects the most recent entity this layer instance drew, whichever entity that was.
     */
    public RenderType renderType() {
        Identifier tex = currentTexture != null
                ? currentTexture
                : Identifier.fromNamespaceAndPath("cinnamoroll_friends", "textures/entity/melody/melody_normal.png");
        return RenderTypes.entityCutout(tex);
    }


}
