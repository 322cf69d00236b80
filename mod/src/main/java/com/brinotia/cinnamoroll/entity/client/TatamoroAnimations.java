/*
 * Defines Tatamoro's keyframe clips as constants, each one driving one named bone. A length in
 * seconds times 20 gives its tick count: 1.25 s for prepare is 25 ticks and 0.45 s for a fist is
 * 9. Each strike puts its extreme pose at the tick its comment names. The three guard clips chain
 * together: enter ends with the right arm at -90°, the hold keeps it there, and exit starts from
 * there. The last four clips come from shared builders in CnmCommonAnimations.
 */
package com.brinotia.cinnamoroll.entity.client;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;

/**
 * Clips of Tatamoro, over bones of TatamoroModel. One-shot lengths follow the entity's ANIM_TICKS:
 * prepare 25, fists and hands 9, slabs 12, shenglong 18, jump 8, dash 5, guard enter 4,
 * guard exit 5 ticks. The guard hold has no fixed length, so it loops.
 */
public final class TatamoroAnimations {

    /**
     * Private so the class is never instantiated; it only holds constants.
     */
    private TatamoroAnimations() {
    }

    /**
     * vert leans to 15° at 0.6 s (tick 12) and returns to 0° by 1.25 s. The clip ends on the rest
     * pose, so the next clip starts without a jump.
     */
    public static final AnimationDefinition karateprepare = AnimationDefinition.Builder.withLength(1.25F)
            .addAnimation("vert", new AnimationChannel(AnimationChannel.Targets.ROTATION,
                    new Keyframe(0.0F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(0.6F, KeyframeAnimations.degreeVec(15.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(1.25F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR)))
            .build();

    // 直拳：命中于第 4 tick
    public static final AnimationDefinition karatfist0 = AnimationDefinition.Builder.withLength(0.45F)
            .addAnimation("RightArm", new AnimationChannel(AnimationChannel.Targets.ROTATION,
                    new Keyframe(0.0F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(0.2F, KeyframeAnimations.degreeVec(-90.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(0.45F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR)))
            .build();

    /**
     * Same keyframes as karatfist0 but on LeftArm. Its peak at 0.2 s is tick 4, the hit tick noted
     * above.
     */
    public static final AnimationDefinition karatfist1 = AnimationDefinition.Builder.withLength(0.45F)
            .addAnimation("LeftArm", new AnimationChannel(AnimationChannel.Targets.ROTATION,
                    new Keyframe(0.0F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(0.2F, KeyframeAnimations.degreeVec(-90.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(0.45F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR)))
            .build();

    // 手刀：命中于第 4 tick
    public static final AnimationDefinition karathand0 = AnimationDefinition.Builder.withLength(0.45F)
            .addAnimation("RightArm", new AnimationChannel(AnimationChannel.Targets.ROTATION,
                    new Keyframe(0.0F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(0.2F, KeyframeAnimations.degreeVec(-120.0F, 0.0F, 30.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(0.45F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR)))
            .build();

    /**
     * Mirrors karathand0 on LeftArm. The z roll flips from 30° to -30°, so the chop rolls the
     * opposite way while keeping the same timing.
     */
    public static final AnimationDefinition karathand1 = AnimationDefinition.Builder.withLength(0.45F)
            .addAnimation("LeftArm", new AnimationChannel(AnimationChannel.Targets.ROTATION,
                    new Keyframe(0.0F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(0.2F, KeyframeAnimations.degreeVec(-120.0F, 0.0F, -30.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(0.45F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR)))
            .build();

    // 踢：命中于第 6 tick
    public static final AnimationDefinition karateslab0 = AnimationDefinition.Builder.withLength(0.6F)
            .addAnimation("RightLeg", new AnimationChannel(AnimationChannel.Targets.ROTATION,
                    new Keyframe(0.0F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(0.3F, KeyframeAnimations.degreeVec(-90.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(0.6F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR)))
            .build();

    /**
     * Same as karateslab0 but on LeftLeg. The peak at 0.3 s works out to tick 6, which matches the
     * kick's hit tick.
     */
    public static final AnimationDefinition karateslab1 = AnimationDefinition.Builder.withLength(0.6F)
            .addAnimation("LeftLeg", new AnimationChannel(AnimationChannel.Targets.ROTATION,
                    new Keyframe(0.0F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(0.3F, KeyframeAnimations.degreeVec(-90.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(0.6F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR)))
            .build();

    // 升龙拳：命中于第 11 tick
    public static final AnimationDefinition karatshenglong1 = AnimationDefinition.Builder.withLength(0.9F)
            .addAnimation("RightArm", new AnimationChannel(AnimationChannel.Targets.ROTATION,
                    new Keyframe(0.0F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(0.55F, KeyframeAnimations.degreeVec(-170.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(0.9F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR)))
            .build();

    /**
     * Mallbody rises 6 units by 0.2 s (tick 4) and comes back down at 0.4 s, 8 ticks in all. A
     * POSITION channel moves only the model bone, not the entity itself.
     */
    public static final AnimationDefinition karatjump = AnimationDefinition.Builder.withLength(0.4F)
            .addAnimation("Mallbody", new AnimationChannel(AnimationChannel.Targets.POSITION,
                    new Keyframe(0.0F, KeyframeAnimations.posVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(0.2F, KeyframeAnimations.posVec(0.0F, 6.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(0.4F, KeyframeAnimations.posVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR)))
            .build();

    /**
     * vert tilts to 25° at the midpoint. That midpoint is 0.125 s, which falls between ticks 2 and
     * 3 of the 5-tick dash.
     */
    public static final AnimationDefinition karatdash = AnimationDefinition.Builder.withLength(0.25F)
            .addAnimation("vert", new AnimationChannel(AnimationChannel.Targets.ROTATION,
                    new Keyframe(0.0F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(0.125F, KeyframeAnimations.degreeVec(25.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(0.25F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR)))
            .build();

    // 格挡：进入、保持、收招
    public static final AnimationDefinition karattodefence = AnimationDefinition.Builder.withLength(0.2F)
            .addAnimation("RightArm", new AnimationChannel(AnimationChannel.Targets.ROTATION,
                    new Keyframe(0.0F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(0.2F, KeyframeAnimations.degreeVec(-90.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR)))
            .build();

    /**
     * Both keyframes hold -90°, so each loop is a still pose. Looping lets the guard last as long
     * as it needs instead of running out after one second.
     */
    public static final AnimationDefinition karatdefence = AnimationDefinition.Builder.withLength(1.0F)
            .looping()
            .addAnimation("RightArm", new AnimationChannel(AnimationChannel.Targets.ROTATION,
                    new Keyframe(0.0F, KeyframeAnimations.degreeVec(-90.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(1.0F, KeyframeAnimations.degreeVec(-90.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR)))
            .build();

    /**
     * Starts from the -90° hold pose and brings the arm back to 0° over 5 ticks, so leaving the
     * hold does not snap the arm.
     */
    public static final AnimationDefinition karatdefencefin = AnimationDefinition.Builder.withLength(0.25F)
            .addAnimation("RightArm", new AnimationChannel(AnimationChannel.Targets.ROTATION,
                    new Keyframe(0.0F, KeyframeAnimations.degreeVec(-90.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(0.25F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR)))
            .build();

    /**
     * Built by the same call on the same bone as FASTWALK, so the two clips move alike.
     */
    public static final AnimationDefinition karatmove = CnmCommonAnimations.sway("Mallbody");

    /**
     * Nods the vert bone, while IDLE below nods Allhead; the bone chosen decides which parts
     * follow the motion.
     */
    public static final AnimationDefinition karatidle = CnmCommonAnimations.nod("vert");

    /**
     * Same builder and bone as karatmove.
     */
    public static final AnimationDefinition FASTWALK = CnmCommonAnimations.sway("Mallbody");

    /**
     * Nods Allhead through the shared builder.
     */
    public static final AnimationDefinition IDLE = CnmCommonAnimations.nod("Allhead");

}
