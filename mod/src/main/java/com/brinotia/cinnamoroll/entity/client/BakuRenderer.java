/*
 * Turns a BakuEntity into a BakuRenderState each frame and renders it with BakuModel, the
 * expression overlay layer and the shared hat layer. extractRenderState first copies the hurt,
 * happy, sleep and riding data and the head-slot item. It then lets the base class fill the common
 * fields and copies five animation states. Only after that does it derive the expression from the
 * filled state. The expression layer reads that expression, and the hat layer reads hatItem and
 * hatItemState.
 */
package com.brinotia.cinnamoroll.entity.client;

import com.brinotia.cinnamoroll.entity.custom.BakuEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class BakuRenderer extends LivingEntityRenderer<BakuEntity, BakuRenderState, BakuModel> {

    private static final Identifier MAIN_TEXTURE =
            Identifier.fromNamespaceAndPath("cinnamoroll_friends", "textures/entity/baku/baku.png");

    private final ItemModelResolver itemModelResolver;

    public BakuRenderer(EntityRendererProvider.Context context) {
        // The 0.4f argument is the shadow radius used by the base living-entity renderer.
        super(context, new BakuModel(context.bakeLayer(BakuModel.LAYER_LOCATION)), 0.4f);
        this.itemModelResolver = context.getItemModelResolver();
        this.addLayer(new BakuExpressionLayer(this));
        this.addLayer(new CnmHatLayer<>(this));
    }

    @Override
    public BakuRenderState createRenderState() {
        return new BakuRenderState();
    }

    @Override
    protected boolean shouldShowName(BakuEntity entity, double distanceToCameraSq) {
        // Name tags appear only for entities with a custom name, and then only if the base
        // visibility check also passes.
        return entity.getCustomName() != null && super.shouldShowName(entity, distanceToCameraSq);
    }

    @Override
    public void extractRenderState(BakuEntity entity, BakuRenderState state, float partialTick) {
        state.hurtTicks   = entity.hurtTime;
        state.happyTicks  = entity.getHappyTick();
        state.sleeping    = entity.isSleeping();
        state.riding      = entity.isPassenger() || entity.cnm$isSitting();

        ItemStack hatStack = entity.getItemBySlot(EquipmentSlot.HEAD);
        state.hatItem = hatStack;
        // Resolves the head-slot item into hatItemState each frame; CnmHatLayer later submits that
        // state.
        itemModelResolver.updateForLiving(state.hatItemState, hatStack, ItemDisplayContext.NONE, entity);

        super.extractRenderState(entity, state, partialTick);

        copyAnimationState(state.idleAnimationState,        entity.idleAnimationState);
        copyAnimationState(state.walkAnimationState,        entity.walkAnimationState);
        copyAnimationState(state.flyAnimationState,         entity.flyAnimationState);
        copyAnimationState(state.takeoffAnimationState,     entity.takeoffAnimationState);
        copyAnimationState(state.attackAnimationState,      entity.attackAnimationState);

        // Runs after the animation copies because pickExpression reads the copied attack state.
        state.expression = pickExpression(state);
    }

    /**
     * Priority runs sleeping, hurt, attack, happy, then normal, and the first match wins. Example:
     * hurtTicks 5 with happyTicks 40 yields HURT, and a sleeping entity shows SLEEPING even while
     * hurt.
     */
    private static BakuRenderState.BakuExpression pickExpression(BakuRenderState state) {
        if (state.sleeping)                           return BakuRenderState.BakuExpression.SLEEPING;
        if (state.hurtTicks > 0)                      return BakuRenderState.BakuExpression.HURT;
        if (state.attackAnimationState.isStarted())   return BakuRenderState.BakuExpression.ATTACK;
        if (state.happyTicks > 0)                     return BakuRenderState.BakuExpression.HAPPY;
        return BakuRenderState.BakuExpression.NORMAL;
    }

    /**
     * The explicit stop makes the copy report not started whenever the entity's state is not
     * started. The isStarted checks in pickExpression depend on this.
     */
    private void copyAnimationState(AnimationState dst, AnimationState src) {
        dst.copyFrom(src);
        if (!src.isStarted()) dst.stop();
    }

    @Override
    public Identifier getTextureLocation(BakuRenderState state) {
        return MAIN_TEXTURE;
    }
}
