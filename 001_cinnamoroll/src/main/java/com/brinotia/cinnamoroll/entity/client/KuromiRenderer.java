/*
 * Builds and draws Kuromi entities. The constructor bakes the model and adds five layers in a
 * fixed order. Each frame, extractRenderState copies entity data into a reusable
 * KuromiRenderState, and the layers and getTextureLocation then read only that state. The
 * expression is worked out after the animation states are copied, because it is chosen from the
 * copied states. The item model resolver taken in the constructor fills the main-hand and
 * head-slot item states that the held-item and hat layers draw.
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
        // 0.35F is the shadow radius passed to LivingEntityRenderer.
        super(context, new KuromiModel(context.bakeLayer(KuromiModel.LAYER_LOCATION)), 0.35F);
        this.itemModelResolver = context.getItemModelResolver();
        // Layers are added and submitted in this order, so the variant overlay comes before the
        // expression and eye textures, and the items come last.
        this.addLayer(new KuromiVariantLayer(this));
        this.addLayer(new KuromiExpressionLayer(this));
        this.addLayer(new KuromiEyesLayer(this));
        this.addLayer(new KuromiHeldItemLayer(this));
        this.addLayer(new KuromiHatLayer(this));
    }

    @Override
    public KuromiRenderState createRenderState() {
        return new KuromiRenderState();
    }

    @Override
    protected boolean shouldShowName(KuromiEntity entity, double distanceToCameraSq) {
        // Only entities with a custom name get a name tag, and only when the inherited check also
        // passes.
        return entity.getCustomName() != null && super.shouldShowName(entity, distanceToCameraSq);
    }

    @Override
    public void extractRenderState(KuromiEntity entity, KuromiRenderState state, float partialTick) {
        state.hurtTicks = entity.hurtTime;
        state.variant = entity.getVariant();
        state.healthRatio = entity.getHealth() / entity.getMaxHealth();
        state.riding = entity.isPassenger();

        super.extractRenderState(entity, state, partialTick);

        this.copyAnimationState(state.idleAnimationState, entity.idleAnimationState);
        this.copyAnimationState(state.walkAnimationState, entity.walkAnimationState);
        this.copyAnimationState(state.attackAnimationState, entity.attackAnimationState);
        this.copyAnimationState(state.specialAttackAnimationState, entity.specialAttackAnimationState);

        // Priority runs sleeping, hurt, special attack, attack, normal. For example, a Kuromi hit
        // during its special attack has hurtTime > 0, so it shows HURT, not SPECIAL.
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
        this.itemModelResolver.updateForLiving(
                state.mainHandItemState,
                entity.getMainHandItem(),
                ItemDisplayContext.THIRD_PERSON_RIGHT_HAND,
                entity
        );
        // The raw stack is stored in state.hatItem as well as resolved into hatItemState, because
        // KuromiHatLayer checks the stack itself before drawing.
        ItemStack hat = entity.getItemBySlot(EquipmentSlot.HEAD);
        state.hatItem = hat;
        this.itemModelResolver.updateForLiving(
                state.hatItemState,
                hat,
                ItemDisplayContext.NONE,
                entity
        );
    }

    /**
     * Copies the entity's animation timing into the render state. If the source is stopped, the
     * target is stopped explicitly, so isStarted on the copy matches the entity when the
     * expression is chosen above.
     */
    private void copyAnimationState(AnimationState target, AnimationState source) {
        target.copyFrom(source);
        if (!source.isStarted())
            target.stop();
    }

    @Override
    public Identifier getTextureLocation(KuromiRenderState state) {
        // Relies on state.variant having been set in extractRenderState; the base texture comes
        // from the variant's model-and-texture asset.
        return ((KuromiVariant) state.variant.value()).modelAndTexture().asset().texturePath();
    }
}
