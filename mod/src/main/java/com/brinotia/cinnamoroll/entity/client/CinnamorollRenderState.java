/*
 * Per-frame snapshot of one Cinnamoroll, built on CnmHatRenderState so it carries that class's hat
 * data alongside its own animation, variant, tick, ear and expression fields.
 */
package com.brinotia.cinnamoroll.entity.client;

import com.brinotia.cinnamoroll.entity.variant.CinnamorollVariant;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.AnimationState;

/**
 * Filled by CinnamorollRenderer each frame. variant stays null until the renderer sets it.
 */
public class CinnamorollRenderState extends CnmHatRenderState {

    /**
     * These five states are final and made once per snapshot, so they must be updated in place,
     * never replaced.
     */
    public final AnimationState idleAnimationState = new AnimationState();
    public final AnimationState walkAnimationState = new AnimationState();
    public final AnimationState flyAnimationState = new AnimationState();
    public final AnimationState attackAnimationState = new AnimationState();
    public final AnimationState specialAttackAnimationState = new AnimationState();

    public Holder<CinnamorollVariant> variant;
    /** Raw hurtTime copied from the entity. */
    public int hurtTicks;
    public int happyTicks;
    /** 耳朵下垂角度（弧度），0 到约 0.61（35°）。 */
    public float earLowerAngle;
    public boolean riding;
    /**
     * Starts as NORMAL rather than null, so it holds a valid constant even before anything sets
     * it.
     */
    public CinnamorollExpression expression = CinnamorollExpression.NORMAL;

    public enum CinnamorollExpression {
        NORMAL,
        HAPPY,
        ANGRY,
        SPECIAL,
        HURT,
        SLEEPING
    }
}
