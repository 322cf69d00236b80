/*
 * Draws one shiny-eyes texture at full brightness over Kuromi variants that report an eyes layer.
 * It draws nothing for other variants or when no variant is set, and it ignores the light value it
 * is given.
 */
package com.brinotia.cinnamoroll.entity.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class KuromiEyesLayer extends EyesLayer<KuromiRenderState, KuromiModel> {

    private static final Identifier SHINY_EYES =
            Identifier.fromNamespaceAndPath("cinnamoroll_friends", "textures/entity/kuromi/eyes/kuromi_shiny.png");

    private static final int FULL_BRIGHT = 0xF000F0;

    public KuromiEyesLayer(RenderLayerParent<KuromiRenderState, KuromiModel> renderer) {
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
        // The null check lets this run on a state whose variant was never filled. Every qualifying
        // variant gets the same shiny texture.
        if (state.variant != null &&
                state.variant.value().hasEyesLayer()) {

            coloredCutoutModelCopyLayerRender(
                    this.getParentModel(),
                    SHINY_EYES,
                    poseStack,
                    submitNodeCollector,
                    FULL_BRIGHT,
                    state,
                    0xFFFFFFFF,
                    2
            );
            return;
        }
    }
    /**
     * Returns the cutout render type for the same shiny texture that submit draws.
     */
    public RenderType renderType() {
        return RenderTypes.entityCutout(SHINY_EYES);
    }

}
