/*
 * Builds a Melody entity's render state each frame and draws it with a base model plus three
 * layers. extractRenderState fills a MelodyRenderState with the variant, health ratio, a
 * clock-driven ear angle, riding flag, one expression, the head-slot item and the idle and walk
 * animations. The layers and getTextureLocation then read only that state. Custom fields are set
 * before the superclass extraction, and animations are copied after it.
 */
package com.brinotia.cinnamoroll.entity.client;

import com.brinotia.cinnamoroll.entity.custom.MelodyEntity;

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

    private static final float SHADOW_RADIUS = 0.35F;

    public MelodyRenderer(EntityRendererProvider.Context context) {
        super(context, new MelodyModel(context.bakeLayer(MelodyModel.LAYER_LOCATION)), SHADOW_RADIUS);
        this.itemModelResolver = context.getItemModelResolver();
        // Layers are added in this order: variant colour, expression, then hat.
        this.addLayer(new MelodyVariantLayer(this));
        this.addLayer(new MelodyExpressionLayer(this));
        this.addLayer(new MelodyHatLayer(this));
    }

    @Override
    public MelodyRenderState createRenderState() {
        return new MelodyRenderState();
    }

    @Override
    protected boolean shouldShowName(MelodyEntity livingEntity, double distanceToCameraSq) {
        // Only entities with a custom name get a name tag, and then the superclass's own distance
        // rules still decide.
        if (livingEntity.getCustomName() != null) return super.shouldShowName(livingEntity, distanceToCameraSq);
        else return false;
    }

    @Override
    public void extractRenderState(MelodyEntity livingEntity, MelodyRenderState state, float partialTick) {
        state.variant = livingEntity.getVariant();
        state.healthRatio = livingEntity.getHealth() / livingEntity.getMaxHealth();
        // The ear angle runs from 0 to 60 degrees over a 24000-tick cycle, stored in radians. At
        // clock 6000, timeFactor is 0 and cos is 1, so the angle is 0. At 18000, timeFactor is 0.5
        // and cos is -1, so the angle is 30 × 2 = 60 degrees, about 1.047 rad.
        float dayTime = livingEntity.level().getOverworldClockTime() % 24000.0F;
        float timeFactor = (dayTime - 6000.0F) / 24000.0F;
        state.earAngle = (float) (30.0 * (1.0 - Math.cos(timeFactor * 2.0 * Math.PI)) * (Math.PI / 180.0));
        state.riding = livingEntity.isPassenger();
        // The order sets priority as sleeping, then hurt, then happy, so a sleeping entity that is
        // hit still shows SLEEPING.
        if (livingEntity.isSleeping()) {
            state.expression = MelodyRenderState.MelodyExpression.SLEEPING;
        } else if (livingEntity.hurtTime > 0) {
            state.expression = MelodyRenderState.MelodyExpression.HURT;
        } else if (livingEntity.getHappyTick() > 0) {
            state.expression = MelodyRenderState.MelodyExpression.HAPPY;
        } else {
            state.expression = MelodyRenderState.MelodyExpression.NORMAL;
        }
        ItemStack hatStack = livingEntity.getItemBySlot(EquipmentSlot.HEAD);
        state.hatItem = hatStack;
        // The head item's model is resolved into hatItemState here, so the hat layer only has to
        // submit it.
        this.itemModelResolver.updateForLiving(state.hatItemState, hatStack, ItemDisplayContext.NONE, livingEntity);

        super.extractRenderState(livingEntity, state, partialTick);

        copyAnimationState(state.idleAnimationState, livingEntity.idleAnimationState);
        copyAnimationState(state.walkAnimationState, livingEntity.walkAnimationState);
    }

    /**
     * After the copy, an animation that isn't started on the entity is explicitly stopped on the
     * render state as well, so the model won't keep playing idle or walk.
     */
    private void copyAnimationState(AnimationState target, AnimationState source) {
        target.copyFrom(source);
        if (!source.isStarted()) {
            target.stop();
        }
    }

    @Override
    public Identifier getTextureLocation(MelodyRenderState renderState) {
        // The texture comes from the variant's asset, so variant must already be set by
        // extractRenderState.
        return renderState.variant.value().modelAndTexture().asset().texturePath();
    }

}
