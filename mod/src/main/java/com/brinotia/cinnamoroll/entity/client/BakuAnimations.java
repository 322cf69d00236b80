/*
 * Defines Baku's two keyframe clips, which BakuModel bakes against its root part. GOFLY raises the
 * body by 2 units linearly over 0.75 s, which is 15 ticks at 20 ticks a second.
 */
package com.brinotia.cinnamoroll.entity.client;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;

/**
 * Baku's clips. ATTACK's length sets the melee attack ticks, GOFLY's the takeoff window (server).
 */
public final class BakuAnimations {

    /**
     * Holds only constants, so it is never instantiated.
     */
    private BakuAnimations() {
    }

    /**
     * Head pitch goes linearly from 0 to -20 degrees at 0.25 s and back to 0 at 0.5 s. At 20 ticks
     * a second, the 0.5 s length is 10 ticks.
     */
    public static final AnimationDefinition ATTACK = AnimationDefinition.Builder.withLength(0.5F)
            .addAnimation("head", new AnimationChannel(AnimationChannel.Targets.ROTATION,
                    new Keyframe(0.0F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(0.25F, KeyframeAnimations.degreeVec(-20.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(0.5F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR)))
            .build();

    // 起飞：身体上升
    public static final AnimationDefinition GOFLY = AnimationDefinition.Builder.withLength(0.75F)
            .addAnimation("body", new AnimationChannel(AnimationChannel.Targets.POSITION,
                    new Keyframe(0.0F, KeyframeAnimations.posVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(0.75F, KeyframeAnimations.posVec(0.0F, 2.0F, 0.0F), AnimationChannel.Interpolations.LINEAR)))
            .build();

}
