/*
 * Converts a HalloweenMonsterEntity into a HalloweenMonsterRenderState each frame and renders it
 * with HalloweenMonsterModel and the eyes layer. After the base class fills the shared fields,
 * extraction records whether the monster is resting. It then copies ten animation states from the
 * entity: standup, toroot, restdown, attack1 to attack5, walk and idle.
 */
package com.brinotia.cinnamoroll.entity.client;

import com.brinotia.cinnamoroll.entity.custom.HalloweenMonsterEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.AnimationState;

public class HalloweenMonsterRenderer extends LivingEntityRenderer<HalloweenMonsterEntity, HalloweenMonsterRenderState, HalloweenMonsterModel> {

    private static final Identifier MAIN_TEXTURE =
            Identifier.fromNamespaceAndPath("cinnamoroll_friends", "textures/entity/halloweenmonster/halloweenmonster.png");

    public HalloweenMonsterRenderer(EntityRendererProvider.Context context) {
        // 0.6f is the shadow radius used by the base living-entity renderer.
        super(context, new HalloweenMonsterModel(context.bakeLayer(HalloweenMonsterModel.LAYER_LOCATION)), 0.6f);
        this.addLayer(new HalloweenMonsterEyesLayer(this));
    }

    @Override
    public HalloweenMonsterRenderState createRenderState() {
        return new HalloweenMonsterRenderState();
    }

    @Override
    public void extractRenderState(HalloweenMonsterEntity entity, HalloweenMonsterRenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);

        state.resting = entity.isResting();

        copyAnimationState(state.standupAnimationState,    entity.standupAnimationState);
        copyAnimationState(state.torootAnimationState,     entity.torootAnimationState);
        copyAnimationState(state.restdownAnimationState,   entity.restdownAnimationState);
        copyAnimationState(state.attack1AnimationState,    entity.attack1AnimationState);
        copyAnimationState(state.attack2AnimationState,    entity.attack2AnimationState);
        copyAnimationState(state.attack3AnimationState,    entity.attack3AnimationState);
        copyAnimationState(state.attack4AnimationState,    entity.attack4AnimationState);
        copyAnimationState(state.attack5AnimationState,    entity.attack5AnimationState);
        copyAnimationState(state.walkAnimationState,       entity.walkAnimationState);
        copyAnimationState(state.idleAnimationState,       entity.idleAnimationState);
    }

    /**
     * Copies the entity's animation, then forces the copy to stop whenever the entity's animation
     * is not started. The model therefore never sees a started copy of an unstarted state.
     */
    private void copyAnimationState(AnimationState dst, AnimationState src) {
        dst.copyFrom(src);
        if (!src.isStarted()) dst.stop();
    }

    @Override
    public Identifier getTextureLocation(HalloweenMonsterRenderState state) {
        // The same texture is returned whatever the state.
        return MAIN_TEXTURE;
    }
}
