/*
 * Carries the data TatamoroRenderer copies from the entity each frame for the model and the eyes
 * layer: fifteen animation states, one per entity animation, and two flags.
 */
package com.brinotia.cinnamoroll.entity.client;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.AnimationState;

public class TatamoroRenderState extends LivingEntityRenderState {
    /**
     * These fields are final and created once with the state. The renderer only copies entity data
     * into them and never replaces them.
     */
    public final AnimationState prepareAnimationState = new AnimationState();
    public final AnimationState fist0AnimationState = new AnimationState();
    public final AnimationState fist1AnimationState = new AnimationState();
    public final AnimationState hand0AnimationState = new AnimationState();
    public final AnimationState hand1AnimationState = new AnimationState();
    public final AnimationState slab0AnimationState = new AnimationState();
    public final AnimationState slab1AnimationState = new AnimationState();
    public final AnimationState shenglongAnimationState = new AnimationState();
    public final AnimationState jumpAnimationState = new AnimationState();
    public final AnimationState dashAnimationState = new AnimationState();
    public final AnimationState guardEnterAnimationState = new AnimationState();
    public final AnimationState guardHoldAnimationState = new AnimationState();
    public final AnimationState guardExitAnimationState = new AnimationState();
    public final AnimationState walkAnimationState = new AnimationState();
    public final AnimationState idleAnimationState = new AnimationState();

    /**
     * Read by TatamoroEyesLayer to choose the second eyes texture.
     */
    public boolean phaseTwo;
    /**
     * Copied from the entity's combat flag by the renderer.
     */
    public boolean inCombat;

}
