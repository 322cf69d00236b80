/*
 * Holds Cinnamoroll's two attack clips, which CinnamorollModel bakes against its root part.
 */
package com.brinotia.cinnamoroll.entity.client;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;

/**
 * Cinnamoroll's attack clips. Their lengths set the attack animation ticks on the server:
 * ATTACK fits inside the 30-tick attack interval, SPECIAL_ATTACK covers the 10-tick special delay.
 */
public final class CinnamorollAnimations {

    private CinnamorollAnimations() {
    }

    /**
     * 0.75 s is 15 ticks at 20 ticks a second, half the 30-tick interval. The head tips to -15
     * degrees at the midpoint and returns to 0.
     */
    public static final AnimationDefinition ATTACK = AnimationDefinition.Builder.withLength(0.75F)
            .addAnimation("head", new AnimationChannel(AnimationChannel.Targets.ROTATION,
                    new Keyframe(0.0F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(0.375F, KeyframeAnimations.degreeVec(-15.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(0.75F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR)))
            .build();

    /**
     * 1.0 s is 20 ticks. The body spins one full turn about Y in the first half second, then holds
     * at 360 degrees, which looks the same as the starting pose.
     */
    public static final AnimationDefinition SPECIAL_ATTACK = AnimationDefinition.Builder.withLength(1.0F)
            .addAnimation("body", new AnimationChannel(AnimationChannel.Targets.ROTATION,
                    new Keyframe(0.0F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(0.5F, KeyframeAnimations.degreeVec(0.0F, 360.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(1.0F, KeyframeAnimations.degreeVec(0.0F, 360.0F, 0.0F), AnimationChannel.Interpolations.LINEAR)))
            .build();

}
