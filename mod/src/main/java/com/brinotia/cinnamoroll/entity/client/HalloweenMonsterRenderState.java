/*
 * Hands the halloween monster's ten animation states and its resting flag from renderer to model
 * each frame. Through LivingEntityRenderState it also carries the usual entity fields, such as
 * ageInTicks.
 */
package com.brinotia.cinnamoroll.entity.client;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.AnimationState;

/**
 * Per-frame snapshot filled by HalloweenMonsterRenderer. Each AnimationState mirrors the entity
 * field of the same name.
 */
public class HalloweenMonsterRenderState extends LivingEntityRenderState {
    /**
     * All ten states are final and created with the snapshot, so they must be updated in place
     * rather than reassigned.
     */
    public final AnimationState standupAnimationState = new AnimationState();
    public final AnimationState torootAnimationState = new AnimationState();
    public final AnimationState restdownAnimationState = new AnimationState();
    public final AnimationState attack1AnimationState = new AnimationState();
    public final AnimationState attack2AnimationState = new AnimationState();
    public final AnimationState attack3AnimationState = new AnimationState();
    public final AnimationState attack4AnimationState = new AnimationState();
    public final AnimationState attack5AnimationState = new AnimationState();
    public final AnimationState walkAnimationState = new AnimationState();
    public final AnimationState idleAnimationState = new AnimationState();

    /** 趴下休息中：模型保持趴下姿势。 */
    public boolean resting;
}
