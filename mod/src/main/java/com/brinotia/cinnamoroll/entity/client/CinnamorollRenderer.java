/*
 * Builds a CinnamorollRenderState from a CinnamorollEntity each frame and renders it with
 * CinnamorollModel plus variant, expression, eyes and hat layers. extractRenderState first copies
 * the variant, the hurt and happy counters, and an ear angle derived from the overworld clock. It
 * also copies the riding status and the head-slot item. It then lets the base class fill the
 * shared fields, copies five animation states, and sets the expression last.
 */
package com.brinotia.cinnamoroll.entity.client;

import com.brinotia.cinnamoroll.entity.custom.CinnamorollEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class CinnamorollRenderer extends LivingEntityRenderer<CinnamorollEntity, CinnamorollRenderState, CinnamorollModel> {

    private static final Identifier MAIN_TEXTURE =
            Identifier.fromNamespaceAndPath("cinnamoroll_friends", "textures/entity/cinnamoroll/cinnamoroll.png");

    private final ItemModelResolver itemModelResolver;

    public CinnamorollRenderer(EntityRendererProvider.Context context) {
        super(context, new CinnamorollModel(context.bakeLayer(CinnamorollModel.LAYER_LOCATION)), 0.4f);
        this.itemModelResolver = context.getItemModelResolver();
        // The base renderer submits layers in the order they are added here.
        this.addLayer(new CinnamorollVariantLayer(this));
        this.addLayer(new CinnamorollExpressionLayer(this));
        this.addLayer(new CinnamorollEyesLayer(this));
        this.addLayer(new CnmHatLayer<>(this));
    }

    @Override
    public CinnamorollRenderState createRenderState() {
        return new CinnamorollRenderState();
    }

    @Override
    protected boolean shouldShowName(CinnamorollEntity entity, double distanceToCameraSq) {
        return entity.getCustomName() != null && super.shouldShowName(entity, distanceToCameraSq);
    }

    @Override
    public void extractRenderState(CinnamorollEntity entity, CinnamorollRenderState state, float partialTick) {
        state.variant = entity.getVariant();
        state.hurtTicks  = entity.hurtTime;
        state.happyTicks = entity.getHappyTick();

        // Wraps the clock into one 24000-tick day. The fraction below is capped at 1 once 12000
        // ticks have passed.
        float dayTime = entity.level().getOverworldClockTime() % 24000f;
        float t = Math.min(dayTime / 12000f, 1f);
        // The ear angle falls linearly from 35 degrees to zero over the first 12000 ticks and
        // stays at zero after that. dayTime 0 gives about 0.611 rad, 6000 gives 17.5 degrees
        // (about 0.305 rad), and 18000 gives 0.
        state.earLowerAngle = (float) (35.0 * (1.0 - t) * (Math.PI / 180.0));

        // Counts as riding when the entity is a passenger or when its sitting flag is set.
        state.riding = entity.isPassenger() || entity.cnm$isSitting();

        ItemStack hatStack = entity.getItemBySlot(EquipmentSlot.HEAD);
        state.hatItem = hatStack;
        itemModelResolver.updateForLiving(state.hatItemState, hatStack, ItemDisplayContext.NONE, entity);

        super.extractRenderState(entity, state, partialTick);

        copyAnimationState(state.idleAnimationState,           entity.idleAnimationState);
        copyAnimationState(state.walkAnimationState,           entity.walkAnimationState);
        copyAnimationState(state.flyAnimationState,            entity.flyAnimationState);
        copyAnimationState(state.attackAnimationState,         entity.attackAnimationState);
        copyAnimationState(state.specialAttackAnimationState,  entity.specialAttackAnimationState);

        // 必须在所有 animationState 更新完之后再决定表情，避免读到上一帧的陈旧值
        if (entity.isSleeping()) {
            // 睡眠时走专属路径，不受表情优先级影响
            state.expression = CinnamorollRenderState.CinnamorollExpression.SLEEPING;
        } else {
            state.expression = pickExpression(state);
        }
    }

    /**
     * The first match wins: hurt, then special attack, then attack (shown as ANGRY), then happy,
     * then normal. Example: when the special attack and the attack animation have both started,
     * the result is SPECIAL.
     */
    private static CinnamorollRenderState.CinnamorollExpression pickExpression(CinnamorollRenderState state) {
        if (state.hurtTicks > 0)                                    return CinnamorollRenderState.CinnamorollExpression.HURT;
        if (state.specialAttackAnimationState.isStarted())          return CinnamorollRenderState.CinnamorollExpression.SPECIAL;
        if (state.attackAnimationState.isStarted())                 return CinnamorollRenderState.CinnamorollExpression.ANGRY;
        if (state.happyTicks > 0)                                   return CinnamorollRenderState.CinnamorollExpression.HAPPY;
        return CinnamorollRenderState.CinnamorollExpression.NORMAL;
    }

    /**
     * The stop after the copy makes isStarted on the copy false whenever it is false on the
     * entity, which pickExpression relies on.
     */
    private void copyAnimationState(AnimationState dst, AnimationState src) {
        dst.copyFrom(src);
        if (!src.isStarted()) dst.stop();
    }

    @Override
    public Identifier getTextureLocation(CinnamorollRenderState state) {
        return MAIN_TEXTURE;
    }
}
