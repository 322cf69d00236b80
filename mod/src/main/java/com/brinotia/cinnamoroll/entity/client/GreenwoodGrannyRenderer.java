/*
 * Renders GreenwoodGrannyEntity with GreenwoodGrannyModel and one fixed texture, without extra
 * layers. Extraction copies the entity's sleep animation into the render state after the base
 * fields are filled.
 */
package com.brinotia.cinnamoroll.entity.client;

import com.brinotia.cinnamoroll.entity.custom.GreenwoodGrannyEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.Identifier;

public class GreenwoodGrannyRenderer extends LivingEntityRenderer<GreenwoodGrannyEntity, GreenwoodGrannyRenderState, GreenwoodGrannyModel> {

    private static final Identifier MAIN_TEXTURE =
            Identifier.fromNamespaceAndPath("cinnamoroll_friends", "textures/entity/greenwood_granny/greenwood_granny.png");

    public GreenwoodGrannyRenderer(EntityRendererProvider.Context context) {
        // 0.5f is the shadow radius passed to the base living-entity renderer.
        super(context, new GreenwoodGrannyModel(context.bakeLayer(GreenwoodGrannyModel.LAYER_LOCATION)), 0.5f);
    }

    @Override
    public GreenwoodGrannyRenderState createRenderState() {
        return new GreenwoodGrannyRenderState();
    }

    @Override
    public void extractRenderState(GreenwoodGrannyEntity entity, GreenwoodGrannyRenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        // Copied every frame, after the base fields, so the render state holds the entity's
        // current sleep animation.
        state.sleepAnimationState.copyFrom(entity.sleepAnimationState);
    }

    @Override
    public Identifier getTextureLocation(GreenwoodGrannyRenderState state) {
        return MAIN_TEXTURE;
    }
}
