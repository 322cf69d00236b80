/*
 * Render state for Hello Kitty. It adds idle and walk animations, an expression defaulting to
 * NORMAL, a variant holder that starts null and a riding flag to the inherited hat fields.
 */
package com.brinotia.cinnamoroll.entity.client;

import com.brinotia.cinnamoroll.entity.variant.HelloKittyVariant;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.AnimationState;

public class HelloKittyRenderState extends CnmHatRenderState {

    public enum HelloKittyExpression {
        NORMAL, HAPPY, HURT, SLEEPING
    }

    public final AnimationState idleAnimationState = new AnimationState();
    public final AnimationState walkAnimationState = new AnimationState();

    public HelloKittyExpression expression = HelloKittyExpression.NORMAL;
    public Holder<HelloKittyVariant> variant;
    public boolean riding;
}
