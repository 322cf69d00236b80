/*
 * Per-frame snapshot that a Melody is drawn from: the hat fields from CnmHatRenderState plus idle
 * and walk animations, expression, variant, ear angle, health ratio and riding flag.
 */
package com.brinotia.cinnamoroll.entity.client;

import com.brinotia.cinnamoroll.entity.variant.MelodyVariant;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.AnimationState;

public class MelodyRenderState extends CnmHatRenderState {

    public final AnimationState idleAnimationState = new AnimationState();
    public final AnimationState walkAnimationState = new AnimationState();
    public MelodyExpression expression = MelodyExpression.NORMAL;
    public Holder<MelodyVariant> variant;
    /**
     * In radians, from 0 up to about 1.047 (60 degrees).
     */
    public float earAngle;
    public float healthRatio = 1.0f;
    public boolean riding;

    public enum MelodyExpression {
        NORMAL,
        HAPPY,
        HURT,
        SLEEPING

    }
}
