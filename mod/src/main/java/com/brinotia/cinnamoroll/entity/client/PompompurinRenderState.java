package com.brinotia.cinnamoroll.entity.client;

import com.brinotia.cinnamoroll.entity.variant.PompompurinVariant;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.AnimationState;

/**
 * Filled by PompompurinRenderer each frame. variant stays null until the renderer sets it.
 */
public class PompompurinRenderState extends CnmHatRenderState {

    public final AnimationState idleAnimationState = new AnimationState();
    public final AnimationState walkAnimationState = new AnimationState();
    public final AnimationState attackAnimationState = new AnimationState();
    public final AnimationState happyAnimationState = new AnimationState();

    public Holder<PompompurinVariant> variant;
    public int hurtTicks;
    /** True while hurtTicks is above zero. */
    public boolean hurt;
    public boolean sleeping;
    public boolean riding;
    /** Stays 1.0 until the renderer sets it. */
    public float healthRatio = 1.0F;
    /** 귀 각도 (라디안), 0 ~ 약 1.047 (60°). */
    public float earUpperAngle;
}
