/*
 * Pompompurin's own keyframe clips: a one-shot attack that pitches the body and a looping happy
 * clip that moves the body up and back down.
 */
package com.brinotia.cinnamoroll.entity.client;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;

/**
 * Pompompurin's clips. ATTACK's length sets the melee attack ticks on the server.
 */
public final class PompompurinAnimations {

    /**
     * Private so the class is never instantiated; it only holds constants.
     */
    private PompompurinAnimations() {
    }

    /**
     * 0.5 s is 10 ticks at 20 ticks per second. The body pitches to 20° at 0.25 s (tick 5) and
     * returns to 0° at the end, so the clip finishes on the rest pose and stopping it causes no
     * jump.
     */
    public static final AnimationDefinition ATTACK = AnimationDefinition.Builder.withLength(0.5F)
            .addAnimation("body", new AnimationChannel(AnimationChannel.Targets.ROTATION,
                    new Keyframe(0.0F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(0.25F, KeyframeAnimations.degreeVec(20.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(0.5F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR)))
            .build();

    // 开心：原地小跳
    public static final AnimationDefinition HAPPY = AnimationDefinition.Builder.withLength(1.0F)
            .looping()
            .addAnimation("body", new AnimationChannel(AnimationChannel.Targets.POSITION,
                    new Keyframe(0.0F, KeyframeAnimations.posVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(0.5F, KeyframeAnimations.posVec(0.0F, 2.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(1.0F, KeyframeAnimations.posVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR)))
            .build();

}
