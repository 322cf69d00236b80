/*
 * Builds the Pochacco render state from the entity and draws the variant texture with
 * variant-tint, face-expression and head-item layers on top. extractRenderState records sleep,
 * hurt, happy and riding data, copies three animations and resolves the head-slot item. It then
 * derives the expression that PochaccoExpressionLayer reads.
 */
package com.brinotia.cinnamoroll.entity.client;

import com.brinotia.cinnamoroll.entity.custom.PochaccoEntity;
import com.brinotia.cinnamoroll.entity.variant.PochaccoVariant;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class PochaccoRenderer extends LivingEntityRenderer<PochaccoEntity, PochaccoRenderState, PochaccoModel> {
    private final ItemModelResolver itemModelResolver;

    public PochaccoRenderer(EntityRendererProvider.Context context) {
        // 0.35 is the shadow radius passed to the base renderer.
        super(context, new PochaccoModel(context.bakeLayer(PochaccoModel.LAYER_LOCATION)), 0.35f);
        this.itemModelResolver = context.getItemModelResolver();
        this.addLayer(new PochaccoVariantLayer(this));
        this.addLayer(new PochaccoExpressionLayer(this));
        this.addLayer(new CnmHatLayer<>(this));
    }

    @Override
    public PochaccoRenderState createRenderState() {
        return new PochaccoRenderState();
    }

    @Override
    protected boolean shouldShowName(PochaccoEntity entity, double distanceToCameraSq) {
        // Only entities with a custom name show a label, and a named one must still pass the base
        // renderer's checks.
        return entity.getCustomName() != null && super.shouldShowName(entity, distanceToCameraSq);
    }

    @Override
    public void extractRenderState(PochaccoEntity entity, PochaccoRenderState state, float partialTick) {
        state.hurtTicks = entity.hurtTime;
        state.sleeping = entity.isSleeping();
        state.happyTicks = entity.getHappyTick();
        state.variant = entity.getVariant();
        // Riding is true both when the entity is mounted and when it reports itself sitting.
        state.riding = entity.isPassenger() || entity.cnm$isSitting();
        super.extractRenderState(entity, state, partialTick);
        this.copyAnimationState(state.idleAnimationState, entity.idleAnimationState);
        this.copyAnimationState(state.walkAnimationState, entity.walkAnimationState);
        this.copyAnimationState(state.attackAnimationState, entity.attackAnimationState);

        ItemStack hat = entity.getItemBySlot(EquipmentSlot.HEAD);
        state.hatItem = hat;
        // The head item's model is resolved here with display context NONE, so the resolved model
        // travels in the render state next to the stack.
        this.itemModelResolver.updateForLiving(state.hatItemState, hat, ItemDisplayContext.NONE, entity);
        // Picked last, after every field it reads has been set. For example, a sleeping entity
        // with hurtTicks 5 and happyTicks 20 shows SLEEPING.
        state.expression = pickExpression(state);
    }

    // Expression priority is SLEEPING > HURT > HAPPY > NORMAL.
    private static PochaccoRenderState.PochaccoExpression pickExpression(PochaccoRenderState state) {
        if (state.sleeping) {
            return PochaccoRenderState.PochaccoExpression.SLEEPING;
        }
        if (state.hurtTicks > 0) {
            return PochaccoRenderState.PochaccoExpression.HURT;
        }
        if (state.happyTicks > 0) {
            return PochaccoRenderState.PochaccoExpression.HAPPY;
        }
        return PochaccoRenderState.PochaccoExpression.NORMAL;
    }

    /**
     * A source that has not started stops the target too, so no animation plays that the entity
     * has not begun.
     */
    private void copyAnimationState(AnimationState targetState, AnimationState sourceState) {
        targetState.copyFrom(sourceState);
        if (!sourceState.isStarted()) {
            targetState.stop();
        }
    }

    @Override
    public Identifier getTextureLocation(PochaccoRenderState state) {
        // The base texture comes from the variant held in the state, read through its
        // model-and-texture asset.
        return state.variant.value().modelAndTexture().asset().texturePath();
    }
}
