/*
 * Holds one frame's snapshot of a Hello Kitty entity, filled by its renderer and read by the model
 * and by the expression and hat layers.
 */
package com.brinotia.cinnamoroll.entity.client;

import com.brinotia.cinnamoroll.entity.variant.HelloKittyVariant;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.item.ItemStack;

public class HelloKittyRenderState extends LivingEntityRenderState {
    public final AnimationState idleAnimationState = new AnimationState();
    public final AnimationState walkAnimationState = new AnimationState();
    public HelloKittyExpression expression = HelloKittyExpression.NORMAL;
    /**
     * Null until the renderer's first extraction, and getTextureLocation dereferences it.
     */
    public Holder<HelloKittyVariant> variant;
    public final ItemStackRenderState hatItemState = new ItemStackRenderState();
    /**
     * Starts as the empty stack, so the field is never null before a hat is extracted.
     */
    public ItemStack hatItem = ItemStack.EMPTY;
    public boolean riding;

    public enum HelloKittyExpression {
        NORMAL,
        HAPPY,
        HURT,
        SLEEPING,
    }
}
