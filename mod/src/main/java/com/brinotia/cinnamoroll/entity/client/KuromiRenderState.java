/*
 * Per-frame snapshot that a Kuromi is drawn from: the hat fields from CnmHatRenderState, plus four
 * animation states, hurt ticks, expression, variant, the resolved main-hand item and the health
 * ratio.
 */
package com.brinotia.cinnamoroll.entity.client;

import com.brinotia.cinnamoroll.entity.variant.KuromiVariant;

import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.AnimationState;

public class KuromiRenderState extends CnmHatRenderState {

    /**
     * These fields are final, so the renderer copies into the same objects each frame instead of
     * replacing them.
     */
    public final AnimationState idleAnimationState = new AnimationState();
    public final AnimationState walkAnimationState = new AnimationState();
    public final AnimationState attackAnimationState = new AnimationState();
    public final AnimationState specialAttackAnimationState = new AnimationState();
    public int hurtTicks;
    public KuromiExpression expression = KuromiExpression.NORMAL;
    public Holder<KuromiVariant> variant;
    public final ItemStackRenderState mainHandItemState = new ItemStackRenderState();
    /**
     * 1.0 means full health; KuromiRenderer overwrites it each frame.
     */
    public float healthRatio = 1.0F;

    public boolean riding;

    public enum KuromiExpression {
        NORMAL,
        ANGRY,
        SPECIAL,
        HURT,
        SLEEPING
    }
}
