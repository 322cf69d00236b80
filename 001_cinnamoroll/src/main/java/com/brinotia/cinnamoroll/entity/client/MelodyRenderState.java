package com.brinotia.cinnamoroll.entity.client;

import com.brinotia.cinnamoroll.entity.variant.MelodyVariant;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.item.ItemStack;

/** 해당 클래스는 Render용 상태 클래스입니다.
 */
public class MelodyRenderState extends LivingEntityRenderState {

    /**
     * Per-frame copies of the entity's animation states, filled by the renderer so the model reads
     * these instead of the entity's own.
     */
    public final AnimationState idleAnimationState = new AnimationState();
    public final AnimationState walkAnimationState = new AnimationState();
    public enum MelodyExpression { NORMAL, HAPPY, HURT, SLEEPING }  // 표정 상태

    public Holder<MelodyVariant> variant;   // Variant 상태
    public float earAngle;              //베이스 모델의 귀앵글
    /**
     * Starts at 1.0 (full health) until the renderer fills it in.
     */
    public float healthRatio = 1.0F;       // 엔티티 체력 비율
    public boolean riding;              // 타고있는 상태 여부
    public MelodyExpression expression = MelodyExpression.NORMAL; // 현재 표정

    public final ItemStackRenderState hatItemState = new ItemStackRenderState();
    /**
     * Stays non-null so layers can test it without a null check.
     */
    public ItemStack hatItem = ItemStack.EMPTY;             // null 대신 빈 스택
}
