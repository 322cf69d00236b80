/*
 * Converts a HelloKittyEntity into a HelloKittyRenderState each frame and draws it with
 * HelloKittyModel plus three overlay layers. extractRenderState reads the variant, expression,
 * riding flag, head-slot item and animation states from the entity. The layers and
 * getTextureLocation read only the state, so every field they use must be filled in
 * extractRenderState. The base texture comes from the asset path held by the variant.
 */
package com.brinotia.cinnamoroll.entity.client;

import com.brinotia.cinnamoroll.entity.custom.HelloKittyEntity;
import com.brinotia.cinnamoroll.entity.variant.HelloKittyVariant;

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
        // The last argument is the shadow radius, 0.35 blocks.
        super(context, new HelloKittyModel(context.bakeLayer(HelloKittyModel.LAYER_LOCATION)), 0.35F);
        itemModelResolver = context.getItemModelResolver();
        // Layers are submitted in the order they are added: variant overlay, then expression face,
        // then CnmHatLayer.
        this.addLayer(new HelloKittyVariantLayer(this));
        this.addLayer(new HelloKittyExpressionLayer(this));
        this.addLayer(new CnmHatLayer<>(this));
    }

    @Override
    public HelloKittyRenderState createRenderState() {
        return new HelloKittyRenderState();
    }

    @Override
    protected boolean shouldShowName(HelloKittyEntity entity, double distanceToCameraSq) {
        // Only an entity with a custom name can show a nameplate, and the base renderer's own
        // rules must also pass.
        return entity.getCustomName() != null && super.shouldShowName(entity, distanceToCameraSq);
    }

    @Override
    public void extractRenderState(HelloKittyEntity entity, HelloKittyRenderState state, float partialTick) {
        // Variant & expression
        state.variant = entity.getVariant();

        // The checks run in priority order. A sleeping entity that was just hurt still shows
        // SLEEPING, and HAPPY appears only when neither sleep nor hurtTime applies.
        if (entity.isSleeping()) {
            state.expression = HelloKittyRenderState.HelloKittyExpression.SLEEPING;
        } else if (entity.hurtTime > 0) {
            state.expression = HelloKittyRenderState.HelloKittyExpression.HURT;
        } else if (entity.getHappyTick() > 0) {
            state.expression = HelloKittyRenderState.HelloKittyExpression.HAPPY;
        } else {
            state.expression = HelloKittyRenderState.HelloKittyExpression.NORMAL;
        }

        state.riding = entity.isPassenger() || entity.cnm$isSitting();

        // Hat item rendering
        ItemStack hatStack = entity.getItemBySlot(EquipmentSlot.HEAD);
        state.hatItem = hatStack;
        // Resolves the head item's model into hatItemState here, with no display transform, so
        // drawing the hat needs no further access to the entity.
        this.itemModelResolver.updateForLiving(state.hatItemState, hatStack, ItemDisplayContext.NONE, entity);

        // Copy animation states from entity to render state
        super.extractRenderState(entity, state, partialTick);
        this.copyAnimationState(state.idleAnimationState, entity.idleAnimationState);
        this.copyAnimationState(state.walkAnimationState, entity.walkAnimationState);
    }

    private void copyAnimationState(AnimationState target, AnimationState source) {
        // The target is stopped whenever the source is not started. A stopped entity animation
        // therefore always reads as stopped in the state, whatever copyFrom carries over.
        target.copyFrom(source);
        if (!source.isStarted()) {
            target.stop();
        }
    }

    @Override
    public Identifier getTextureLocation(HelloKittyRenderState state) {
        return state.variant.value().modelAndTexture().asset().texturePath();
    }
}
