/*
 * Holds Miss Greenwood's clips as constants for her model to bake, most of them one-shot moves of
 * the body, arms, head or mouth. Crawling and standing each get a walk loop and an idle loop,
 * built from the shared sway and nod helpers on Mallbody and Allhead. Several clips are shaped to
 * chain: the crawl and stand pair are exact reverses on vert, and the throw starts where the catch
 * holds the arm.
 */
package com.brinotia.cinnamoroll.entity.client;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;

/**
 * Clips of Miss Greenwood, over bones of MissGreenwoodModel. One-shot lengths follow the
 * entity's ANIM_TICKS: standup and crawldown 10, crawlcrash and jumpattack 39, crash4 40,
 * roar 52, catch 20, throw 33, eat 62 ticks.
 */
public final class MissGreenwoodAnimations {

    /**
     * Private, so the class only serves its static constants.
     */
    private MissGreenwoodAnimations() {
    }

    /**
     * Straightens vert from 40° to 0° in 0.5 s (10 ticks); at 0.25 s it is at 20°.
     */
    public static final AnimationDefinition crawlstandup = AnimationDefinition.Builder.withLength(0.5F)
            .addAnimation("vert", new AnimationChannel(AnimationChannel.Targets.ROTATION,
                    new Keyframe(0.0F, KeyframeAnimations.degreeVec(40.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(0.5F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR)))
            .build();

    /**
     * The exact reverse of crawlstandup, ending at the 40° that crawlstandup starts from, so
     * switching between them never jumps.
     */
    public static final AnimationDefinition standcrawldown = AnimationDefinition.Builder.withLength(0.5F)
            .addAnimation("vert", new AnimationChannel(AnimationChannel.Targets.ROTATION,
                    new Keyframe(0.0F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(0.5F, KeyframeAnimations.degreeVec(40.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR)))
            .build();

    /**
     * Pitches Mallbody to 30° at 1.0 s and back to 0° by 1.95 s, so when it ends no tilt is left
     * over.
     */
    public static final AnimationDefinition crawlcrash = AnimationDefinition.Builder.withLength(1.95F)
            .addAnimation("Mallbody", new AnimationChannel(AnimationChannel.Targets.ROTATION,
                    new Keyframe(0.0F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(1.0F, KeyframeAnimations.degreeVec(30.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(1.95F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR)))
            .build();

    /**
     * Moves Mallbody 6 px up and 6 px along -z at 1.0 s, then back again; at 0.5 s the offset is
     * (0, 3, -3).
     */
    public static final AnimationDefinition crawljumpattact = AnimationDefinition.Builder.withLength(1.95F)
            .addAnimation("Mallbody", new AnimationChannel(AnimationChannel.Targets.POSITION,
                    new Keyframe(0.0F, KeyframeAnimations.posVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(1.0F, KeyframeAnimations.posVec(0.0F, 6.0F, -6.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(1.95F, KeyframeAnimations.posVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR)))
            .build();

    /**
     * Swings RightArm to -120° twice, peaking at 0.5 s and at 1.5 s with a return to 0° at 1.0 s,
     * filling 40 ticks.
     */
    public static final AnimationDefinition stand4crash = AnimationDefinition.Builder.withLength(2.0F)
            .addAnimation("RightArm", new AnimationChannel(AnimationChannel.Targets.ROTATION,
                    new Keyframe(0.0F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(0.5F, KeyframeAnimations.degreeVec(-120.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(1.0F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(1.5F, KeyframeAnimations.degreeVec(-120.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(2.0F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR)))
            .build();

    /**
     * Raises Allhead to -30° in 0.5 s, holds it until 2.0 s and brings it back by 2.6 s (52
     * ticks).
     */
    public static final AnimationDefinition standroar = AnimationDefinition.Builder.withLength(2.6F)
            .addAnimation("Allhead", new AnimationChannel(AnimationChannel.Targets.ROTATION,
                    new Keyframe(0.0F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(0.5F, KeyframeAnimations.degreeVec(-30.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(2.0F, KeyframeAnimations.degreeVec(-30.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(2.6F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR)))
            .build();

    // 抓取：伸手并保持
    public static final AnimationDefinition standcatch = AnimationDefinition.Builder.withLength(1.0F)
            .addAnimation("RightArm", new AnimationChannel(AnimationChannel.Targets.ROTATION,
                    new Keyframe(0.0F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(0.5F, KeyframeAnimations.degreeVec(-90.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(1.0F, KeyframeAnimations.degreeVec(-90.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR)))
            .build();

    /**
     * Starts at -90°, the angle standcatch holds from 0.5 s on, so if a throw follows a catch the
     * arm does not jump. It draws back to -160° at 0.8 s before swinging down to 0°.
     */
    public static final AnimationDefinition standthrow = AnimationDefinition.Builder.withLength(1.65F)
            .addAnimation("RightArm", new AnimationChannel(AnimationChannel.Targets.ROTATION,
                    new Keyframe(0.0F, KeyframeAnimations.degreeVec(-90.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(0.8F, KeyframeAnimations.degreeVec(-160.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(1.65F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR)))
            .build();

    /**
     * Opens mouth to 30° at the midpoint, 1.55 s, and closes it again by 3.1 s (62 ticks).
     */
    public static final AnimationDefinition standeat = AnimationDefinition.Builder.withLength(3.1F)
            .addAnimation("mouth", new AnimationChannel(AnimationChannel.Targets.ROTATION,
                    new Keyframe(0.0F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(1.55F, KeyframeAnimations.degreeVec(30.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(3.1F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR)))
            .build();

    /**
     * crawlwalk and STANDWALK come from identical sway calls, so they move Mallbody the same way
     * but are separate definitions.
     */
    public static final AnimationDefinition crawlwalk = CnmCommonAnimations.sway("Mallbody");

    /**
     * Likewise, crawlidle and standidle are the same Allhead nod, built twice.
     */
    public static final AnimationDefinition crawlidle = CnmCommonAnimations.nod("Allhead");

    public static final AnimationDefinition STANDWALK = CnmCommonAnimations.sway("Mallbody");

    public static final AnimationDefinition standidle = CnmCommonAnimations.nod("Allhead");

}
