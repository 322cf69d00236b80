/*
 * Holds the halloween monster's clips as constants for its model to bake. Walking and idle reuse
 * the shared sway and nod builders on Mallbody and Allhead, while the rest play once. Seconds map
 * to ticks at 20 per second, so ROOTATTACT1's 0.65 s arm peak falls on tick 13 and
 * ROOTATTACT5SUMMONFANG's 0.6 s head peak falls on tick 12, the hit ticks named in their comments.
 * RESTDOWN ends and STANDUP begins at Mallbody y -8, the height CLAMED holds, so resting down,
 * lying and standing up chain without a jump.
 */
package com.brinotia.cinnamoroll.entity.client;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;

/**
 * Clips of the halloween monster, over bones of HalloweenMonsterModel. One-shot lengths follow
 * the entity's state timings: toroot 10 ticks, attack 1 18 ticks, attacks 2 to 5 30 ticks,
 * standup 40 ticks, restdown 39 ticks. CLAMED is only applied at time 0 (the resting pose).
 */
public final class HalloweenMonsterAnimations {

    /**
     * Private and empty, so the class cannot be instantiated from outside and only serves its
     * constants.
     */
    private HalloweenMonsterAnimations() {
    }

    /**
     * Built by the same sway builder as the friends' WALK, only on Mallbody. It rolls the body
     * about z from -5° at 0 s to 5° at 0.5 s and back to -5° at 1 s, looping, so at 0.25 s the
     * linear blend sits at 0°. Each builder call makes its own definition, so this constant is
     * separate from WALK and from Miss Greenwood's sway clips.
     */
    public static final AnimationDefinition FASTWALK = CnmCommonAnimations.sway("Mallbody");

    /**
     * The nod tips Allhead about x from 0° to 5° over the first second and back over the next,
     * looping every 2 s; at 0.5 s it is at 2.5°. ROOTATTACT5SUMMONFANG also pitches Allhead, so if
     * both states run at once their rotations add on the same part.
     */
    public static final AnimationDefinition IDLE = CnmCommonAnimations.nod("Allhead");

    // 扎根：身体下沉
    public static final AnimationDefinition TOROOT = AnimationDefinition.Builder.withLength(0.5F)
            .addAnimation("Mallbody", new AnimationChannel(AnimationChannel.Targets.POSITION,
                    new Keyframe(0.0F, KeyframeAnimations.posVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(0.5F, KeyframeAnimations.posVec(0.0F, -4.0F, 0.0F), AnimationChannel.Interpolations.LINEAR)))
            .build();

    // 趴下：身体降到 CLAMED 的高度
    public static final AnimationDefinition RESTDOWN = AnimationDefinition.Builder.withLength(1.95F)
            .addAnimation("Mallbody", new AnimationChannel(AnimationChannel.Targets.POSITION,
                    new Keyframe(0.0F, KeyframeAnimations.posVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(1.95F, KeyframeAnimations.posVec(0.0F, -8.0F, 0.0F), AnimationChannel.Interpolations.LINEAR)))
            .build();

    // 起身：从 CLAMED 的高度回到站姿
    public static final AnimationDefinition STANDUP = AnimationDefinition.Builder.withLength(2.0F)
            .addAnimation("Mallbody", new AnimationChannel(AnimationChannel.Targets.POSITION,
                    new Keyframe(0.0F, KeyframeAnimations.posVec(0.0F, -8.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(2.0F, KeyframeAnimations.posVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR)))
            .build();

    // 趴下静止姿势
    public static final AnimationDefinition CLAMED = AnimationDefinition.Builder.withLength(1.0F)
            .addAnimation("Mallbody", new AnimationChannel(AnimationChannel.Targets.POSITION,
                    new Keyframe(0.0F, KeyframeAnimations.posVec(0.0F, -8.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(1.0F, KeyframeAnimations.posVec(0.0F, -8.0F, 0.0F), AnimationChannel.Interpolations.LINEAR)))
            .build();

    // 模式1：单体拍击，命中于第 13 tick
    public static final AnimationDefinition ROOTATTACT1 = AnimationDefinition.Builder.withLength(0.9F)
            .addAnimation("RightArm", new AnimationChannel(AnimationChannel.Targets.ROTATION,
                    new Keyframe(0.0F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(0.65F, KeyframeAnimations.degreeVec(-120.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(0.9F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR)))
            .build();

    // 模式2：周身范围
    public static final AnimationDefinition ROOTATTACT2 = AnimationDefinition.Builder.withLength(1.5F)
            .addAnimation("Mallbody", new AnimationChannel(AnimationChannel.Targets.ROTATION,
                    new Keyframe(0.0F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(1.1F, KeyframeAnimations.degreeVec(0.0F, 180.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(1.4F, KeyframeAnimations.degreeVec(0.0F, 360.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(1.5F, KeyframeAnimations.degreeVec(0.0F, 360.0F, 0.0F), AnimationChannel.Interpolations.LINEAR)))
            .build();

    // 模式3：前方扇形
    public static final AnimationDefinition ROOTATTACT3 = AnimationDefinition.Builder.withLength(1.5F)
            .addAnimation("LeftArm", new AnimationChannel(AnimationChannel.Targets.ROTATION,
                    new Keyframe(0.0F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(0.75F, KeyframeAnimations.degreeVec(-100.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(1.25F, KeyframeAnimations.degreeVec(-100.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(1.5F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR)))
            .build();

    // 模式4：前方扇形
    public static final AnimationDefinition ROOTATTACT4 = AnimationDefinition.Builder.withLength(1.5F)
            .addAnimation("RightArm", new AnimationChannel(AnimationChannel.Targets.ROTATION,
                    new Keyframe(0.0F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(0.75F, KeyframeAnimations.degreeVec(-100.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(1.5F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR)))
            .build();

    // 模式5：召唤尖牙环，命中于第 12 tick
    public static final AnimationDefinition ROOTATTACT5SUMMONFANG = AnimationDefinition.Builder.withLength(1.5F)
            .addAnimation("Allhead", new AnimationChannel(AnimationChannel.Targets.ROTATION,
                    new Keyframe(0.0F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(0.6F, KeyframeAnimations.degreeVec(-30.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(1.5F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR)))
            .build();

}
