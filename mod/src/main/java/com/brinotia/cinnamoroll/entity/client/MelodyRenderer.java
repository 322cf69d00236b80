/*
 * Fills a MelodyRenderState from a MelodyEntity and draws it with MelodyModel plus variant,
 * expression and hat layers. Besides the variant, health ratio, riding flag, expression and hat
 * item, it computes an ear angle from the overworld clock. It then lets the base renderer fill the
 * shared fields and copies the idle and walk animation states.
 */
package com.brinotia.cinnamoroll.entity.client;

import com.brinotia.cinnamoroll.entity.custom.MelodyEntity;
import com.brinotia.cinnamoroll.entity.variant.MelodyVariant;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class MelodyRenderer extends LivingEntityRenderer<MelodyEntity, MelodyRenderState, MelodyModel> {

    private final ItemModelResolver itemModelResolver;

    public MelodyRenderer(EntityRendererProvider.Context pContext) {
        super(pContext, new MelodyModel(pContext.bakeLayer(MelodyModel.LAYER_LOCATION)), 0.35f);
        itemModelResolver = pContext.getItemModelResolver();
        this.addLayer(new MelodyVariantLayer(this));
        this.addLayer(new MelodyExpressionLayer(this));
        this.addLayer(new CnmHatLayer<>(this));
    }

    @Override
    public MelodyRenderState createRenderState() {
        return new MelodyRenderState();
    }

    @Override
    protected boolean shouldShowName(MelodyEntity pEntity, double distanceToCameraSq) {
        return pEntity.getCustomName() != null && super.shouldShowName(pEntity, distanceToCameraSq);
    }

    @Override
    public void extractRenderState(MelodyEntity pEntity, MelodyRenderState pState, float pPartialTicks) {
        pState.variant = pEntity.getVariant();
        // For example, 10 of 20 health gives 0.5.
        pState.healthRatio = pEntity.getHealth() / pEntity.getMaxHealth();

        // Ear angle follows the overworld clock over a full day
        float clockTime = pEntity.level().getOverworldClockTime() % 24000.0F;
        // The shift by 6000 makes t zero, and so the angle zero, at clock 6000.
        float t = (clockTime - 6000.0F) / 24000.0F;
        // The result is 30*(1-cos(2πt)) degrees, converted to radians. Clock 6000 gives 0, clock 0
        // gives 30 degrees (0.524 rad) and clock 18000 gives the maximum, 60 degrees (1.047 rad).
        // A negative remainder from % still yields the right angle, because cosine repeats at
        // every whole step of t.
        pState.earAngle = (float) (30.0 * (1.0 - Math.cos(t * 2.0 * Math.PI)) * (Math.PI / 180.0));

        pState.riding = pEntity.isPassenger() || pEntity.cnm$isSitting();

        // Expression
        if (pEntity.isSleeping()) {
            pState.expression = MelodyRenderState.MelodyExpression.SLEEPING;
        } else if (pEntity.hurtTime > 0) {
            pState.expression = MelodyRenderState.MelodyExpression.HURT;
        } else if (pEntity.getHappyTick() > 0) {
            pState.expression = MelodyRenderState.MelodyExpression.HAPPY;
        } else {
            pState.expression = MelodyRenderState.MelodyExpression.NORMAL;
        }

        // Hat item rendering
        ItemStack hatStack = pEntity.getItemBySlot(EquipmentSlot.HEAD);
        pState.hatItem = hatStack;
        // The hat model is resolved with no display transform.
        this.itemModelResolver.updateForLiving(pState.hatItemState, hatStack, ItemDisplayContext.NONE, pEntity);

        super.extractRenderState(pEntity, pState, pPartialTicks);
        this.copyAnimationState(pState.idleAnimationState, pEntity.idleAnimationState);
        this.copyAnimationState(pState.walkAnimationState, pEntity.walkAnimationState);
    }

    private void copyAnimationState(AnimationState target, AnimationState source) {
        // Forces the target to stop when the source is not started, so a stopped animation cannot
        // keep playing from the state.
        target.copyFrom(source);
        if (!source.isStarted()) {
            target.stop();
        }
    }

    @Override
    public Identifier getTextureLocation(MelodyRenderState pState) {
        return pState.variant.value().modelAndTexture().asset().texturePath();
    }
}
