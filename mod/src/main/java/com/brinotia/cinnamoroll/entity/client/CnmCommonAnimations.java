package com.brinotia.cinnamoroll.entity.client;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;

/**
 * Clips shared by several friend models (the bones named here exist in every friend model), and the
 * idle nod and walking sway the boss models use on their own bones.
 * ATTACK's length sets the melee attack window of Kuromi and Pochacco (read on the server).
 */
public final class CnmCommonAnimations {

    private CnmCommonAnimations() {
    }

    // 近战挥手：0.5 秒，短于 16 tick 的攻击间隔
    public static final AnimationDefinition ATTACK = AnimationDefinition.Builder.withLength(0.5F)
            .addAnimation("right_arm", new AnimationChannel(AnimationChannel.Targets.ROTATION,
                    new Keyframe(0.0F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(0.25F, KeyframeAnimations.degreeVec(-100.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(0.5F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR)))
            .build();

    // 待机：头部轻点
    public static final AnimationDefinition IDLE = nod("head");

    // 行走：身体左右摇摆
    public static final AnimationDefinition WALK = sway("body");

    // 飞行：身体上下浮动
    public static final AnimationDefinition FLY = AnimationDefinition.Builder.withLength(1.0F)
            .looping()
            .addAnimation("body", new AnimationChannel(AnimationChannel.Targets.POSITION,
                    new Keyframe(0.0F, KeyframeAnimations.posVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(0.5F, KeyframeAnimations.posVec(0.0F, 1.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(1.0F, KeyframeAnimations.posVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR)))
            .build();

    /** Idle: the bone nods (two seconds, looping). Boss models use it on their own head bone. */
    static AnimationDefinition nod(String bone) {
        return AnimationDefinition.Builder.withLength(2.0F)
                .looping()
                .addAnimation(bone, new AnimationChannel(AnimationChannel.Targets.ROTATION,
                        new Keyframe(0.0F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                        new Keyframe(1.0F, KeyframeAnimations.degreeVec(5.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                        new Keyframe(2.0F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR)))
                .build();
    }

    /** Walking: the bone sways side to side (one second, looping). Boss models use it on their own body bone. */
    static AnimationDefinition sway(String bone) {
        return AnimationDefinition.Builder.withLength(1.0F)
                .looping()
                .addAnimation(bone, new AnimationChannel(AnimationChannel.Targets.ROTATION,
                        new Keyframe(0.0F, KeyframeAnimations.degreeVec(0.0F, 0.0F, -5.0F), AnimationChannel.Interpolations.LINEAR),
                        new Keyframe(0.5F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 5.0F), AnimationChannel.Interpolations.LINEAR),
                        new Keyframe(1.0F, KeyframeAnimations.degreeVec(0.0F, 0.0F, -5.0F), AnimationChannel.Interpolations.LINEAR)))
                .build();
    }
}
