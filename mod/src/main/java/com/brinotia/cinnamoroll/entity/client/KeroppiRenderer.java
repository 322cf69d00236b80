/*
 * Copies a KeroppiEntity into a KeroppiRenderState and draws it with KeroppiModel, a variant
 * overlay, an expression overlay and the hat layer. Unlike the other renderers here, it copies no
 * animation states. It fills variant, riding, expression and the resolved hat item, and then lets
 * the base renderer fill the shared living-entity fields.
 */
package com.brinotia.cinnamoroll.entity.client;

import com.brinotia.cinnamoroll.entity.custom.KeroppiEntity;
import com.brinotia.cinnamoroll.entity.variant.KeroppiVariant;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class KeroppiRenderer extends LivingEntityRenderer<KeroppiEntity, KeroppiRenderState, KeroppiModel> {

    private final ItemModelResolver itemModelResolver;

    public KeroppiRenderer(EntityRendererProvider.Context context) {
        // The shadow radius is 0.3, slightly smaller than the 0.35 used by the other renderers
        // here.
        super(context, new KeroppiModel(context.bakeLayer(KeroppiModel.LAYER_LOCATION)), 0.3F);
        itemModelResolver = context.getItemModelResolver();
        this.addLayer(new KeroppiVariantLayer(this));
        this.addLayer(new KeroppiExpressionLayer(this));
        this.addLayer(new CnmHatLayer<>(this));
    }

    @Override
    public KeroppiRenderState createRenderState() {
        return new KeroppiRenderState();
    }

    @Override
    protected boolean shouldShowName(KeroppiEntity entity, double distanceToCameraSq) {
        return entity.getCustomName() != null && super.shouldShowName(entity, distanceToCameraSq);
    }

    @Override
    public void extractRenderState(KeroppiEntity entity, KeroppiRenderState state, float partialTick) {
        // Variant
        state.variant = entity.getVariant();

        // Sitting counts as riding too, so the flag is true in either case.
        state.riding = entity.isPassenger() || entity.cnm$isSitting();

        // Expression
        if (entity.isSleeping()) {
            state.expression = KeroppiRenderState.KeroppiExpression.SLEEPING;
        } else if (entity.hurtTime > 0) {
            state.expression = KeroppiRenderState.KeroppiExpression.HURT;
        } else if (entity.getHappyTick() > 0) {
            state.expression = KeroppiRenderState.KeroppiExpression.HAPPY;
        } else {
            state.expression = KeroppiRenderState.KeroppiExpression.NORMAL;
        }

        // Hat item rendering
        ItemStack hatStack = entity.getItemBySlot(EquipmentSlot.HEAD);
        state.hatItem = hatStack;
        // The hat model is resolved here with no display transform, so drawing it later needs no
        // access to the entity.
        this.itemModelResolver.updateForLiving(state.hatItemState, hatStack, ItemDisplayContext.NONE, entity);

        super.extractRenderState(entity, state, partialTick);
    }

    @Override
    public Identifier getTextureLocation(KeroppiRenderState state) {
        // Depends on variant having been stored by extractRenderState.
        return state.variant.value().modelAndTexture().asset().texturePath();
    }
}
