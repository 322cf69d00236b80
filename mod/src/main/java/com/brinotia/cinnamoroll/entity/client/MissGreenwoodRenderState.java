/*
 * Extends LivingEntityRenderState directly rather than CnmHatRenderState, so it has no hat fields.
 * It carries a bodyHidden flag and thirteen animation states.
 */
package com.brinotia.cinnamoroll.entity.client;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.AnimationState;

public class MissGreenwoodRenderState extends LivingEntityRenderState {
    public boolean bodyHidden;

    /**
     * Every AnimationState here is final, so each one can only be updated in place and never
     * swapped for a new object.
     */
    public final AnimationState standupAnimationState = new AnimationState();
    public final AnimationState crawldownAnimationState = new AnimationState();
    public final AnimationState crawlcrashAnimationState = new AnimationState();
    public final AnimationState jumpattackAnimationState = new AnimationState();
    public final AnimationState crash4AnimationState = new AnimationState();

    public final AnimationState roarAnimationState = new AnimationState();
    public final AnimationState catchAnimationState = new AnimationState();
    public final AnimationState throwAnimationState = new AnimationState();
    public final AnimationState eatAnimationState = new AnimationState();
    public final AnimationState crawlWalkAnimationState = new AnimationState();
    public final AnimationState crawlIdleAnimationState = new AnimationState();
    public final AnimationState standWalkAnimationState = new AnimationState();
    public final AnimationState standIdleAnimationState = new AnimationState();
}
