/*
 * Draws the Cinnamoroll's eye texture with the eyes render type on top of the parent model. The
 * variant decides which texture is used and whether it shows. A variant with no eye texture draws
 * no eyes. NIGHT_ONLY variants show them only while the client world reports it is dark outside.
 */
package com.brinotia.cinnamoroll.entity.client;

import com.brinotia.cinnamoroll.entity.variant.CinnamorollVariant;
import com.brinotia.cinnamoroll.util.CnmRenderHelper;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.ClientAsset;
import net.minecraft.resources.Identifier;

// EyesLayer 是 RenderLayer<S, M> 的泛型子类，拿到的是我们自己的 state 类
public class CinnamorollEyesLayer extends EyesLayer<CinnamorollRenderState, CinnamorollModel> {
    /**
     * Keeps one render type per texture id, built on first use and reused on later frames by every
     * instance of this layer.
     */
    private static final Map<Identifier, RenderType> EYES_CACHE = new HashMap<>();

    private static RenderType eyes(Identifier id) {
        return EYES_CACHE.computeIfAbsent(id, RenderTypes::eyes);
    }

    public CinnamorollEyesLayer(RenderLayerParent<CinnamorollRenderState, CinnamorollModel> renderer) {
        super(renderer);
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int lightCoords, CinnamorollRenderState state, float yRot, float xRot) {
        var variant = state.variant.value();

        // Variants without an eye texture draw nothing in this layer.
        if (variant.normalEyesTexture().isEmpty()) {
            return;
        }

        if (variant.eyesGlowMode() == CinnamorollVariant.EyesGlowMode.NIGHT_ONLY && !isNightTime()) {
            return;
        }

        // orElseThrow cannot fail here, because the empty case already returned above.
        Identifier eyesId = variant.normalEyesTexture().orElseThrow().texturePath();
        // Submits the whole parent model with the cached eyes render type, no damage overlay and
        // an opaque white colour.
        CnmRenderHelper.submitModel(
                submitNodeCollector,
                this.getParentModel(),
                state,
                poseStack,
                eyes(eyesId),
                lightCoords,
                OverlayTexture.NO_OVERLAY,
                0xFFFFFFFF
        );
    }

    private boolean isNightTime() {
        Minecraft mc = Minecraft.getInstance();
        // With no client world loaded, this reports daytime, so NIGHT_ONLY eyes stay hidden.
        if (mc.level == null) return false;
        return mc.level.isDarkOutside();
    }

    @Override
    public RenderType renderType() {
        // Supplies a fixed eyes texture for the render type EyesLayer asks for. The submit method
        // above picks the variant's texture itself.
        return eyes(Identifier.fromNamespaceAndPath("cinnamoroll_friends",
                "textures/entity/eyes/cinnamoroll_eyes.png"));
    }
}
