/*
 * Renders the Tatamoro with one fixed texture and an eyes layer. extractRenderState runs the base
 * extraction first. It then copies the phase and combat flags and fifteen animation states from
 * the entity into TatamoroRenderState, where the model and TatamoroEyesLayer read them.
 */
package com.brinotia.cinnamoroll.entity.client;

import com.brinotia.cinnamoroll.entity.custom.TatamoroEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.AnimationState;

public class TatamoroRenderer extends LivingEntityRenderer<TatamoroEntity, TatamoroRenderState, TatamoroModel> {

    private static final Identifier MAIN_TEXTURE = Identifier.fromNamespaceAndPath(
            "cinnamoroll_friends",
            "textures/entity/tatamoro/tatamoro.png"
    );

    public TatamoroRenderer(EntityRendererProvider.Context context) {
        // 1.0 is the shadow radius, larger than the 0.35 used for Pochacco and Pompompurin.
        super(context, new TatamoroModel(context.bakeLayer(TatamoroModel.LAYER_LOCATION)), 1.0f);
        this.addLayer(new TatamoroEyesLayer(this));
    }

    @Override
    public TatamoroRenderState createRenderState() {
        return new TatamoroRenderState();
    }

    @Override
    public void extractRenderState(TatamoroEntity entity, TatamoroRenderState state, float partialTick) {
        // Base fields are filled first. Nothing below depends on them, since every later line
        // copies straight from the entity.
        super.extractRenderState(entity, state, partialTick);
        state.phaseTwo = entity.isPhaseTwo();
        state.inCombat = entity.isInCombat();
        // Each call pairs a state field with the entity field of the same name.
        copyAnimationState(state.prepareAnimationState, entity.prepareAnimationState);
        copyAnimationState(state.fist0AnimationState, entity.fist0AnimationState);
        copyAnimationState(state.fist1AnimationState, entity.fist1AnimationState);
        copyAnimationState(state.hand0AnimationState, entity.hand0AnimationState);
        copyAnimationState(state.hand1AnimationState, entity.hand1AnimationState);
        copyAnimationState(state.slab0AnimationState, entity.slab0AnimationState);
        copyAnimationState(state.slab1AnimationState, entity.slab1AnimationState);
        copyAnimationState(state.shenglongAnimationState, entity.shenglongAnimationState);
        copyAnimationState(state.jumpAnimationState, entity.jumpAnimationState);
        copyAnimationState(state.dashAnimationState, entity.dashAnimationState);
        copyAnimationState(state.guardEnterAnimationState, entity.guardEnterAnimationState);
        copyAnimationState(state.guardHoldAnimationState, entity.guardHoldAnimationState);
        copyAnimationState(state.guardExitAnimationState, entity.guardExitAnimationState);
        copyAnimationState(state.walkAnimationState, entity.walkAnimationState);
        copyAnimationState(state.idleAnimationState, entity.idleAnimationState);
    }

    /**
     * Copies one animation, then stops the target when the source has not started, so the model
     * never runs an animation the entity has not begun.
     */
    private void copyAnimationState(AnimationState targetState, AnimationState sourceState) {
        targetState.copyFrom(sourceState);
        if (!sourceState.isStarted()) {
            targetState.stop();
        }
    }

    @Override
    public Identifier getTextureLocation(TatamoroRenderState state) {
        // The texture does not change with phase; only the eyes layer reacts to phaseTwo.
        return MAIN_TEXTURE;
    }
}
