/*
 * Per-frame snapshot a renderer fills for Pochacco's model: three clip states, the variant, hurt
 * and happy counters, sleeping and riding flags and a face expression.
 */
package com.brinotia.cinnamoroll.entity.client;

import com.brinotia.cinnamoroll.entity.variant.PochaccoVariant;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.AnimationState;

/**
 * Filled by PochaccoRenderer each frame. variant stays null until the renderer sets it.
 */
public class PochaccoRenderState extends CnmHatRenderState {

    public final AnimationState idleAnimationState = new AnimationState();
    public final AnimationState walkAnimationState = new AnimationState();
    public final AnimationState attackAnimationState = new AnimationState();

    public Holder<PochaccoVariant> variant;
    public int hurtTicks;
    public int happyTicks;
    public boolean sleeping;
    public boolean riding;
    /**
     * Starts as NORMAL, so a state the renderer never touched still has an expression.
     */
    public PochaccoExpression expression = PochaccoExpression.NORMAL;

    public enum PochaccoExpression {
        NORMAL,
        HAPPY,
        HURT,
        SLEEPING
    }
}
