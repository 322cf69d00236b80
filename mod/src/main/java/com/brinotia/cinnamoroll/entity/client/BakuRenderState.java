/*
 * Per-frame data for Baku's model: one AnimationState per baked clip, two tick counters, sleeping
 * and riding flags, and the expression to show.
 */
package com.brinotia.cinnamoroll.entity.client;

import net.minecraft.world.entity.AnimationState;

/**
 * Filled by BakuRenderer each frame. Baku has no variants.
 */
public class BakuRenderState extends CnmHatRenderState {

    public final AnimationState idleAnimationState = new AnimationState();
    public final AnimationState walkAnimationState = new AnimationState();
    public final AnimationState flyAnimationState = new AnimationState();
    public final AnimationState takeoffAnimationState = new AnimationState();
    public final AnimationState attackAnimationState = new AnimationState();

    public int hurtTicks;
    public int happyTicks;
    public boolean sleeping;
    public boolean riding;
    /**
     * Defaults to NORMAL until the renderer sets another expression.
     */
    public BakuExpression expression = BakuExpression.NORMAL;

    public enum BakuExpression {
        NORMAL,
        HAPPY,
        ATTACK,
        HURT,
        SLEEPING
    }
}
