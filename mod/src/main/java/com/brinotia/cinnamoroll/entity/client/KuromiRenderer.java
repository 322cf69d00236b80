/*
 * Builds a KuromiRenderState from a KuromiEntity and draws it with KuromiModel plus variant,
 * expression, eyes, held-item and hat layers. extractRenderState first copies scalar data and lets
 * the base renderer fill the shared fields. It then copies the four animation states and derives
 * the expression from them. Finally it resolves the main-hand and head-slot item models. The
 * expression step must stay after the animation copies, because it reads the copied states rather
 * than the entity's own.
 */
package com.brinotia.cinnamoroll.entity.client;

import com.brinotia.cinnamoroll.entity.custom.KuromiEntity;
import com.brinotia.cinnamoroll.entity.variant.KuromiVariant;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class KuromiRenderer extends LivingEntityRenderer<KuromiEntity, KuromiRenderState, KuromiModel> {

    private final ItemModelResolver itemModelResolver;

    public KuromiRenderer(EntityRendererProvider.Context context) {
        super(context, new KuromiModel(context.bakeLayer(KuromiModel.LAYER_LOCATION)), 0.35F);
        itemModelResolver = context.getItemModelResolver();

        this.addLayer(new KuromiVariantLayer(this));
        this.addLayer(new KuromiExpressionLayer(this));
        this.addLayer(new KuromiEyesLayer(this));
        this.addLayer(new KuromiHeldItemLayer(this));
        this.addLayer(new CnmHatLayer<>(this));
    }

    @Override
    public KuromiRenderState createRenderState() {
        return new KuromiRenderState();
    }

    @Override
    protected boolean shouldShowName(KuromiEntity entity, double distanceToCameraSq) {
        return entity.getCustomName() != null && super.shouldShowName(entity, distanceToCameraSq);
    }

    @Override
    public void extractRenderState(KuromiEntity entity, KuromiRenderState state, float partialTick) {
        state.hurtTicks = entity.hurtTime;
        state.variant = entity.getVariant();
        // Current health over max health; for example, 15 of 20 gives 0.75.
        state.healthRatio = entity.getHealth() / entity.getMaxHealth();

        // Sitting is folded into the same flag as being a passenger.
        state.riding = entity.isPassenger() || entity.cnm$isSitting();

        super.extractRenderState(entity, state, partialTick);

        this.copyAnimationState(state.idleAnimationState, entity.idleAnimationState);
        this.copyAnimationState(state.walkAnimationState, entity.walkAnimationState);
        this.copyAnimationState(state.attackAnimationState, entity.attackAnimationState);
        this.copyAnimationState(state.specialAttackAnimationState, entity.specialAttackAnimationState);

        // Priority is sleeping, then hurt, then special attack, then normal attack. An entity hurt
        // during a special attack shows HURT, and one with both attack animations started shows
        // SPECIAL.
        if (entity.isSleeping()) {
            state.expression = KuromiRenderState.KuromiExpression.SLEEPING;
        } else if (entity.hurtTime > 0) {
            state.expression = KuromiRenderState.KuromiExpression.HURT;
        } else if (state.specialAttackAnimationState.isStarted()) {
            state.expression = KuromiRenderState.KuromiExpression.SPECIAL;
        } else if (state.attackAnimationState.isStarted()) {
            state.expression = KuromiRenderState.KuromiExpression.ANGRY;
        } else {
            state.expression = KuromiRenderState.KuromiExpression.NORMAL;
        }

        ItemStack mainHandStack = entity.getMainHandItem();
        // The held item is resolved with the third-person right-hand transform and stored in
        // mainHandItemState.
        this.itemModelResolver.updateForLiving(state.mainHandItemState, mainHandStack, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, entity);

        // Hat item rendering
        ItemStack hatStack = entity.getItemBySlot(EquipmentSlot.HEAD);
        state.hatItem = hatStack;
        // The head item is resolved with no display transform.
        this.itemModelResolver.updateForLiving(state.hatItemState, hatStack, ItemDisplayContext.NONE, entity);
    }

    private void copyAnimationState(AnimationState target, AnimationState source) {
        // Forces the target to stop whenever the source is not started, so a finished entity
        // animation never stays running in the state.
        target.copyFrom(source);
        if (!source.isStarted()) {
            target.stop();
        }
    }

    @Override
    public Identifier getTextureLocation(KuromiRenderState state) {
        // Needs variant to have been set by extractRenderState.
        return state.variant.value().modelAndTexture().asset().texturePath();
    }
}
