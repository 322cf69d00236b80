/*
 * Fills the Hello Kitty render state each frame and registers its variant, expression and hat
 * layers, which run in that order. The base texture comes from the entity's variant. The
 * expression is picked straight from the entity's sleep, hurt and happy timers, without looking at
 * animations.
 */
package com.brinotia.cinnamoroll.entity.client;

import com.brinotia.cinnamoroll.entity.custom.HelloKittyEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class HelloKittyRenderer extends LivingEntityRenderer<HelloKittyEntity, HelloKittyRenderState, HelloKittyModel> {
    private final ItemModelResolver itemModelResolver;

    public HelloKittyRenderer(EntityRendererProvider.Context context) {
        super(context, new HelloKittyModel(context.bakeLayer(HelloKittyModel.LAYER_LOCATION)), 0.35f);
        this.itemModelResolver = context.getItemModelResolver();
        this.addLayer(new HelloKittyVariantLayer(this));
        this.addLayer(new HelloKittyExpressionLayer(this));
        this.addLayer(new HelloKittyHatLayer(this));
    }

    @Override
    public HelloKittyRenderState createRenderState() {
        return new HelloKittyRenderState();
    }

    @Override
    protected boolean shouldShowName(HelloKittyEntity entity, double distanceToCameraSq) {
        // Unnamed entities never show a name tag, and named ones must still pass the base
        // renderer's checks.
        return entity.getCustomName() != null && super.shouldShowName(entity, distanceToCameraSq);
    }

    @Override
    public void extractRenderState(HelloKittyEntity entity, HelloKittyRenderState state, float partialTick) {
        state.variant = entity.getVariant();

        // The first true test wins: sleeping beats hurt, and hurt beats happy. With no timer
        // running, the face is NORMAL.
        if (entity.isSleeping()) {
            state.expression = HelloKittyRenderState.HelloKittyExpression.SLEEPING;
        } else if (entity.hurtTime > 0) {
            state.expression = HelloKittyRenderState.HelloKittyExpression.HURT;
        } else if (entity.getHappyTick() > 0) {
            state.expression = HelloKittyRenderState.HelloKittyExpression.HAPPY;
        } else {
            state.expression = HelloKittyRenderState.HelloKittyExpression.NORMAL;
        }

        state.riding = entity.isPassenger();
        ItemStack hat = entity.getItemBySlot(EquipmentSlot.HEAD);
        state.hatItem = hat;
        // Resolved here so the hat layer has a ready item state. An empty head slot gives an empty
        // state and no hat.
        this.itemModelResolver.updateForLiving(state.hatItemState, hat, ItemDisplayContext.NONE, entity);

        super.extractRenderState(entity, state, partialTick);

        copyAnimationState(state.idleAnimationState, entity.idleAnimationState);
        copyAnimationState(state.walkAnimationState, entity.walkAnimationState);
    }

    /**
     * Stops the copy whenever the source is not running, so the model sees the same started flag
     * as the entity.
     */
    private void copyAnimationState(AnimationState target, AnimationState source) {
        target.copyFrom(source);
        if (!source.isStarted()) {
            target.stop();
        }
    }

    @Override
    public Identifier getTextureLocation(HelloKittyRenderState state) {
        // Reads the texture from the variant set during extraction, so each variant draws its own
        // base skin.
        return state.variant.value().modelAndTexture().asset().texturePath();
    }
}
