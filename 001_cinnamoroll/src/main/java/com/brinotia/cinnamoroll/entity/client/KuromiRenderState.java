/*
 * Holds the per-frame snapshot of a Kuromi entity that KuromiRenderer fills in extractRenderState
 * and the Kuromi layers read when drawing. Besides the inherited living-entity data, it carries
 * four animation states, the chosen expression, the variant holder, and item render states for the
 * main hand and head slot.
 */
package com.brinotia.cinnamoroll.entity.client;

import com.brinotia.cinnamoroll.entity.variant.KuromiVariant;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.item.ItemStack;

public class KuromiRenderState extends LivingEntityRenderState {

    public final AnimationState idleAnimationState = new AnimationState();
    public final AnimationState walkAnimationState = new AnimationState();

    public final AnimationState attackAnimationState = new AnimationState();
    public final AnimationState specialAttackAnimationState = new AnimationState();

    public int hurtTicks;

    public KuromiExpression expression = KuromiExpression.NORMAL;

    public Holder<KuromiVariant> variant;

    public final ItemStackRenderState mainHandItemState = new ItemStackRenderState();
    public final ItemStackRenderState hatItemState = new ItemStackRenderState();
    public ItemStack hatItem = ItemStack.EMPTY;

    public float healthRatio = 1f;

    public boolean riding;

    /**
     * KuromiRenderer picks the expression, and KuromiExpressionLayer maps every value except
     * NORMAL to an eye texture.
     */
    public enum KuromiExpression {
        NORMAL,
        ANGRY,
        SPECIAL,
        HURT,
        SLEEPING
    }
}
