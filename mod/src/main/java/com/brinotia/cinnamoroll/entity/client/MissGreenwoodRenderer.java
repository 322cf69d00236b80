/*
 * Turns a Miss Greenwood entity into a render state each frame and draws it with one fixed texture
 * plus an eyes layer. extractRenderState copies the stealth flag and thirteen animation states
 * from the entity. getRenderType then reads that flag, so a stealthed body is dropped or drawn
 * only as a glow outline. The name tag is also cleared while stealthed, so no label is drawn.
 */
package com.brinotia.cinnamoroll.entity.client;

import com.brinotia.cinnamoroll.entity.custom.MissGreenwoodEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.AnimationState;

public class MissGreenwoodRenderer extends LivingEntityRenderer<MissGreenwoodEntity, MissGreenwoodRenderState, MissGreenwoodModel> {
    private static final Identifier MAIN_TEXTURE = Identifier.fromNamespaceAndPath(
            "cinnamoroll_friends",
            "textures/entity/miss_greenwood/miss_greenwood.png"
    );

    public MissGreenwoodRenderer(EntityRendererProvider.Context context) {
        // The model is baked from its registered layer, and 0.8 is the shadow radius handed to the
        // base renderer.
        super(context, new MissGreenwoodModel(context.bakeLayer(MissGreenwoodModel.LAYER_LOCATION)), 0.8f);
        this.addLayer(new MissGreenwoodEyesLayer(this));
    }

    @Override
    public MissGreenwoodRenderState createRenderState() {
        return new MissGreenwoodRenderState();
    }

    @Override
    public void extractRenderState(MissGreenwoodEntity entity, MissGreenwoodRenderState state, float partialTick) {
        // The base call fills the shared fields, including the name tag, so clearing the tag below
        // must come after it or the base would write it back.
        super.extractRenderState(entity, state, partialTick);
        boolean bodyHidden = entity.isStealthed();
        state.bodyHidden = bodyHidden;
        if (bodyHidden) {
            state.nameTag = null;
        }
        this.copyAnimationState(state.standupAnimationState, entity.standupAnimationState);
        this.copyAnimationState(state.crawldownAnimationState, entity.crawldownAnimationState);
        this.copyAnimationState(state.crawlcrashAnimationState, entity.crawlcrashAnimationState);
        this.copyAnimationState(state.jumpattackAnimationState, entity.jumpattackAnimationState);
        this.copyAnimationState(state.crash4AnimationState, entity.crash4AnimationState);
        this.copyAnimationState(state.roarAnimationState, entity.roarAnimationState);
        this.copyAnimationState(state.catchAnimationState, entity.catchAnimationState);
        this.copyAnimationState(state.throwAnimationState, entity.throwAnimationState);
        this.copyAnimationState(state.eatAnimationState, entity.eatAnimationState);
        this.copyAnimationState(state.crawlWalkAnimationState, entity.crawlWalkAnimationState);
        this.copyAnimationState(state.crawlIdleAnimationState, entity.crawlIdleAnimationState);
        this.copyAnimationState(state.standWalkAnimationState, entity.standWalkAnimationState);
        this.copyAnimationState(state.standIdleAnimationState, entity.standIdleAnimationState);
    }

    /**
     * Copies one animation from the entity into the render state. If the source has not started,
     * the target is stopped as well, so the model never plays an animation the entity has not
     * begun.
     */
    private void copyAnimationState(AnimationState targetState, AnimationState sourceState) {
        targetState.copyFrom(sourceState);
        if (!sourceState.isStarted()) {
            targetState.stop();
        }
    }

    @Override
    public Identifier getTextureLocation(MissGreenwoodRenderState state) {
        return MAIN_TEXTURE;
    }

    @Override
    protected RenderType getRenderType(MissGreenwoodRenderState state, boolean isBodyVisible, boolean forceTransparent, boolean appearGlowing) {
        if (state.bodyHidden) {
            // A null render type leaves the body undrawn. When the entity should glow, an outline
            // pass over the main texture still shows its shape.
            return appearGlowing ? RenderTypes.outline(MAIN_TEXTURE) : null;
        }
        return super.getRenderType(state, isBodyVisible, forceTransparent, appearGlowing);
    }
}
